/*
 * Diagnostic screen that lists the remote-config default values and shows whether a config fetch
 * has ever completed, along with the time of the last fetch. onCreate builds the whole screen
 * once; the screen refreshes nothing after that.
 */
package com.norsalix.art.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.Date;

public final class FirebaseVerificationActivity extends HideNavigationBarActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String LOG_TAG = FirebaseVerificationActivity.class.getSimpleName();
    public static final int VALUE_SOURCE_FORCE = -1;
    private FirebaseListAdapter firebaseAdapter;
    private RecyclerView rvList;
    private AppCompatTextView tvReceived;
    private AppCompatTextView tvReceivedTime;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_firebase_verification);
        this.rvList = (RecyclerView) findViewById(R.id.rv_firebase_list);
        this.firebaseAdapter = new FirebaseListAdapter(this);
        this.rvList.setAdapter(this.firebaseAdapter);
        // A grid with one column behaves as a single-column list.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(1);
        this.rvList.setLayoutManager(layoutManager);
        FirebaseRemoteConfigManager.Companion companion = FirebaseRemoteConfigManager.Companion;
        // The adapter gets the manager's default map and is then told to redraw. initWithContext
        // is called again further down to read the fetch time.
        this.firebaseAdapter.setFirebaseDefaultMap(companion.initWithContext(this).defaults);
        this.firebaseAdapter.notifyDataSetChanged();
        this.tvReceived = (AppCompatTextView) findViewById(R.id.tv_received_value);
        this.tvReceivedTime = (AppCompatTextView) findViewById(R.id.tv_received_time_value);
        long lastFetchTimeMillis = companion.initWithContext(this).lastFetchTimeMillis;
        // A fetch time of 0 counts as "never fetched", so the label reads "false". The time label
        // then shows the start of the epoch in the device's local zone rather than a real fetch
        // time.
        this.tvReceived.setText(String.valueOf(lastFetchTimeMillis != 0));
        this.tvReceivedTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(lastFetchTimeMillis)));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
