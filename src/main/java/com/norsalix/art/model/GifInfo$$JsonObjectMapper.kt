package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf

class `GifInfo$$JsonObjectMapper` : JsonMapper<GifInfo>() {
    /**
     * Returns null when the current value is not nf.START_OBJECT; keys absent from the object keep
     * the constructor defaults.
     */
    override fun parse(jp: kf): GifInfo? {
        val instance = GifInfo()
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

    /**
     * Matching is exact and case-sensitive; unrecognized keys are ignored.
     */
    override fun parseField(instance: GifInfo, fieldName: String?, jp: kf) {
        when {
            "gif" == fieldName -> {
                instance.gifImg = jp.Y(null)
            }
            "type" == fieldName -> {
                instance.gifType = jp.I()
            }
            "id" == fieldName -> {
                instance.id = jp.Y(null)
            }
            "parent_key" == fieldName -> {
                instance.parentKey = jp.Y(null)
            }
            "priority" == fieldName -> {
                instance.priority = jp.I()
            }
            "reference_key" == fieldName -> {
                instance.referenceKey = jp.Y(null)
            }
            "title" == fieldName -> {
                instance.title = jp.Y(null)
            }
            "url" == fieldName -> {
                instance.url = jp.Y(null)
            }
        }
    }

    override fun serialize(
        obj: GifInfo,
        jsonGenerator: hf,
        writeStartAndEnd: Boolean
    ) {
        // Output key order differs from declaration order: gif, type, id, parent_key, priority,
        // reference_key, title, url.
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        if (obj.gifImg != null) {
            jsonGenerator.f("gif")
            jsonGenerator.D(obj.gifImg)
        }
        // Int fields are always written, so a zero type or priority still appears.
        jsonGenerator.f("type")
        jsonGenerator.r(obj.gifType)
        if (obj.id != null) {
            jsonGenerator.f("id")
            jsonGenerator.D(obj.id)
        }
        // A null parentKey or url is omitted rather than written as JSON null. Reading it back
        // applies the defaults, so a null url returns as "".
        if (obj.parentKey != null) {
            jsonGenerator.f("parent_key")
            jsonGenerator.D(obj.parentKey)
        }
        jsonGenerator.f("priority")
        jsonGenerator.r(obj.priority)
        if (obj.referenceKey != null) {
            jsonGenerator.f("reference_key")
            jsonGenerator.D(obj.referenceKey)
        }
        if (obj.title != null) {
            jsonGenerator.f("title")
            jsonGenerator.D(obj.title)
        }
        if (obj.url != null) {
            jsonGenerator.f("url")
            jsonGenerator.D(obj.url)
        }
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }
}
