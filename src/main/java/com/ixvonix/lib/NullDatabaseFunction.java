/*
 * A Function that casts its argument to SupportSQLiteDatabase and always returns null, shared
 * through one INSTANCE.
 */
package com.ixvonix.lib;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class NullDatabaseFunction implements Function {
    public static final NullDatabaseFunction INSTANCE = new NullDatabaseFunction();

    @Override
    public final Object apply(Object input) {
        // A non-null argument of any other type fails here with ClassCastException.
        SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) input;
        return null;
    }
}
