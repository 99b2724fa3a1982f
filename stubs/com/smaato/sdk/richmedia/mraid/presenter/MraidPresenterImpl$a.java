// Stand-in for the Smaato SDK's MraidPresenterImpl$a (com.smaato.sdk.richmedia.mraid.presenter), the presenter's
// callback of its interactor, under the name the decompiled pieces use: the SDK is not served here. this$0 is its
// presenter.
package com.smaato.sdk.richmedia.mraid.presenter;

public final class MraidPresenterImpl$a {
    public final MraidPresenterImpl this$0;

    public MraidPresenterImpl$a(MraidPresenterImpl presenter) {
        this.this$0 = presenter;
    }
}
