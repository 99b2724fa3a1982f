// Stand-in for Smaato's AdPresenterBuilder (com.smaato.sdk.core.ad), what builds an ad's presenter: the Smaato
// SDK is not served here.
package com.smaato.sdk.core.ad;

public interface AdPresenterBuilder {
}
