// Stand-in for Smaato's AndroidXLifecycle (com.smaato.sdk.core.lifecycle), an AndroidX lifecycle seen as the
// SDK's: the Smaato SDK is not served here.
package com.smaato.sdk.core.lifecycle;

public class AndroidXLifecycle implements Lifecycle {
}
