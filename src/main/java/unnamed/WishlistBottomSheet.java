/*
 * Builds its layout in code: a centred title, plus an add button only when an id is present. A
 * click passes the id to the host activity, then closes the sheet.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * Offers to add an app shared from the store ("appId", "appTitle" arguments) to the wishlist; the
 * button hands the id to the activity (a SharedTextListener). Without an id there is nothing to
 * add, so only the title shows.
 */
public class WishlistBottomSheet extends BottomSheetDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String appId = args != null ? args.getString("appId") : null;
        String appTitle = args != null ? args.getString("appTitle") : null;
        // This converts 24 dp to pixels. For example, density 2 gives 48 px, and density 2.625
        // gives exactly 63 px after rounding.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(requireContext());
        // When the title is null or empty, the id is shown instead. If both are absent,
        // setText(null) leaves the title blank.
        title.setText(appTitle != null && !appTitle.isEmpty() ? appTitle : appId);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(title);

        if (appId != null && !appId.isEmpty()) {
            MaterialButton add = new MaterialButton(requireContext());
            add.setText(R.string.add_to_wishlist);
            add.setOnClickListener(v -> {
                // The activity is checked at click time. When it is not a SharedTextListener, the
                // click only dismisses the sheet.
                if (getActivity() instanceof SharedTextListener) {
                    ((SharedTextListener) getActivity()).handleSharedText(appId);
                }
                dismiss();
            });
            layout.addView(add);
        }
        return layout;
    }
}
