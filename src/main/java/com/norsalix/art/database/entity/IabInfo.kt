package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A verified in-app purchase or subscription, one row per sku. purchaseState follows Play
 * Billing's Purchase.PurchaseState (1 = purchased).
 */
@Entity(tableName = "iab_info")
data class IabInfo(
    @PrimaryKey
    @ColumnInfo(name = "sku_id")
    var skuId: String,
    @ColumnInfo(name = "purchase_token")
    var purchaseToken: String,
    @ColumnInfo(name = "auto_renewing")
    var autoRenewing: Boolean,
    @ColumnInfo(name = "purchase_state")
    var purchaseState: Int
)
