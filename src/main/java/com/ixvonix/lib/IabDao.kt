package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.norsalix.art.database.entity.IabInfo

/**
 * The iab_info table: verified purchases, one row per sku.
 */
@Dao
interface IabDao {
    @Query("SELECT * FROM iab_info")
    fun getAllLiveData(): LiveData<List<IabInfo>>
}
