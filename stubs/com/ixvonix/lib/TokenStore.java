// Stand-in for Firebase Messaging's token store, which the code names TokenStore (firebase-messaging is not
// served): the preferences file that keeps each token under a key of subtype and scope, the token with the app
// version and time it was made for.
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenStore {
    public final SharedPreferences prefs;

    public TokenStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    /** The key a token of this subtype and scope is kept under. */
    public String createTokenKey(String subtype, String scope) {
        return subtype + "|T|" + scope + "|*";
    }

    /** A kept token, with the app version and time it was made for. */
    public static final class Token {
        public final String token;
        public final String appVersion;
        public final long timestamp;

        public Token(String token, String appVersion, long timestamp) {
            this.token = token;
            this.appVersion = appVersion;
            this.timestamp = timestamp;
        }

        /** The token as the text kept in the store, or null where it cannot be written. */
        public static String encode(String token, String appVersion, long timestamp) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("appVersion", appVersion);
                json.put("timestamp", timestamp);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
