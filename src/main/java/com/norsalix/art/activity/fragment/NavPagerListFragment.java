/*
 * Shows a transparent dialog that lists pager destinations just below an anchor point on screen.
 * Callers create it through newInstance(columnCount, language), which stores both values as
 * arguments for onCreate to read back. They then call setPager and setPosition before the view is
 * created. onViewCreated moves the body down to the anchor's y position inside the visible frame
 * and dismisses on taps on the container. If a pager was set, it also fills the RecyclerView with
 * a NavPagerViewItemAdapter, using a grid layout for English and a flexbox layout for other
 * languages.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.coloring.book.paint.by.number.christmas.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.view.NavPagerViewItemAdapter;
import com.norsalix.art.view.NavigatePagerView;

import java.util.Locale;
import java.util.Objects;

public final class NavPagerListFragment extends DialogFragment {
   /**
    * Argument keys. Companion.newInstance and onCreate use the same literal strings, so any change
    * must be made in all three places.
    */
   public static final String ARG_COLUMN_COUNT = "column-count";
   public static final String ARG_LANGUAGE = "language";
   public static final NavPagerListFragment.Companion Companion = new NavPagerListFragment.Companion((DefaultConstructorMarker)null);
   /**
    * This default of 3 holds only when there are no arguments at all. If arguments exist but lack
    * "column-count", getInt returns 0 and replaces it.
    */
   private int columnCount = 3;
   private View clBody;
   private View clContainer;
   private String language;
   /**
    * An {x, y} pair on screen. Only the y value is read, once, in onViewCreated.
    */
   private int[] location;
   private ViewPager pager;
   private RecyclerView rvSearchKeyView;

   public NavPagerListFragment() {
      // English is the default, so a fragment created without arguments takes the grid path.
      this.language = Locale.ENGLISH.getLanguage();
      this.location = new int[]{0, 0};
   }

   public void _$_clearFindViewByIdCache() {
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.fragment_search_list_list, container, false);
      Dialog dialog = this.getDialog();
      if(dialog != null) {
         Window window = dialog.getWindow();
         if(window != null) {
            ParseUtils.setupDialogWindow(0, window, 1);
         }
      }

      return view;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Style 1 is DialogFragment.STYLE_NO_TITLE. setStyle has to run here, before the dialog is
      // created, for the style to take effect.
      this.setStyle(1, R.style.TransparentTheme);
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.columnCount = arguments.getInt("column-count");
         String argLanguage = arguments.getString("language");
         String resolvedLanguage = argLanguage;
         // A missing language argument falls back to English instead of leaving the field null.
         if(argLanguage == null) {
            resolvedLanguage = Locale.ENGLISH.getLanguage();
         }

         this.language = resolvedLanguage;
      }

   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, bundle);
      Activity activity = this.getActivity();
      // While detached, no views are bound and no handlers are set.
      if(activity == null) {
         return;
      }

      View found = view.findViewById(R.id.list);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.list)");
      this.rvSearchKeyView = (RecyclerView)found;
      found = view.findViewById(R.id.cl_container);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.cl_container)");
      this.clContainer = found;
      found = view.findViewById(R.id.cl_body);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.cl_body)");
      this.clBody = found;
      Rect rect = new Rect();
      // The visible display frame leaves out the status bar, so rect.top is where the app's
      // content starts on screen.
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      // The anchor's screen y is turned into an offset inside the dialog. For example, an anchor
      // at y 300 with a frame top of 60 gives a top margin of 240.
      int locationY = this.location[1];
      int visibleTop = rect.top;
      View body = this.clBody;
      String uninitializedProperty;
      if(body == null) {
         uninitializedProperty = "clBody";
      } else {
         ViewGroup.LayoutParams layoutParams = body.getLayoutParams();
         if(layoutParams != null) {
            // Place the body at the anchor's position inside the visible frame
            ((ConstraintLayout.LayoutParams)layoutParams).setMargins(0, locationY - visibleTop, 0, 0);
         } else {
            layoutParams = null;
         }

         // The cast to ConstraintLayout.LayoutParams requires clBody's parent to be a
         // ConstraintLayout. Setting the params again makes the view request a new layout that
         // uses the changed margin.
         body.setLayoutParams(layoutParams);
         View refreshedBody = this.clBody;
         if(refreshedBody == null) {
            uninitializedProperty = "clBody";
         } else {
            refreshedBody.invalidate();
            View container = this.clContainer;
            if(container != null) {
               // A tap on the container, which surrounds the body, closes the dialog.
               container.setOnClickListener(clicked -> this.dismissAllowingStateLoss());
               ViewPager currentPager = this.pager;
               // Without setPager the list gets no layout manager or adapter, but the dialog still
               // shows and logs its creation event.
               if(currentPager != null) {
                  RecyclerView recyclerView = this.rvSearchKeyView;
                  if(recyclerView == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("rvSearchKeyView");
                     throw null;
                  }

                  RecyclerView.LayoutManager manager;
                  // The language "en" gives a grid with columnCount columns, and columnCount must
                  // be at least 1 for GridLayoutManager. Any other language gets a flexbox with
                  // direction 0 (row) and justify 0 (flex start), so items wrap left to right in
                  // rows.
                  if(Intrinsics.areEqual(this.language, Locale.ENGLISH.getLanguage())) {
                     manager = new GridLayoutManager(recyclerView.getContext(), this.columnCount);
                  } else {
                     FlexboxLayoutManager flexboxManager = new FlexboxLayoutManager(recyclerView.getContext());
                     flexboxManager.setFlexDirection(0);
                     flexboxManager.setJustifyContent(0);
                     manager = flexboxManager;
                  }

                  recyclerView.setLayoutManager(manager);
                  // The adapter receives the device's default language, while the choice of layout
                  // manager above uses the language argument.
                  recyclerView.setAdapter(new NavPagerViewItemAdapter(activity, currentPager, this, Locale.getDefault().getLanguage()));
               }

               Objects.requireNonNull(NavigatePagerView.Companion);
               EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "CategoryList_onCreate", (Bundle)null, 2);
               return;
            }

            uninitializedProperty = "clContainer";
         }
      }

      // clBody and clContainer share this failure path. The name recorded in uninitializedProperty
      // says which of them was null.
      Intrinsics.throwUninitializedPropertyAccessException(uninitializedProperty);
      throw null;
   }

   public final void setPager(ViewPager pager) {
      Intrinsics.checkNotNullParameter(pager, "pager");
      this.pager = pager;
   }

   /**
    * The array is stored by reference and read when the view is created, so it must be set before
    * the dialog is shown.
    */
   public final void setPosition(int[] location) {
      Intrinsics.checkNotNullParameter(location, "location");
      this.location = location;
   }

   public static final NavPagerListFragment newInstance(int columnCount, String language) {
      return Companion.newInstance(columnCount, language);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }

      public final NavPagerListFragment newInstance(int columnCount, String language) {
         // language must be non-null. columnCount is stored as given, with no range check.
         Intrinsics.checkNotNullParameter(language, "language");
         NavPagerListFragment fragment = new NavPagerListFragment();
         Bundle arguments = new Bundle();
         arguments.putInt("column-count", columnCount);
         arguments.putString("language", language);
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
