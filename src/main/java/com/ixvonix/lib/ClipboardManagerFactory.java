/*
 * Dependency-injection factory that fetches the platform clipboard service from the Application
 * the container resolves, and passes the result through the SDK's requireNonNull check before
 * returning it.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.content.ClipboardManager;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.Objects;

public final class ClipboardManagerFactory implements ClassFactory {
    public static final ClipboardManagerFactory INSTANCE = new ClipboardManagerFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        return (ClipboardManager) Objects.requireNonNull((ClipboardManager) diConstructor.get(Application.class).getSystemService("clipboard"));
    }
}
