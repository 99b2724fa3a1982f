package com.ixvonix.lib

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.norsalix.art.model.Owner

/**
 * Stores a brief's owner as JSON text in resource_status.owner. A null owner is written as the
 * text "null" and read back as null.
 */
class OwnerConverter {
    private val gson = Gson()

    @TypeConverter
    fun ownerToString(owner: Owner?): String = gson.toJson(owner)

    @TypeConverter
    fun stringToOwner(text: String?): Owner? =
        if (text == null) null else gson.fromJson(text, Owner::class.java)
}
