// Stand-in for Smaato's HeaderUtils (com.smaato.sdk.core.util): the Smaato SDK is not served here.
package com.smaato.sdk.core.util;

public final class HeaderUtils {
}
