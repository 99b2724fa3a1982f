package com.norsalix.art.utils

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf
import java.io.IOException

/**
 * LoganSquare mapper for AdController. Fields absent from the JSON keep the data class defaults:
 * freq 0, repeat true, showAtFirstTime false.
 */
class `FirebaseRemoteConfigManager$AdController$$JsonObjectMapper` : JsonMapper<FirebaseRemoteConfigManager.AdController>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: kf): FirebaseRemoteConfigManager.AdController? {
        val instance = FirebaseRemoteConfigManager.AdController()
        if (jsonParser.f() == null) {
            jsonParser.f0()
        }
        // Input that does not start with an object returns null instead of a partly filled
        // instance.
        if (jsonParser.f() != nf.START_OBJECT) {
            jsonParser.g0()
            return null
        }
        while (jsonParser.f0() !== nf.END_OBJECT) {
            val fieldName = jsonParser.e()
            jsonParser.f0()
            parseField(instance, fieldName, jsonParser)
            jsonParser.g0()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(adController: FirebaseRemoteConfigManager.AdController, fieldName: String, jsonParser: kf) {
        if ("freq" == fieldName) {
            adController.freq = jsonParser.M()
        } else if ("repeat" == fieldName) {
            adController.repeat = jsonParser.C()
        } else if ("show_at_first_time" == fieldName) {
            adController.showAtFirstTime = jsonParser.C()
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        adcontroller: FirebaseRemoteConfigManager.AdController,
        jsonGenerator: hf,
        writeStartAndEnd: Boolean
    ) {
        // The opening and closing calls are made only when writeStartAndEnd is set. Fields are
        // always written in the order freq, repeat, show_at_first_time.
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        val freq = adcontroller.freq
        jsonGenerator.f("freq")
        jsonGenerator.s(freq)
        val repeat = adcontroller.repeat
        jsonGenerator.f("repeat")
        jsonGenerator.b(repeat)
        val showAtFirstTime = adcontroller.showAtFirstTime
        jsonGenerator.f("show_at_first_time")
        jsonGenerator.b(showAtFirstTime)
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }
}
