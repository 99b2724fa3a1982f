/*
 * Room builds IabDaoImpl from these declarations; insert returns the row id of the written row,
 * and deleteBySkuId the number of rows removed, 0 when none matched.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norsalix.art.database.entity.IabInfo

/**
 * The iab_info table: verified purchases, one row per sku.
 */
@Dao
interface IabDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(iabInfo: IabInfo): Long

    @Query("SELECT * FROM iab_info")
    fun getAll(): List<IabInfo>

    @Query("SELECT * FROM iab_info")
    fun getAllLiveData(): LiveData<List<IabInfo>>

    @Query("DELETE FROM iab_info WHERE sku_id = :skuId")
    fun deleteBySkuId(skuId: String): Int
}
