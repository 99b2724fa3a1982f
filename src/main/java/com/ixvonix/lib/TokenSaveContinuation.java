/*
 * Firebase Messaging continuation that runs once a token arrives. It saves the token, encoded with
 * the app version and current time, under a key built from the subtype and scope. When the token
 * differs from the cached one it calls invokeOnTokenRefresh, and it always passes the token on as
 * the completed task's result.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public final class TokenSaveContinuation implements SuccessContinuation {

    @NonNull
    public FirebaseMessaging messaging;

    @NonNull
    public String scope;

    @NonNull
    public TokenStore.Token cachedToken;

    @Override // com.google.android.gms.tasks.SuccessContinuation
    @NonNull
    public final Task then(@NonNull Object obj) {
        FirebaseMessaging firebaseMessaging = this.messaging;
        String scope = this.scope;
        TokenStore.Token cachedToken = this.cachedToken;
        String token = (String) obj;
        TokenStore store = FirebaseMessaging.getStore(firebaseMessaging.context);
        String subtype = firebaseMessaging.getSubtype();
        String appVersion = firebaseMessaging.metadata.getAppVersionCode();
        // Locking on the store keeps the encode-and-commit write from interleaving with other code
        // that synchronizes on the same store.
        synchronized (store) {
            String encoded = TokenStore.Token.encode(token, appVersion, System.currentTimeMillis());
            // A null encoding leaves the stored token untouched, but the refresh check and the
            // result still go ahead.
            if (encoded != null) {
                SharedPreferences.Editor edit = store.prefs.edit();
                edit.putString(store.createTokenKey(subtype, scope), encoded);
                edit.commit();
            }
        }
        // A missing cached token or any change in token text triggers the refresh; an identical
        // token does not.
        if (cachedToken == null || !token.equals(cachedToken.token)) {
            firebaseMessaging.invokeOnTokenRefresh(token);
        }
        return Tasks.forResult(token);
    }

    public TokenSaveContinuation(@NonNull FirebaseMessaging firebaseMessaging, @NonNull String scope, @NonNull TokenStore.Token cachedToken) {
        this.messaging = firebaseMessaging;
        this.scope = scope;
        this.cachedToken = cachedToken;
    }
}
