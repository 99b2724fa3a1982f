// Stand-in for Smaato's LifecycleAdapter (com.smaato.sdk.core.lifecycle): the Smaato SDK is not served here.
package com.smaato.sdk.core.lifecycle;

public class LifecycleAdapter implements Lifecycle {
}
