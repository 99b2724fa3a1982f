/*
 * Routes app analytics through shared static state. logEvent tags the bundle with a device id,
 * cuts the name to 40 characters and sends it to Firebase Analytics. When reportEnabled is set, it
 * also posts the event to the report API and records it for the event-list dialog. countClick and
 * countView tally per-id counts into the single shared eventReport. uploadEventReport sends that
 * report at most every ten minutes unless forced, and EventUploadCallback clears it on success.
 * ensureContext resolves and caches the application context that the Firebase and Adjust calls
 * need.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import kotlin.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.fragment.ReportEventListDialogFragment;
import com.norsalix.art.model.EventReport;
import com.norsalix.art.model.EventReportResult;
import com.norsalix.art.model.ReportEvent;
import com.norsalix.art.model.ReportEventItem;
import com.norsalix.art.request.ReportEventApi;
import com.norsalix.art.request.RequestManager;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public final class EventTracker {
	public static Context appContext;
	public static final Companion Companion = new Companion(null);
	public static String state = "new";

	public static final LazyValue<String> uid;
	/**
	 * When false, logEvent only sends to Firebase, and the caller's bundle keeps its Vuid entry.
	 */
	public static boolean reportEnabled;

	/**
	 * Created once at class load and never replaced. The counters and the uploader share its
	 * events map, and only a successful upload response clears it.
	 */
	public static final EventReport eventReport;
	/**
	 * Starts at zero, so the first non-empty upload is never held back by the ten-minute wait.
	 */
	public static long lastUploadTime;

	static {
		eventReport = new EventReport(null, null, null, null, 0, null, 63, null);
		// The uid is computed by UidSupplier on the first getValue call, inside logEvent, rather
		// than at class load.
		uid = IoUtils.lazy(UidSupplier.INSTANCE);
	}

	// Kotlin code reaches the companion's members through the class name.
	public static void logEvent(String name) {
		Companion.logEvent(name, new Bundle());
	}

	public static void logEvent(String name, Bundle bundle) {
		Companion.logEvent(name, bundle);
	}

	public static void countClick(String id) {
		Companion.countClick(id);
	}

	public static void countView(String event, String taskId) {
		Companion.countView(event, taskId);
	}

	public static void uploadEventReport(boolean flag) {
		Companion.uploadEventReport(flag);
	}

	public static void trackCardEvent(String event, String cardName) {
		Companion.trackCardEvent$default(Companion, event, cardName, null, 4);
	}

	public static final class Companion implements AnalyticsLogger {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Logs a card event and, once a context is available, reports it to Adjust.
		 */
		public static void trackCardEvent$default(Companion companion, String event, String cardName, String str, int i) {
			Intrinsics.checkNotNullParameter(event, "eventName");
			Intrinsics.checkNotNullParameter(cardName, "cardId");
			// Two bundles are built because logEvent adds a Vuid entry to the one it receives. The
			// second one carries only cardName to Adjust.
			Bundle set = new Bundle();
			set.putString("cardName", cardName);
			companion.logEvent(event, set);
			if (companion.ensureContext()) {
				Bundle bd = new Bundle();
				bd.putString("cardName", cardName);
				Intrinsics.checkNotNullParameter(event, "token");
				Intrinsics.checkNotNullParameter(bd, "bundle");
				AdjustEvent adjustEvent = new AdjustEvent(event);
				for (String key : bd.keySet()) {
					adjustEvent.addCallbackParameter(key, bd.getString(key));
				}
				Adjust.trackEvent(adjustEvent);
			}
		}

		/**
		 * application context lazy logic
		 */
		public final boolean ensureContext() {
			// Lookup order is weak reference, then current activity, then application context. The
			// application context of the first non-null result is cached, so later calls skip the lookup.
			boolean z = true;
			if (EventTracker.appContext == null) {
				WeakReference<Context> contextRef = AppContextHolder.contextRef;
				Context activity;
				if (contextRef == null) {
					activity = null;
				} else {
					activity = contextRef.get();
				}
				if (activity == null) {
					activity = ActivityContextProvider.getActivity();
				}
				if (activity == null) {
					activity = PaintingApplication.instance;
					// Fails here if no weak reference, activity or application instance is
					// available.
					Intrinsics.checkNotNull(activity);
				}
				// Storing the application context rather than the activity found keeps this static
				// field from pointing at a short-lived activity.
				EventTracker.appContext = activity.getApplicationContext();
			}
			if (EventTracker.appContext == null) {
				z = false;
			}
			if (!z) {
				Log.e("ensureContext", "Invalid context");
			}
			return z;
		}

		/**
		 * Logs the event and reports it to Adjust.
		 */
		public final void trackAdjustEvent(String name, Bundle set) {
			Intrinsics.checkNotNullParameter(name, "string");
			Intrinsics.checkNotNullParameter(set, "bundle");
			// Adjust receives the bundle after logEvent has touched it, so it includes Vuid unless
			// reportEnabled made logEvent remove it. Values are read with getString, so values
			// that are not strings come through as null.
			logEvent(name, set);
			if (!ensureContext()) {
				return;
			}
			Intrinsics.checkNotNullParameter(name, "token");
			Intrinsics.checkNotNullParameter(set, "bundle");
			AdjustEvent event = new AdjustEvent(name);
			for (String key : set.keySet()) {
				event.addCallbackParameter(key, set.getString(key));
			}
			Adjust.trackEvent(event);
		}

		/**
		 * Keyed by the given id. An existing entry is incremented in place, and an unseen id gets
		 * a new entry built directly, without calling setClick.
		 */
		public final void countClick(String str) {
			Intrinsics.checkNotNullParameter(str, "id");
			ReportEventItem item = eventReport.getEvents().get(str);
			if (item != null) {
				item.setClick(item.getClick() + 1);
				return;
			}
			eventReport.getEvents().put(str, new ReportEventItem(0, 1, 0, 0, 0, 28, (DefaultConstructorMarker) null));
		}

		/**
		 * Keyed by taskId only; eventName is checked for null but does not pick the entry.
		 */
		public final void countView(String event, String taskId) {
			Intrinsics.checkNotNullParameter(event, "eventName");
			Intrinsics.checkNotNullParameter(taskId, "taskId");
			ReportEventItem item = eventReport.getEvents().get(taskId);
			if (item != null) {
				item.setView(item.getView() + 1);
				return;
			}
			eventReport.getEvents().put(taskId, new ReportEventItem(1, 0, 0, 0, 0, 30, (DefaultConstructorMarker) null));
		}

		public final void uploadEventReport(boolean flag) {
			long System1 = System.currentTimeMillis();
			// 600000 ms is ten minutes. For example, with a last upload at 0, a call at 300000
			// without flag is skipped, while flag true sends even an empty report.
			if ((System1 - EventTracker.lastUploadTime >= ((long) 600000) && !eventReport.getEvents().isEmpty()) || flag) {
				// The time is set before the request runs, so a failed upload still waits ten
				// minutes before an unforced retry.
				EventTracker.lastUploadTime = System1;
				EventReport newvar = eventReport;
				Intrinsics.stringPlus("uploadEventReport ", newvar);
				// The live shared report is sent, not a copy, so counts added while the request is
				// in flight are cleared too on success.
				Call<EventReportResult> call = RequestManager.instance.getCommonApi().postEventReport(newvar);
				BoltsNetworkBridge.retrofitCall_enqueue(call, new EventUploadCallback());
			}
		}

		/**
		 * Default-argument bridge: passes an empty bundle when bit 2 of the mask is set, otherwise none.
		 */
		public static void logEventWithDefaults(Companion companion, String event, Bundle bundle, int i) {
			// A clear bit passes null, which logEvent accepts: no Vuid is added and Firebase gets
			// a null bundle.
			companion.logEvent(event, (i & 2) != 0 ? new Bundle() : null);
		}

		/**
		 * Modifies the caller's bundle: it adds Vuid, and removes it again only on the
		 * reportEnabled path.
		 */
		public final void logEvent(String name, Bundle bundle) {
			Intrinsics.checkNotNullParameter(name, "string");

			if (bundle != null) {
				bundle.putString("Vuid", PaintingApplication.Companion.getDeviceVuid());
			}

			if (bundle != null) {
				bundle.toString();
			}

			// Firebase Analytics event names are limited to 40 characters. A 45-character name
			// keeps its first 40, and that cut name is used for every later step, including the
			// switch.
			if (name.length() > 40) {
				name = name.substring(0, 40);
				Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String…ing(startIndex, endIndex)");
			}
			if (ensureContext()) {
				// ensureContext returned true, so appContext is already set; this read check
				// guards the field access.
				if (appContext == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mContext");
					throw null;
				}
				FirebaseAnalytics.getInstance(appContext).logEvent(name, bundle);

				if (EventTracker.reportEnabled) {

					// The report API takes the timestamp in whole seconds, not milliseconds.
					long timestamp = System.currentTimeMillis() / 1000;
					ReportEventApi api;
					synchronized (RawReportApiHolder.lock) {
						api = RawReportApiHolder.reportApi.getValue();
					}
					// A null bundle is sent as the text "null".
					String param = String.valueOf(bundle);
					Object value = uid.getValue();
					Intrinsics.checkNotNullExpressionValue(value, "<get-uid>(...)");
					BoltsNetworkBridge.retrofitCall_enqueue(api.postEvent(new ReportEvent(name, param, timestamp, (String) value)),
							new EventPostCallback());
					ReportEventListDialogFragment.Companion companion = ReportEventListDialogFragment.Companion;
					Intrinsics.checkNotNullParameter(name, "string");

					// Vuid is removed before the pair is stored for the dialog, and this also
					// changes the bundle the caller holds.
					if (bundle != null) {
						bundle.remove("Vuid");
					}

					companion.getList().add(new Pair<>(name, bundle));

				}

			}

			String checkToken = null;
			// The switch matches on hashCode first, and equals confirms the name because different
			// strings can share a hash. This step runs even when no context was found.
			switch (name.hashCode()) {
				case -1369668882:
					if (name.equals("RV_SpecialCard_Show")) {
						checkToken = "";
						break;
					}
					break;
				case -291614092:
					if (name.equals("TaskFinishedActivity_onCreate")) {
						checkToken = "";
						break;
					}
					break;
				case 1029108120:
					if (name.equals("Gallery_Image_onClick")) {
						HighlightPatternPrefs prefs = HighlightPatternPrefs.instance;
						// The persisted counter goes up on every such click. The fourth click
						// stores 4, which passes the greater-than-3 test.
						int clickCount = prefs.getInt("prefLibraryTaskClickCount", 0) + 1;
						prefs.putInt("prefLibraryTaskClickCount", clickCount);
						if (clickCount > 3) {
							checkToken = "";
						}
					}
					break;
			}

			if (checkToken != null) {
				Intrinsics.checkNotNullParameter(checkToken, "token");
				// An empty token is skipped, so only a non-empty one reaches TokenReporter.report.
				if (!(checkToken.length() == 0)) {
					TokenReporter.report(checkToken);
				}
			}
		}
	}
}
