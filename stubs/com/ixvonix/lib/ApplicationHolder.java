// Stands in for a Smaato SDK class that holds the application (its internals are not served here).
package com.ixvonix.lib;

import android.app.Application;

public final class ApplicationHolder {
    public final Application application;

    public ApplicationHolder(Application application) {
        this.application = application;
    }
}
