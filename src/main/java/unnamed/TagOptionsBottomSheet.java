/*
 * Bottom sheet of tag options. It shows the current sort choice and whether the auto option is on,
 * both read from FeatureFlags, and it wires the sort, add-tag, auto and delete-all rows to
 * TagOptionsClickListener with kinds 0 to 3.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagFragment.TagsFragment;

public class TagOptionsBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public TagOptionsBottomSheet() {
        tagsFragment = null;
    }

    /**
     * The int is not stored, and tagsFragment starts null here just as with the no-argument
     * constructor.
     */
    public TagOptionsBottomSheet(int i) {}

    @Override
    public final void show(androidx.fragment.app.FragmentManager fm, String tag) {
        // Returns silently once the FragmentManager has saved its state, because committing the
        // show transaction then would throw IllegalStateException.
        if (fm.isStateSaved()) {
            return;
        }

        super.show(fm, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet recreated from saved state has no tagsFragment, because this plain field is not
        // restored, so the sheet dismisses itself.
        if (savedInstanceState != null && this.tagsFragment == null) {
            this.dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tag_options_bottomsheet, container, false);

        try {
            // Any failure, such as a null dialog, is printed, and the sheet then runs without the
            // show listener of kind 16.
            this.getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 16));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TextView title = root.findViewById(R.id.title);
        title.setText(R.string.tag_options);

        View sort = root.findViewById(R.id.sort);
        AppCompatTextView sortSummary = root.findViewById(R.id.sort_summary);
        StringBuilder sb = new StringBuilder();
        sb.append(this.requireActivity().getString(R.string.sort_by))
                .append(" ➝ ");

        // The "tsb" value picks the summary suffix: 0 gives R.string.name, 1 gives
        // R.string.app_count, and any other value gives R.string.default_str, shown after "sort by
        // ➝ ".
        int sortMode = FeatureFlags.getInt("tsb");
        switch (sortMode) {
            case 0: {
                sb.append(this.requireActivity().getString(R.string.name));
                break;
            }
            case 1: {
                sb.append(this.requireActivity().getString(R.string.app_count));
                break;
            }
            default: {
                sb.append(this.requireActivity().getString(R.string.default_str));
                break;
            }
        }
        sortSummary.setText(sb);
        sort.setOnClickListener(new TagOptionsClickListener(this, (byte) 0));

        View addnewtag = root.findViewById(R.id.add_new_tag);
        addnewtag.setOnClickListener(new TagOptionsClickListener(this, (byte) 1));

        // The addnewtag variable is reused for the auto row and then for the delete-all row.
        addnewtag = root.findViewById(R.id.auto);
        addnewtag.setOnClickListener(new TagOptionsClickListener(this, (byte) 2));

        TextView autoSummary = root.findViewById(R.id.auto_summary);
        // The "pat" flag decides whether the auto summary reads enabled or disabled.
        if (FeatureFlags.getBoolean("pat")) {
            autoSummary.setText(this.getString(R.string.enabled));
        } else {
            autoSummary.setText(this.getString(R.string.disabled));
        }

        addnewtag = root.findViewById(R.id.delete_all);
        addnewtag.setOnClickListener(new TagOptionsClickListener(this, (byte) 3));

        return root;
    }

    /**
     * Set by the caller after construction and not restored when the sheet is recreated.
     */
    public TagsFragment tagsFragment;
}
