// Stand-in for Smaato's MraidInteractor (com.smaato.sdk.richmedia.mraid.interactor) and the callback it drives:
// the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.mraid.interactor;

import android.graphics.Rect;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;

public final class MraidInteractor {
    public interface Callback {
        void processError(String command, String message);

        void processMaxSizeChange(Rect maxSize);

        void processStateChange(MraidStateMachineFactory.State state);
    }
}
