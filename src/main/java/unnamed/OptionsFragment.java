/*
 * Bottom sheet that builds its check boxes in code, one per TYPE_LABELS entry, with box i
 * controlling bit 1 << i of the stored mask. Each change reads the latest stored mask, flips one
 * bit, writes it back and asks the history view model to refresh. While callback is null, only the
 * setting changes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;
import flar2.appdashboard.history.HistoryFragment;

/**
 * The history filter sheet: one check box per event type (installed, updated, uninstalled,
 * reinstalled, downgraded). The checked types are stored as the "hfs" bit mask (1, 2, 4, 8, 16;
 * 31 = all) and the history list is rebuilt on every change.
 */
public class OptionsFragment extends BottomSheetDialogFragment {
    /**
     * Order matters: entry i maps to bit 1 << i, so reordering changes which stored bit each label
     * controls.
     */
    public static final int[] TYPE_LABELS = {R.string.installed, R.string.updated, R.string.uninstalled,
            R.string.reinstalled, R.string.downgrade};

    public HistoryFragment callback;
    public final String tag = "history_filter";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24dp converted to pixels; at density 2.0 that is 48 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        int mask = FeatureFlags.getInt("hfs");
        // A missing or non-positive setting shows every type.
        if (mask <= 0) {
            mask = 31;
        }
        for (int i = 0; i < TYPE_LABELS.length; i++) {
            // Example: i = 2 (uninstalled) gives bit 4.
            final int bit = 1 << i;
            MaterialCheckBox box = new MaterialCheckBox(context);
            box.setText(TYPE_LABELS[i]);
            // A box starts checked when its bit is set, so with mask 31 all five start checked.
            box.setChecked((mask & bit) == bit);
            box.setOnCheckedChangeListener((button, checked) -> {
                // Reads the stored mask again instead of the captured one, so changes made by
                // other boxes since the sheet opened are kept.
                int current = FeatureFlags.getInt("hfs");
                // Same fallback as at creation, so the first change starts from all bits set.
                if (current <= 0) {
                    current = 31;
                }
                // Example: with current 31, unchecking updated (bit 2) gives 31 & ~2 = 29, and
                // checking it again gives 29 | 2 = 31.
                current = checked ? (current | bit) : (current & ~bit);
                FeatureFlags.putInt(current, "hfs");
                // Without a callback or view model, only the stored setting changes.
                if (callback != null && callback.historyViewModel != null) {
                    callback.historyViewModel.refresh();
                }
            });
            layout.addView(box);
        }
        return layout;
    }

    /** Shows the sheet unless it is already added. */
    public void showIfNotVisible(FragmentManager manager, String tag) {
        // Avoids showing the same fragment again while it is added, which the fragment manager
        // would reject.
        if (!isAdded()) {
            show(manager, tag);
        }
    }

    /** Closes the sheet if it is showing. */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        // Nothing to dismiss when the sheet is not added.
        if (!isAdded()) {
            return;
        }
        // The state-loss form can be used after the host has saved its state, where plain dismiss
        // would throw.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
