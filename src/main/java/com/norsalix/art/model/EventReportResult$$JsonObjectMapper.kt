package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf

class `EventReportResult$$JsonObjectMapper` :
    JsonMapper<EventReportResult>() {
    override fun parse(jp: kf): EventReportResult? {
        val instance = EventReportResult()
        if (jp.f() == null) {
            jp.f0()
        }
        // Any value other than an object yields null rather than a default instance.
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
     * Keys are matched exactly; unknown keys fall through, leaving the instance's defaults
     * untouched.
     */
    override fun parseField(instance: EventReportResult, fieldName: String?, jp: kf) {
        when {
            "errorCode" == fieldName -> {
                instance.errorCode = jp.I()
            }
            "errorMsg" == fieldName -> {
                instance.errorMsg = jp.Y(null)
            }
        }
    }

    override fun serialize(
        obj: EventReportResult,
        jsonGenerator: hf,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        // errorCode is always written, even when zero.
        jsonGenerator.f("errorCode")
        jsonGenerator.r(obj.errorCode)
        if (obj.errorMsg != null) {
            jsonGenerator.f("errorMsg")
            jsonGenerator.D(obj.errorMsg)
        }
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }
}
