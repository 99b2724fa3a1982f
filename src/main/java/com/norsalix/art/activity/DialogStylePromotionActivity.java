/*
 * Runs a dialog-styled subscription promotion screen on top of HintsStoreBaseActivity. setupViews
 * wires the close and subscribe buttons, styles the title, and records promotion timestamps and
 * flags in shared preferences. The offered plan is picked once at construction from remote config,
 * and the subscribe button hands that plan's purchase info to the base class. Price results arrive
 * through onGetSkuInfoListener, which writes the discounted yearly price into the button
 * description. Intent extras decide whether back is ignored, which source is reported, and whether
 * finishing opens the task list screen with the same extras.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.coloring.book.paint.by.number.christmas.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.MerchandiseCatalog;
import com.ixvonix.lib.PurchaseInfo;
import com.ixvonix.lib.RemoteConfigHelper;
import com.ixvonix.lib.SkuInfo;
import com.ixvonix.lib.SubscriptionPlan;
import com.ixvonix.lib.FontUtils;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.fragment.PrivacyPolicyDialogFragment;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class DialogStylePromotionActivity extends HintsStoreBaseActivity {
   /**
    * Holds no state. It exists only so callers have a static companion instance.
    */
   public static final DialogStylePromotionActivity.PromotionCompanion Companion = new DialogStylePromotionActivity.PromotionCompanion(null);
   /**
    * Same name that getReportFrom reads as the literal "from".
    */
   private static final String EXTRA_FROM = "from";
   private static final String EXTRA_DISABLE_BACK = "disable_back";
   /**
    * When this extra is true, finish opens the task list screen afterwards.
    */
   private static final String EXTRA_LAUNCH_TASK_LIST_ACTIVITY = "launch_task_list_activity";
   private static boolean ignoreShowWhenLaunchApp;
   private AppCompatTextView tvTopTitle;
   private AppCompatTextView tvTopTitleShadow;
   /**
    * Shimmer layout that acts as the subscribe button. Its click starts the purchase flow.
    */
   private ShimmerFrameLayout subscribeBtn;
   private AppCompatTextView tvSubscribeBtnText;
   private AppCompatImageView ivCloseBtn;
   /**
    * Must stay declared above mSelectedPlan. Field initializers run in order, so getDefaultPlan
    * sees this false value.
    */
   private boolean xmasDiscount = false;
   /**
    * Computed once per instance during construction. Because xmasDiscount is still false, the
    * result is YEARLY_XMAS_DISCOUNT_3999 when the remote promotion SKU equals
    * "39.99usd_year_xmas", and YEARLY_DISCOUNT otherwise. Later config changes do not affect an
    * open screen.
    */
   private final SubscriptionPlan mSelectedPlan = this.getDefaultPlan();
   private final OnGetSkuInfoListener onGetSkuInfoListener = new OnGetSkuInfoListener() {
      @Override
      public void onSkuInfoReceived(HashMap<String, SkuInfo> map) {
         Intrinsics.checkNotNullParameter(map, "map");
         DialogStylePromotionActivity activity = DialogStylePromotionActivity.this;

         // Each entry maps a SKU name to its price info. Entries arrive in HashMap order, not in
         // any fixed order.
         for (Map.Entry<String, SkuInfo> entry : map.entrySet()) {
            String priceText = entry.getKey();
            SkuInfo skuInfo = entry.getValue();
            String priceDesc;
            String comparedSku;
            // Switches on hashCode first, then confirms with equals, because different strings can
            // share a hash. Only the yearly discount SKU changes the UI.
            switch (priceText.hashCode()) {
               case -1506692057:
                  comparedSku = "4.99usd_week";
                  break;
               case -1287733454:
                  comparedSku = "5.99usd_month_discount";
                  break;
               case -850024018:
                  comparedSku = "9.99usd_month_discount";
                  break;
               case -111918205:
                  comparedSku = "89.99usd_year";
                  break;
               case 24671904:
                  // Guards against another string that has the same hash code.
                  if (!priceText.equals("59.99usd_year_discount")) {
                     continue;
                  }

                  // Joins the price and the localized yearly string with no separator between
                  // them.
                  priceDesc = String.format("%s%s", Arrays.copyOf(new Object[]{skuInfo.price, activity.getString(R.string.yearly)}, 2));
                  Intrinsics.checkNotNullExpressionValue(priceDesc, "format(format, *args)");
                  // The listener relies on setupViews having already looked up this view. A
                  // callback before that throws.
                  TextView descriptionView = activity.tvSubscribeBtnText;
                  if (descriptionView == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnText");
                     throw null;
                  }

                  descriptionView.setText(activity.getString(R.string.dialog_promotion_subscribe_price, priceDesc));
                  continue;
               case 503445128:
                  comparedSku = "39.99usd_year_xmas";
                  break;
               case 2112495386:
                  comparedSku = "12.99usd_month";
                  break;
               default:
                  continue;
            }

            priceText.equals(comparedSku);

         }

      }
   };

   private final SubscriptionPlan getDefaultPlan() {
      // Three-way choice: the 39.99 xmas yearly plan if remote config names it, otherwise the xmas
      // or the regular yearly discount plan depending on xmasDiscount.
      return Intrinsics.areEqual(RemoteConfigHelper.getPromotionSku(), "39.99usd_year_xmas") ? SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999 : (this.xmasDiscount ? SubscriptionPlan.YEARLY_XMAS_DISCOUNT : SubscriptionPlan.YEARLY_DISCOUNT);
   }

   private final boolean isBackDisabled() {
      // Defaults to false when the extra is absent.
      return this.getIntent().getBooleanExtra("disable_back", false);
   }

   @Override
   public String getReportLayout() {
      // Fixed layout label returned to the base class.
      return "ChristmasPage";
   }

   @Override
   public void onBackPressed() {
      // With disable_back set, back presses are ignored, and only the close button leaves the
      // screen.
      if (!this.isBackDisabled()) {
         PaintingApplication.Companion companion = PaintingApplication.Companion;
         PaintingApplication.Companion companion2 = PaintingApplication.Companion;
         super.onBackPressed();
      }

   }

   @Override
   public void finish() {
      PaintingApplication.Companion companion = PaintingApplication.Companion;
      PaintingApplication.Companion companion2 = PaintingApplication.Companion;
      super.finish();
      // super.finish runs first. The follow-up screen then starts and receives every extra from
      // this intent, including from and disable_back.
      if(getIntent().getBooleanExtra(EXTRA_LAUNCH_TASK_LIST_ACTIVITY, false)){
         startActivityTracked(this, PaintingTaskListActivity.Companion.createIntent(this).putExtras(getIntent()));
         // A fade replaces the default transition into the task list.
         overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
      }
   }

   @Override
   public OnGetSkuInfoListener getOnGetSkuInfoListener() {
      return this.onGetSkuInfoListener;
   }

   @Override
   public String getReportFrom() {
      Intent intent = this.getIntent();
      // Null when there is no intent or no "from" extra. The launch check at the end of setupViews
      // compares this value.
      return intent == null ? null : intent.getStringExtra("from");
   }

   @Override
   public void setupViews() {
      // Inflating first is required, because every lookup below reads from this layout.
      this.setContentView(R.layout.activity_dialog_style_promotion);
      View view = this.findViewById(R.id.iv_close_btn);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_close_btn)");
      this.ivCloseBtn = (AppCompatImageView)view;
      AppCompatImageView closeBtn = this.ivCloseBtn;
      DialogStylePromotionActivity activity = this;

      // Reports the cancel action before finishing, so closing also triggers finish's task-list
      // launch when that extra is set.
      closeBtn.setOnClickListener(clicked -> {
         Intrinsics.checkNotNullParameter(activity, "this$0");
         activity.reportCancelBtn();
         activity.finish();
      });
      view = this.findViewById(R.id.tv_top_title);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_top_title)");
      this.tvTopTitle = (AppCompatTextView)view;
      AppCompatTextView titleView = this.tvTopTitle;
      titleView.setTypeface(FontUtils.getTypeface(this, "Exo2-Black.ttf"));
      titleView = this.tvTopTitle;
      if (titleView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvTopTitle");
         throw null;
      }
      // The gradient needs the laid-out height of the title.
      titleView.post(() -> {
         Intrinsics.checkNotNullParameter(activity, "this$0");
         AppCompatTextView title = activity.tvTopTitle;
         if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTopTitle");
            throw null;
         } else {
            float textHeight = title.getHeight();
            // Vertical gradient from the start colour at the top to the end colour at the bottom.
            // CLAMP keeps the edge colours outside the text height.
            Shader shader = new LinearGradient(0.0F, 0.0F, 0.0F, textHeight, new int[]{ContextCompat.getColor(activity, R.color.dialog_promotion_title_start), ContextCompat.getColor(activity, R.color.dialog_promotion_title_end)}, null, Shader.TileMode.CLAMP);
            title = activity.tvTopTitle;
            if (title == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvTopTitle");
               throw null;
            } else {
               TextPaint textPaint = title.getPaint();
               textPaint.setShader(shader);
               AppCompatTextView invalidatedTitle = activity.tvTopTitle;
               if (invalidatedTitle == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("tvTopTitle");
                  throw null;
               } else {
                  // Redraws so the new shader takes effect.
                  invalidatedTitle.invalidate();
               }
            }
         }
      });
      view = this.findViewById(R.id.tv_top_title_shadow);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_top_title_shadow)");
      this.tvTopTitleShadow = (AppCompatTextView)view;
      AppCompatTextView shadowView = this.tvTopTitleShadow;
      // Same typeface as the title, so the shadow copy matches its glyphs.
      shadowView.setTypeface(FontUtils.getTypeface(this, "Exo2-Black.ttf"));
      view = this.findViewById(R.id.cl_subscribe_button);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.cl_subscribe_button)");
      this.subscribeBtn = (ShimmerFrameLayout)view;
      ShimmerFrameLayout subscribeButton = this.subscribeBtn;
      subscribeButton.setOnClickListener(clicked -> {
         Intrinsics.checkNotNullParameter(activity, "this$0");
         // Clicks are dropped while purchase info is still loading or a purchase is running, which
         // avoids starting a second purchase.
         if (!activity.isPreparingPurchaseInfo()) {
            if (activity.isPurchasingInProgress()) {
               return;
            }

            Merchandise merchandise = MerchandiseCatalog.findMerchandise(activity.mSelectedPlan.sku);
            // If the catalog has no item for the plan's SKU, the click does nothing.
            if (merchandise != null) {
               SubscriptionPlan selectedPlan = activity.mSelectedPlan;
               activity.notifySkuPurchased(new PurchaseInfo(selectedPlan.sku, selectedPlan.period, merchandise));
            }
         }

      });
      view = this.findViewById(R.id.tv_subscribe_button_description);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_subscribe_button_description)");
      this.tvSubscribeBtnText = (AppCompatTextView)view;
      PrivacyPolicyDialogFragment fragment;
      // Either branch records the promotion timestamp: after agreement in the dialog, or
      // immediately when no dialog is needed.
      if (PrivacyPolicyDialogFragment.Companion.shouldShowPrivacyPolicy(this)) {
         fragment = PrivacyPolicyDialogFragment.Companion.newInstance();
         fragment.setOnActionListener(new PrivacyPolicyDialogFragment.OnActionListener() {
            @Override
            public void onPrivacyPolicyClicked() {
               launchBrowser(SettingsActivity.URL_PRIVACY_POLICY);
            }

            @Override
            public void onAgreeClicked() {
               HighlightPatternPrefs prefs = HighlightPatternPrefs.INSTANCE;
               // Marks the policy as accepted, stamps when this promotion was seen, then flags
               // preferences as changed.
               prefs.putBoolean(DialogStylePromotionActivity.this, "prefPrivacyPolicyDialogAgreed", true);
               prefs.putLong(DialogStylePromotionActivity.this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis());
               DataSyncManager.INSTANCE.markDataChanged(DialogStylePromotionActivity.this, "type_shared_preference");
            }
         });
         FragmentManager fragmentManager = this.getSupportFragmentManager();
         Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
         // Shown under a fixed tag in the support fragment manager.
         fragment.show(fragmentManager, "privacy_policy_dialog");
      } else {
         long currentTimeMillis = System.currentTimeMillis();
         Intrinsics.checkNotNullParameter(this, "context");
         Intrinsics.checkNotNullParameter("prefLastChristmasPromotionTimestamp", "key");
         // Below API 26 the write goes through PrefsHelper. From 26 it goes to "misc_prefs" with
         // apply(), which returns before the disk write finishes.
         if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.put(PrefsHelper.getEditor("misc_prefs"), "prefLastChristmasPromotionTimestamp", currentTimeMillis);
         } else {
            SharedPreferences preferences = DensityUtils.wrapPreferences(getApplicationContext().getSharedPreferences("misc_prefs", 0));
            Intrinsics.checkNotNullExpressionValue(preferences,
                  "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
            preferences.edit().putLong("prefLastChristmasPromotionTimestamp", currentTimeMillis).apply();
         }
         // Flags shared preferences as changed after the write, whichever path was taken.
         DataSyncManager.INSTANCE.markDataChanged(this, "type_shared_preference");
      }

      // Only opens from first_open or openscreen set the launch-shown flag. A null source matches
      // neither.
      if (Intrinsics.areEqual(this.getReportFrom(), "first_open") || Intrinsics.areEqual(this.getReportFrom(), "openscreen")) {
         Intrinsics.checkNotNullParameter(this, "context");
         Intrinsics.checkNotNullParameter("prefHalloweenPromotionShownWhenLaunchApp", "key");
         if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.put(PrefsHelper.getEditor("misc_prefs"), "prefHalloweenPromotionShownWhenLaunchApp", true);
         } else {
            SharedPreferences preferences = DensityUtils.wrapPreferences(getApplicationContext().getSharedPreferences("misc_prefs", 0));
            Intrinsics.checkNotNullExpressionValue(preferences,
                  "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
            preferences.edit().putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply();
         }
      }
   }

   // Reports the intent for ad click detection before starting the activity.
   public static void startActivityTracked(Activity activity, Intent intent) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
      if (intent == null) {
         return;
      }
      BrandSafetyUtils.detectAdClick(intent, "bolts");
      // The activity starts only after detection has seen the intent.
      activity.startActivity(intent);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // Each touch event goes to the detection helper first and is then dispatched normally.
      DetectTouchUtils.activityOnTouch("bolts", ev);
      return super.dispatchTouchEvent(ev);
   }

   /**
    * Left empty, so this screen plays no hint animation.
    */
   @Override
   public void showGetHintAnimation(int count) {
   }

   /**
    * Has no members besides its constructors.
    */
   public static final class PromotionCompanion {
      private PromotionCompanion() {
      }

      public PromotionCompanion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
