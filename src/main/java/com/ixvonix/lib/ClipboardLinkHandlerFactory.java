/*
 * Creates a ClipboardLinkHandler for the dependency container, taking its logger, browser model,
 * URL creator, link resolver and the Android ClipboardManager from the given DiConstructor.
 */
package com.ixvonix.lib;

import android.content.ClipboardManager;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.deeplink.DiDeepLinkLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.network.DiNetworkLayer;

public final class ClipboardLinkHandlerFactory implements ClassFactory {
    public static final ClipboardLinkHandlerFactory INSTANCE = new ClipboardLinkHandlerFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        // A new handler is built on each call; only its collaborators come from the container.
        return new ClipboardLinkHandler(DiLogLayer.getLoggerFrom(diConstructor), diConstructor.get(BrowserModel.class), DiNetworkLayer.getUrlCreatorFrom(diConstructor), DiDeepLinkLayer.getLinkResolverFrom(diConstructor), diConstructor.get(ClipboardManager.class));
    }
}
