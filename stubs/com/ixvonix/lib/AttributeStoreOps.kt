// Stands in for the accessors of Ktor's Attributes under their names in com.ixvonix.lib (not served),
// on the pieces' own attribute store: get a value (it must be there), ask for a key, put a value.
package com.ixvonix.lib

@Suppress("UNCHECKED_CAST")
operator fun <T : Any> AttributeStore.get(key: AttributeKey<T>): T =
    getCache()[key] as T? ?: throw IllegalStateException("No instance for key $key")

fun AttributeStore.contains(key: AttributeKey<*>): Boolean = getCache().containsKey(key)

fun <T : Any> AttributeStore.put(key: AttributeKey<T>, value: T) {
    @Suppress("UNCHECKED_CAST")
    (getCache() as MutableMap<Any?, Any?>)[key] = value
}
