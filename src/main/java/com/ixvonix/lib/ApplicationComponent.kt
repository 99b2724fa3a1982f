package com.ixvonix.lib

import android.app.Application

/**
 * The application's component, built lazily by the application on first use; it holds the
 * application it belongs to.
 */
class ApplicationComponent(val application: Application)
