// Stand-in for Smaato's CsmAdInteractor (com.smaato.sdk.core.csm): the Smaato SDK is not served here.
package com.smaato.sdk.core.csm;

public final class CsmAdInteractor {
}
