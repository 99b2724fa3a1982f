// Stand-in for Smaato's AdPresenterModuleInterface (com.smaato.sdk.core.framework), a module that builds
// presenters of some formats: the Smaato SDK is not served here.
package com.smaato.sdk.core.framework;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;

public interface AdPresenterModuleInterface {
    boolean isFormatSupported(AdFormat format, Class<? extends AdPresenter> presenterClass);
}
