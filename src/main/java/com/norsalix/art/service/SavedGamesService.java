/*
 * An Android service that only reads a string extra from each start command and otherwise defers
 * every lifecycle call to the framework; it offers no binding.
 */
package com.norsalix.art.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixvonix.lib.Intrinsics;

public final class SavedGamesService
		extends Service {

	public static final String TAG = SavedGamesService.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent and an intent without the "extra_type" extra both yield null here, and
		// both fall straight through to the default start behaviour.
		String type = intent == null ? null : intent.getStringExtra ("extra_type");
		if (type == null) {
			return super.onStartCommand (intent, flags, startId);
		}
		Intrinsics.stringPlus("onHandleIntent type = ", type);
		Context applicationContext = getApplicationContext ();
		Intrinsics.d (applicationContext, "applicationContext");
		Intrinsics.e(applicationContext, "context");
		Context context = getApplicationContext();
		Intrinsics.d(context, "applicationContext");
		Intrinsics.e(context, "context");
		Intrinsics.e(type, "type");
		Intrinsics.e(context, "context");
		return super.onStartCommand (intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
}
