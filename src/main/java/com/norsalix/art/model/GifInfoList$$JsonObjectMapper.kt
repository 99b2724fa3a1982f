package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf

class `GifInfoList$$JsonObjectMapper` :
    JsonMapper<GifInfoList>() {
    override fun parse(jp: kf): GifInfoList? {
        val instance = GifInfoList()
        if (jp.f() == null) {
            jp.f0()
        }
        if (jp.f() != nf.START_OBJECT) {
            jp.g0()
            return null
        }
        while (jp.f0() != nf.END_OBJECT) {
            val fieldName = jp.e()
            jp.f0()
            parseField(instance, fieldName, jp)
            jp.g0()
        }
        return instance
    }

    override fun parseField(
        instance: GifInfoList,
        fieldName: String?,
        jp: kf
    ) {
        when {
            "gif_list" == fieldName -> {
                // A gif_list holding anything other than an array, such as null or an object,
                // resets the list to empty instead of failing.
                if (jp.f() == nf.START_ARRAY) {
                    val collection = ArrayList<GifInfo>()
                    // Items are parsed with the shared GifInfo mapper and kept in array order.
                    while (jp.f0() != nf.END_ARRAY) {
                        val item =
                            gifInfoMapper.parse(jp)
                        collection.add(item)
                    }
                    instance.gifList = collection
                } else {
                    instance.gifList = emptyList()
                }
            }
        }
    }

    override fun serialize(
        obj: GifInfoList,
        jsonGenerator: hf,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        if (obj.gifList != null) {
            // Writes the field name and opens the array, returning an iterator over the items
            val iterator =
                ParseUtils.startArrayField(jsonGenerator, "gif_list", obj.gifList)
            while (iterator.hasNext()) {
                // Null entries are dropped, so a list of three with one null writes two objects.
                val item = iterator.next() as GifInfo?
                if (item != null) {
                    // Passing true runs the item mapper's writeStartAndEnd branches, so each item
                    // is wrapped as its own object.
                    gifInfoMapper.serialize(item, jsonGenerator, true)
                }
            }
            jsonGenerator.c()
        }
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }

    companion object {
        /**
         * Looked up once and shared by parse and serialize.
         */
        private val gifInfoMapper: JsonMapper<GifInfo> =
            LoganSquare.mapperFor(
                GifInfo::class.java
            )
    }
}
