// Stand-in for Smaato's CsmAdResponseParser (com.smaato.sdk.core.csm): the Smaato SDK is not served here.
package com.smaato.sdk.core.csm;

public final class CsmAdResponseParser {
}
