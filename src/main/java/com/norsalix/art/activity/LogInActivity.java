/*
 * Shows a log-in prompt with a close icon that finishes the screen; opening the screen logs a page
 * event. A result returned under request code 9001 shows a log-in failed toast, and the extras it
 * carried are logged as the failure reason.
 */
package com.norsalix.art.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.ToastHolder;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class LogInActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult; results with other codes are passed over here.
     */
    private static final int RC_LOG_IN = 9001;

    public static final LogInCompanion Companion = new LogInCompanion();

    private AppCompatTextView tvLogIn;
    private AppCompatImageView ivClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        // Logged on each creation, including a re-creation after a configuration change.
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "Login_Page_onCreate", null, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LOG_IN) {
            // Extras are joined as comma-separated key:value pairs, for example a:1,b:2. A null
            // intent or bundle gives an empty reason.
            StringBuilder sb = new StringBuilder();
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(key).append(":").append(bundle.get(key));
                    }
                }
            }

            // The reason is cut to its first 100 characters before it is logged as an event
            // parameter.
            String str = sb.length() > 100 ? sb.substring(0, 100) : sb.toString();
            ToastHolder.INSTANCE.makeText(this, getString(R.string.log_in_failed), Toast.LENGTH_LONG).show();
            EventTracker.Companion.logEvent( "Login_Page_onClick", ParseUtils.toBundle("result",
                    "fail", "reason", str));
        }
    }

    private void setupViews() {
        setContentView(R.layout.activity_log_in);
        //noinspection ConstantConditions
        tvLogIn = findViewById(R.id.tv_log_in_app_button);
        tvLogIn.setOnClickListener(v -> {
            // The log-in button does nothing.
        });

        //noinspection ConstantConditions
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    public static final class LogInCompanion {
    }
}
