package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf
import com.ixvonix.lib.za
import java.util.ArrayList

class `RankingList$$JsonObjectMapper` : JsonMapper<RankingList>() {

    override fun parse(jsonParser: kf): RankingList? {
        var instance: RankingList? = RankingList()
        if (jsonParser.f() == null) {
            jsonParser.f0()
        }
        if (jsonParser.f() != nf.START_OBJECT) {
            jsonParser.g0()
            return null
        }
        while (jsonParser.f0() != nf.END_OBJECT) {
            val fieldName = jsonParser.e()
            jsonParser.f0()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.g0()
        }
        return instance
    }

    override fun serialize(`object`: RankingList, jsonGenerator: hf, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        // rankingList is non-nullable, so this branch always runs and the field is always written.
        if (`object`.rankingList != null) {
            val lsitObjectKey = "leaderboard"
            val lists = `object`.rankingList
            // Writes the field name and opens the array, then yields the list's items
            za.E0(jsonGenerator, lsitObjectKey, lists).forEach {
                // Null elements are skipped. Each item is written with its own braces.
                if (it != null) rankingItemMapper.serialize(it as RankingItem, jsonGenerator, true)
            }
            // Closes the array opened by za.E0.
            jsonGenerator.c()
        }
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }

    override fun parseField(`object`: RankingList, key: String?, jsonParser: kf) {
        if ("leaderboard" == key) {
            // Any non-array value, including JSON null, replaces the list with an empty one.
            if (jsonParser.f() == nf.START_ARRAY) {
                val collection: MutableCollection<RankingItem?> = ArrayList()
                while (jsonParser.f0() != nf.END_ARRAY) {
                    // An element that is not an object parses to null and is still added.
                    val item = rankingItemMapper.parse(jsonParser)
                    collection.add(item)
                }
                `object`.rankingList = collection as List<RankingItem>
            } else {
                `object`.rankingList = emptyList()
            }
        }
    }

    companion object {
        /**
         * Looked up once and shared by every mapper instance.
         */
        private val rankingItemMapper: com.bluelinelabs.logansquare.JsonMapper<RankingItem> =
            LoganSquare.mapperFor(RankingItem::class.java)
    }

}
