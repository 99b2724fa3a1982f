/*
 * An image icon that, when tapped, opens a NavPagerListFragment positioned from its own screen
 * location and stays hidden until that list is destroyed. A ViewPager handed in through setPager
 * is forwarded to each list the icon opens, so setPager must run before the tap for the list to
 * receive one. Creation and every tap are both reported through EventTracker. A tap is logged even
 * when no FragmentManager can be found and nothing is shown.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.activity.fragment.NavPagerListFragment;

import java.util.Locale;
import java.util.Objects;

public final class NavigatePagerView extends AppCompatImageView {

    public static final Companion Companion = new Companion(null);

    private static final String eventLayout = "CategoryList";

    /**
     * Set only through setPager. It stays null until then, and lists opened meanwhile get no
     * pager.
     */
    private ViewPager pager;

    public NavigatePagerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public NavigatePagerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public NavigatePagerView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet);
        // The listener captures this view and the construction context, so a tap resolves its
        // FragmentManager from that context rather than from the clicked view.
        setOnClickListener(view -> onIconClick(context, this, view));
        Objects.requireNonNull(Companion);
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "CategoryList_Icon_onCreate", null, 2);
    }

    /**
     * Each tap builds a new list: it picks a FragmentManager, captures the icon's position,
     * creates the list for the device language, attaches the pager, hooks the destroy event, shows
     * the list and hides the icon.
     */
    private static final void onIconClick(Context context, NavigatePagerView navigatePagerView, View view) {
        FragmentManager supportFragmentManager;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(navigatePagerView, "this$0");
        // A Fragment context uses its parent manager and a FragmentActivity uses its support
        // manager. Any other context leaves the manager null and skips straight to logging.
        if (((Object) context) instanceof Fragment) {
            supportFragmentManager = ((Fragment) (Object) context).getParentFragmentManager();
        } else {
            supportFragmentManager = context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
        }
        FragmentManager supportFragmentManager2 = supportFragmentManager;
        if (supportFragmentManager != null) {
            // getLocationOnScreen fills index 0 with the x and index 1 with the y of the icon's
            // top-left corner, and setPosition receives that pair.
            int[] iArr = new int[2];
            navigatePagerView.getLocationOnScreen(iArr);
            NavPagerListFragment.Companion companion = NavPagerListFragment.Companion;
            // Only the language code of the default locale is passed, for example "en" for an
            // en-US locale.
            String str = Locale.getDefault().getLanguage();
            Intrinsics.checkNotNullExpressionValue(str, "getDefault().language");
            NavPagerListFragment create = companion.newInstance(3, str);
            ViewPager viewPager = navigatePagerView.pager;
            if (viewPager != null) {
                create.setPager(viewPager);
            }
            // The icon stays hidden while the list is shown and comes back once the list is destroyed.
            create.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroy() {
                    navigatePagerView.setVisibility(0);
                }
            });
            create.setPosition(iArr);
            create.show(supportFragmentManager2, "");
            // 4 is View.INVISIBLE, so the icon keeps its layout space while hidden. The observer
            // is registered before show, so the list's destruction is always caught and the icon
            // is restored with 0, View.VISIBLE.
            navigatePagerView.setVisibility(4);
        }
        Objects.requireNonNull(Companion);
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "CategoryList_Icon_onClick", null, 2);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final void setPager(ViewPager viewPager) {
        Intrinsics.checkNotNullParameter(viewPager, "pager");
        this.pager = viewPager;
    }

    @Override // androidx.appcompat.widget.AppCompatImageView, android.widget.ImageView, android.view.View
    protected void onMeasure(int i, int mes) {
        if (false) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, mes);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Bit 2 of i2 replaces attributeSet with null and bit 4 replaces def with 0. The one-argument
     * constructor's mask 6 therefore yields (context, null, 0).
     */
    public NavigatePagerView(Context context, AttributeSet attributeSet, int def, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : def);
    }
}
