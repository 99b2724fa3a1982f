/*
 * Predicate that asks an ad presenter module whether it supports one fixed ad format for
 * interstitial presenters.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.framework.AdPresenterModuleInterface;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.interstitial.framework.InterstitialModuleInterface;

public final class FormatSupportPredicate implements Predicate {

    public final AdFormat format;

    public FormatSupportPredicate(AdFormat format) {
        this.format = format;
    }

    @Override
    public final boolean test(Object apm) {
        int i = InterstitialModuleInterface.a;
        // The argument is cast to AdPresenterModuleInterface, so passing any other object type
        // throws ClassCastException.
        return ((AdPresenterModuleInterface) apm).isFormatSupported(format, InterstitialAdPresenter.class);
    }
}
