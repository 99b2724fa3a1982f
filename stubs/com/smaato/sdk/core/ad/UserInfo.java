// Stand-in for Smaato's UserInfo (com.smaato.sdk.core.ad), the user data of an ad request: the Smaato SDK is not
// served here.
package com.smaato.sdk.core.ad;

public final class UserInfo {
}
