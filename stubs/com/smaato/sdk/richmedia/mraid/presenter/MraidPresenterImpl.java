// Stand-in for the Smaato SDK's MraidPresenterImpl (com.smaato.sdk.richmedia.mraid.presenter; the SDK is not
// served here): its orientation manager, and the callback told of an expand while one is set.
package com.smaato.sdk.richmedia.mraid.presenter;

import com.smaato.sdk.core.util.fi.Consumer;

public final class MraidPresenterImpl {
    public final OrientationManager orientationManager = new OrientationManager();
    /** Told the address of each expand. */
    public Consumer<String> expandCallback;
}
