/*
 * Mutable holder whose index starts at -1 and whose name and description start as null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public class ResultHolder {
    public int index;
    @Nullable
    public String name;
    @Nullable
    public String description;

    public ResultHolder() {
        this.index = -1;
        this.name = null;
        this.description = null;
    }
}
