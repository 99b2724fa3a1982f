/*
 * Static helpers for a SupportSQLiteDatabase. execSqlUnsupported ignores its arguments and always
 * throws UnsupportedOperationException. isLegacyDatabase returns false for any argument, including
 * null.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SqliteStubs {
    public static void execSqlUnsupported(@NonNull SupportSQLiteDatabase db, @SuppressLint("ArrayReturn") @Nullable String sqlStatement, Object[] bindArgs) {
        throw new UnsupportedOperationException();
    }

    public static boolean isLegacyDatabase(SupportSQLiteDatabase unused) {
        return false;
    }
}
