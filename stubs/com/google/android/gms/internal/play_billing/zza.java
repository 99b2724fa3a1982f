// Stand-in for Play Billing's bundle helpers (the library's zza; billing is not served): they build the extra
// parameters of a request and read the response code and debug message of the service's answer.
//   zzk = acknowledge request extras, zzd = response code, zze = debug message.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.ixvonix.lib.AcknowledgeParams;

public final class zza {
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String DEBUG_MESSAGE = "DEBUG_MESSAGE";
    private static final int ERROR = 6;

    private zza() {
    }

    /** The extras of an acknowledge request: the library version that sends it. */
    public static Bundle zzk(AcknowledgeParams params, String clientVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", clientVersion);
        return bundle;
    }

    /** The response code of an answer; an answer without one is an error. */
    public static int zzd(Bundle bundle, String tag) {
        if (bundle == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return ERROR;
        }
        Object code = bundle.get(RESPONSE_CODE);
        if (code instanceof Integer) {
            return (Integer) code;
        }
        Log.w(tag, "Unexpected type for bundle response code: " + code);
        return ERROR;
    }

    /** The debug message of an answer, or "" where it has none. */
    public static String zze(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString(DEBUG_MESSAGE);
        return message == null ? "" : message;
    }

    /** An answer with this response code and debug message. */
    static Bundle response(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, code);
        bundle.putString(DEBUG_MESSAGE, message);
        return bundle;
    }
}
