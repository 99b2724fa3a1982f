/*
 * Supplies the dependency-injection container with an ad-loader ad-quality-violation helper, built
 * around the AdQualityViolationReporter that the same container resolves; the shared INSTANCE is
 * the factory to register.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdLoaderAdQualityViolationUtils;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter;

public final class AdQualityViolationUtilsFactory implements ClassFactory {
    public static final AdQualityViolationUtilsFactory INSTANCE = new AdQualityViolationUtilsFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        return new AdLoaderAdQualityViolationUtils(diConstructor.get(AdQualityViolationReporter.class));
    }
}
