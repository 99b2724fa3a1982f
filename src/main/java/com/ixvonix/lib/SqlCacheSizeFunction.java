/*
 * Applies a fixed maximum SQL statement cache size to the database it is given and returns null,
 * so only the side effect matters.
 */
package com.ixvonix.lib;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SqlCacheSizeFunction implements Function {
    public final int cacheSize;

    public SqlCacheSizeFunction(int i) {
        this.cacheSize = i;
    }

    public final Object apply(Object obj) {
        int i = this.cacheSize;
        ((SupportSQLiteDatabase) obj).setMaxSqlCacheSize(i);
        return null;
    }
}
