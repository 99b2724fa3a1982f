/*
 * Shows a filterable text listing of recorded events, taken from a list of name and Bundle pairs
 * held in the static Companion and shared by all instances. setupViews binds the input, the delete
 * icon and the text view, then renders once with the current input. Each edit of the input
 * re-renders through updateText, which keeps the names containing the filter, ignoring case. The
 * delete icon clears the shared list and re-renders, so the listing also stays empty for later
 * openings. The list itself is created lazily, on the first getList call, by ListFactory.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import kotlin.reflect.KProperty;
import com.ixvonix.lib.LazyValue;
import kotlin.Pair;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.util.List;
import java.util.Objects;

public final class ReportEventListDialogFragment extends BaseSettingsDialogFragment {

    public static final Companion Companion = new Companion(null);
    private AppCompatEditText etInput;
    private AppCompatImageView ivDelete;
    private AppCompatTextView tvText;

    /**
     * Needs the inflated layout, since all three views are looked up from the given root. tvText
     * is assigned before the watcher and the first render because updateText writes to it.
     */
    private final void setupViews(View view) {
        View findViewById = view.findViewById(R.id.et_input);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.et_input)");
        this.etInput = (AppCompatEditText) findViewById;
        View deleteView = view.findViewById(R.id.iv_delete);
        Intrinsics.checkNotNullExpressionValue(deleteView, "view.findViewById(R.id.iv_delete)");
        this.ivDelete = (AppCompatImageView) deleteView;
        View textView = view.findViewById(R.id.tv_text);
        Intrinsics.checkNotNullExpressionValue(textView, "view.findViewById(R.id.tv_text)");
        this.tvText = (AppCompatTextView) textView;
        AppCompatEditText appCompatEditText = this.etInput;
        if (appCompatEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etInput");
            throw null;
        }
        // Added before the first render. Every edit re-filters the whole list, and a null Editable
        // counts as an empty filter, which lists every record.
        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ReportEventListDialogFragment reportEventListDialogFragment = ReportEventListDialogFragment.this;
                String str;
                if (editable == null) {
                    str = "";
                } else {
                    str = editable.toString();
                    if (str == null) {
                        str = "";
                    }
                }
                reportEventListDialogFragment.updateText(str);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        AppCompatImageView appCompatImageView = this.ivDelete;
        if (appCompatImageView != null) {
            appCompatImageView.setOnClickListener(v -> {
                // Clears the shared list itself, so every instance and any later dialog sees it
                // empty. The current filter is then reapplied, which now produces empty text.
                Companion.getList().clear();
                AppCompatEditText etInput = this.etInput;
                String str = "";
                if (etInput != null) {
                    Editable text = etInput.getText();
                    if (text != null) {
                        String content = text.toString();
                        if (content != null) {
                            str = content;
                        }
                    }
                    this.updateText(str);
                    return;
                }
                // Reached only if etInput became null after setupViews; throw null guarantees an
                // exception.
                Intrinsics.throwUninitializedPropertyAccessException("etInput");
                throw null;
            });
            // First render uses whatever the input already holds, so the text view is filled
            // before the user types.
            AppCompatEditText editText = this.etInput;
            if (editText != null) {
                Editable text = editText.getText();
                String content;
                if (text == null) {
                    content = "";
                } else {
                    content = text.toString();
                    if (content == null) {
                        content = "";
                    }
                }
                updateText(content);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etInput");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivDelete");
        throw null;
    }

    // Lists the recorded events whose name contains the filter text, each followed by its parameters.
    private final void updateText(String str) {
        // Each kept record adds its name. If its Bundle is non-null, a new line, a tab and the
        // Bundle's toString follow. A closing new line ends the record. For example, ("tap", null)
        // adds "tap\n".
        StringBuilder sb = new StringBuilder();
        for (Pair<String, Bundle> pair : Companion.getList()) {
            // A filter for which StringsKt.isBlank holds lists every record. Otherwise only
            // matching names are kept. For example, with filter "tap", the records "tap_start" and
            // "share" show only "tap_start".
            if (kotlin.text.StringsKt.isBlank(str) || kotlin.text.StringsKt.contains((CharSequence) pair.getFirst(), str, true)) {
                sb.append(pair.getFirst());
                if (pair.getSecond() != null) {
                    sb.append("\n\t");
                    sb.append(pair.getSecond());
                }
                sb.append("\n");
            }
        }
        // Throws if updateText runs before setupViews has assigned tvText.
        AppCompatTextView appCompatTextView = this.tvText;
        if (appCompatTextView != null) {
            appCompatTextView.setText(sb.toString());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvText");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(1, R.style.TransparentTheme);
        // The window changes below run only if a dialog and its window already exist at this
        // point.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(1);
                window.setFlags(1024, 1024);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_report_event_list, viewGroup);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // super.onViewCreated runs first, and then views are bound and rendered.
        setupViews(view);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Holds the event list shared by every instance, created through IoUtils.lazy with ListFactory
     * supplying the ArrayList.
     */
    public static final class Companion {
        private static final LazyValue<List<Pair<String, Bundle>>> listDelegate = IoUtils.lazy(ListFactory.INSTANCE);
        /**
         * Property metadata for the list, filled in the static block with one reference to
         * getList.
         */
        public static final KProperty<Object>[] propertyDelegates;
        public Companion() {
        }

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl r = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "list", "getList()Ljava/util/List;");
            Reflection.property1(r);
            properties[0] = r;
            propertyDelegates = properties;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the value of listDelegate, cast to the list type. Callers change it directly, as
         * the delete handler's clear does.
         */
        public final List<Pair<String, Bundle>> getList() {
            return (List) listDelegate.getValue();
        }
    }
}
