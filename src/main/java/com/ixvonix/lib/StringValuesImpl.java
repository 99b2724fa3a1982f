/*
 * Maps names to lists of string values, backed by a map that a ValuesProducer builds when the lazy
 * value is read. When caseInsensitive is set, the producer copies the values into a
 * CaseInsensitiveMap; otherwise it makes a plain copy. Every read goes through getValues, so
 * lookups, iteration, equality and hashing all use that produced map.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringValuesImpl implements StringValues {
    public final boolean caseInsensitive;
    public final LazyValue lazyValues;

    public StringValuesImpl(boolean caseInsensitive, Map<String, ? extends List<String>> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        this.caseInsensitive = caseInsensitive;
        // The producer only holds the passed map here; the copying happens inside the producer.
        this.lazyValues = ArrayUtils.lazy(new ValuesProducer(values));
    }

    @Override
    public Set<Map.Entry<String, List<String>>> entries() {
        return ArrayUtils.unmodifiable(getValues().entrySet());
    }

    @Override
    public void forEach(BinaryInvoker<? super String, ? super List<String>, Unit> body) {
        Intrinsics.checkNotNullParameter(body, "body");
        // Hands each name, together with its whole value list, to body in the backing map's order.
        for (Map.Entry<String, List<String>> entry : getValues().entrySet()) {
            body.invoke(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public final Map<String, List<String>> getValues() {
        return (Map<String, List<String>>)lazyValues.getValue();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringValues)) return false;
        boolean ownCaseInsensitive = caseInsensitive;
        StringValues other = (StringValues)o;
        // Any StringValues compares equal when its case flag matches this one's and its entry set
        // equals this one's.
        return ownCaseInsensitive != other.isCaseInsensitive() ? false : Intrinsics.areEqual(entries(), other.entries());
    }

    @Override
    public String get(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        List<String> list = (List)getValues().get(name);
        // Returns null when the name has no list; otherwise returns the list's first element via
        // firstOrNull.
        return list == null ? null : (String) CollectionsKt.firstOrNull(list);
    }

    @Override
    public int hashCode() {
        Set<Map.Entry<String, List<String>>> entrySet = entries();
        // With caseInsensitive true, Boolean.hashCode gives 1231, so the flag part is 1231 * 31 *
        // 31 = 1,182,991, which is added to the entry set's hash.
        int flagHash = Boolean.hashCode(caseInsensitive) * 31 * 31;
        return flagHash + entrySet.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return getValues().isEmpty();
    }

    @Override
    public Set<String> names() {
        return ArrayUtils.unmodifiable(getValues().keySet());
    }

    // Builds the backing map: a case-insensitive copy or a plain copy of the given values.
    private class ValuesProducer extends ArityLambda implements Producer {
        private final Map<String, ? extends List<String>> values;

        @Override
        public Object invoke() {
            Map result;
            if (caseInsensitive) {
                // putAll copies every entry of the given map into the new map.
                Map caseInsensitiveMap = new CaseInsensitiveMap();
                result = caseInsensitiveMap;
                caseInsensitiveMap.putAll(values);
            } else {
                result = CollectionsKt.toMap(values);
            }
            return result;
        }

        ValuesProducer(Map<String, ? extends List<String>> values) {
            super(0);
            this.values = values;
        }
    }
}
