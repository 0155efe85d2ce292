/*
 * Shows a help bottom sheet whose layout is chosen by the "type" argument: "applist", "backup" or
 * "notes". The applist sheet hides its kill row unless either feature flag "pr" or "ps" is on. The
 * close icon routes through TaggedClickListener back to onTaggedClick, which dismisses the sheet.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;

public class HelpBottomSheet extends BottomSheetDialogFragment implements TaggedClickListener.Owner {
    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // Skipping show once the FragmentManager has saved its state avoids the
        // IllegalStateException a late fragment commit would raise.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, str);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate;
        String string = requireArguments().getString("type");
        switch (string) {
            case "applist":
                inflate = layoutInflater.inflate(R.layout.applist_help_bottomsheet, viewGroup, false);
                // 8 is View.GONE, so the row takes up no space when neither flag is enabled.
                if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("ps")) {
                    inflate.findViewById(R.id.kill).setVisibility(8);
                    break;
                }
                break;
            case "backup":
                inflate = layoutInflater.inflate(R.layout.backup_help_bottomsheet, viewGroup, false);
                break;
            case "notes":
                inflate = layoutInflater.inflate(R.layout.notes_help_bottomsheet, viewGroup, false);
                break;
            default:
                // An unrecognised type returns a null view, and no close listener is attached.
                inflate = null;
                break;
        }
        try {
            // Failure to set the show listener, for example when no dialog exists, is only logged,
            // so the view is still returned.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inflate != null) {
            ((ImageView) inflate.findViewById(R.id.close)).setOnClickListener(new TaggedClickListener(this, (byte) 17));
        }
        return inflate;
    }

    /** Kind 17: the close button dismisses the sheet. */
    @Override
    public final void onTaggedClick(byte kind, View view) {
        dismiss();
    }
}
