// Stand-in for Smaato's CsmAdObject (com.smaato.sdk.core.csm), a mediated ad's data: the Smaato SDK is not served
// here.
package com.smaato.sdk.core.csm;

public final class CsmAdObject {
}
