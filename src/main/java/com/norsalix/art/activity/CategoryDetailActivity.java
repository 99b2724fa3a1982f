/*
 * Shows one category screen. It reads a title and a category key from the launching intent, shows
 * the title in the header and hosts a task-list fragment set up with the key. The nested
 * IntentFactory writes the same two extra names, "extra_title" and "extra_key", that onCreate
 * reads as literals, so both sides must change together. The fragment's highlight callback sets
 * the visibility of a separate overlay view. The back arrow delegates to onBackPressed, and every
 * touch is reported to a tracking helper before normal dispatch.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import com.ixvonix.lib.Intrinsics;
import kotlin.Unit;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class CategoryDetailActivity extends BaseActivity {

    /**
     * Shared factory instance. Its constructor argument is ignored and only chains to the private
     * constructor.
     */
    public static final IntentFactory Companion = new IntentFactory(null);
    /**
     * Set once in the static initializer to the class's simple name.
     */
    private static final String LOG_TAG;
    /**
     * Same string as the literal title key used in onCreate and createIntent.
     */
    private static final String EXTRA_TITLE = "extra_title";
    /**
     * Same string as the literal category key used in onCreate and createIntent.
     */
    private static final String EXTRA_KEY = "extra_key";
    private AppCompatTextView tvTitle;
    private View ivBack;
    /**
     * Overlay whose visibility the fragment's highlight callback sets.
     */
    private View notHighlightArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become empty strings, so the title view and the fragment arguments never
        // receive null.
        String title = this.getIntent().getStringExtra("extra_title");
        if (title == null) {
            title = "";
        }

        String key = this.getIntent().getStringExtra("extra_key");
        if (key == null) {
            key = "";
        }

        // The layout must be inflated before any of the findViewById lookups below can find the
        // views.
        this.setContentView(R.layout.activity_category_datail);
        View view = this.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_title)");
        this.tvTitle = (AppCompatTextView)view;
        view = this.findViewById(R.id.not_highlight_area);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.not_highlight_area)");
        this.notHighlightArea = view;
        view = this.findViewById(R.id.iv_back);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_back)");
        this.ivBack = view;
        if (this.ivBack == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
            throw null;
        }

        CategoryDetailActivity activity = this;
        // The back arrow behaves exactly like the system back action.
        this.ivBack.setOnClickListener(clicked -> {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.onBackPressed();
        });

        TextView titleView = this.tvTitle;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            throw null;
        }

        titleView.setText(title);
        // The fragment is only created when the layout has a fragment_container. Otherwise the
        // screen shows just the header.
        if ((FrameLayout)this.findViewById(R.id.fragment_container) != null) {
            // Mask 2 leaves the second argument at its default value.
            PaintingTaskListFragment taskListFragment = PaintingTaskListFragment.Companion.newInstance(
                    "gallery", -1);
            Bundle bundle = new Bundle();
            // The same key is stored under both argument names the fragment may read.
            bundle.putString("task_list_key", key);
            bundle.putString("task_category_key", key);
            taskListFragment.setArguments(bundle);
            taskListFragment.setHighlightAreaListener(new Function1() {
                @Override
                public Object invoke(Object highlightValue) {
                    // Bridge for the untyped Function1 interface. It unboxes the Boolean, calls
                    // the typed overload and returns Unit.
                    this.invoke(((Boolean)highlightValue).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean highlight) {
                    View area = notHighlightArea;
                    if (area == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notHighlightArea");
                        throw null;
                    } else {
                        // 0 is View.VISIBLE and 8 is View.GONE. A true value shows the overlay,
                        // and false removes it from layout.
                        area.setVisibility(highlight ? 0 : 8);
                    }
                }
            });
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // commit() schedules the transaction, so the fragment attaches once the manager
            // executes it, not during this call.
            fragmentManager.beginTransaction().add(R.id.fragment_container, taskListFragment).commit();
        }
    }

    static {
        LOG_TAG = CategoryDetailActivity.class.getSimpleName();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Each touch event goes to the detection helper first and is then dispatched normally.
        DetectTouchUtils.activityOnTouch("bolts", ev);
        return super.dispatchTouchEvent(ev);
    }

    public static final class IntentFactory {

        /**
         * Builds the intent onCreate expects. All three parameters are checked as non-null, and
         * the key and title are stored under the names onCreate reads.
         */
        public final Intent createIntent(Context context, String key, String title) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(title, "title");
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            intent.putExtra("extra_title", title);
            intent.putExtra("extra_key", key);
            return intent;
        }

      private IntentFactory() {
        }

      public IntentFactory( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
