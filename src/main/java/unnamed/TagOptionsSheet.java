/*
 * A bottom sheet of actions for one tag, titled by a colored chip. onCreateView inflates the
 * layout and hides actions step by step based on mode, feature flags, device class and kind. It
 * then gives each action an ActionClickListener3 with its own byte code. Constructor arguments
 * supply all state. A sheet restored without a listener dismisses itself. A granted storage
 * permission (request 331) sends the title to the listener.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;

public class TagOptionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Narrowed from the constructor's n. Kind 2 hides eight actions and skips their handlers, and
     * kind 1 hides only edit.
     */
    public byte kind;
    public EventSink listener;
    /**
     * Mode 0 hides per-item actions such as share, backup, uninstall and restore, leaving mostly
     * edit, manage, hide, disable and close.
     */
    public int mode;
    public String title;
    public int index;
    public ColorStateList chipColors;

    /**
     * The framework needs this constructor to recreate the fragment; it leaves listener null,
     * which onCreate checks.
     */
    public TagOptionsSheet() {
    }

    public TagOptionsSheet(EventSink listener, String title, int index, ColorStateList chipColors, int position, int n) {
        this.title = title;
        this.index = index;
        this.listener = listener;
        this.chipColors = chipColors;
        this.mode = position;
        // The cast keeps only the low eight bits, so 258 becomes kind 2.
        this.kind = (byte) n;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the listener is gone, so the sheet closes rather than show actions that
        // could not report back.
        if (savedInstanceState != null)
            if (this.listener == null) {
                this.dismiss();
            }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.explore_tag_options_bottomsheet, container, false);
        try {
            // If the dialog is absent or the call fails, the error is printed and the view is
            // still built.
            getDialog().setOnShowListener(new DialogShowListener((byte) 7));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Chip titleChip = v.findViewById(R.id.title);
        titleChip.setText(this.title);
        titleChip.setChipBackgroundColor(this.chipColors);
        final View editLabel = v.findViewById(R.id.edit);
        final View shareLabel = v.findViewById(R.id.share);
        final View manageLabel = v.findViewById(R.id.manage);
        final View download = v.findViewById(R.id.download);
        final View backupLabel = v.findViewById(R.id.backup);
        final View uninstallLabel = v.findViewById(R.id.uninstall);
        final View clearLabel = v.findViewById(R.id.clear);
        final View wipeLabel = v.findViewById(R.id.wipe_cache);
        final View deleteLabel = v.findViewById(R.id.delete_data);
        final View disableLabel = v.findViewById(R.id.disable);
        final View hideLabel = v.findViewById(R.id.hide);
        final View forceCloseLabel = v.findViewById(R.id.force_close);
        final View restoreLabel = v.findViewById(R.id.restore);
        final View closeLabel = v.findViewById(R.id.close);

        // Close is wired before any check, so it stays usable in every mode and kind.
        closeLabel.setOnClickListener(new ActionClickListener3(this, (byte) 10));
        if (this.mode == 0) {
            shareLabel.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            backupLabel.setVisibility(View.GONE);
            uninstallLabel.setVisibility(View.GONE);
            clearLabel.setVisibility(View.GONE);
            wipeLabel.setVisibility(View.GONE);
            deleteLabel.setVisibility(View.GONE);
            restoreLabel.setVisibility(View.GONE);
            forceCloseLabel.setVisibility(View.GONE);
        }
        // The checks below only ever hide and never restore visibility, so an action shows only if
        // it passes all of them. For example, wipe cache needs mode not 0, flag pr or ps enabled,
        // a device that is not low-end, and kind not 2.
        if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("ps")) {
            wipeLabel.setVisibility(View.GONE);
            deleteLabel.setVisibility(View.GONE);
            restoreLabel.setVisibility(View.GONE);
            hideLabel.setVisibility(View.GONE);
            disableLabel.setVisibility(View.GONE);
            forceCloseLabel.setVisibility(View.GONE);
        }
        if (AppShellUtils.isLowEndDevice(this.getContext())) {
            wipeLabel.setVisibility(View.GONE);
        }
        if (!FeatureFlags.isEnabled("pr")) {
            hideLabel.setVisibility(View.GONE);
        }
        if (!FeatureFlags.isAllowed("pbl")) {
            restoreLabel.setVisibility(View.GONE);
        }
        final byte b;
        // Kind 2 leaves at most backup, restore, hide, disable, force close and close visible.
        if ((b = this.kind) == 2) {
            editLabel.setVisibility(View.GONE);
            shareLabel.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            manageLabel.setVisibility(View.GONE);
            uninstallLabel.setVisibility(View.GONE);
            deleteLabel.setVisibility(View.GONE);
            clearLabel.setVisibility(View.GONE);
            wipeLabel.setVisibility(View.GONE);
        } else if (b == 1) {
            editLabel.setVisibility(View.GONE);
        }
        // Handlers for these actions are attached for every kind except 2.
        if (b != 2) {
            // Codes 0 to 13 are all distinct, with 10 used by close, so the listener can tell each
            // action apart.
            editLabel.setOnClickListener(new ActionClickListener3(this, (byte) 11));
            shareLabel.setOnClickListener(new ActionClickListener3(this, (byte) 12));
            download.setOnClickListener(new ActionClickListener3(this, (byte) 13));
            manageLabel.setOnClickListener(new ActionClickListener3(this, (byte) 0));
            deleteLabel.setOnClickListener(new ActionClickListener3(this, (byte) 1));
            uninstallLabel.setOnClickListener(new ActionClickListener3(this, (byte) 2));
            clearLabel.setOnClickListener(new ActionClickListener3(this, (byte) 3));
            wipeLabel.setOnClickListener(new ActionClickListener3(this, (byte) 4));
        }
        // These five get handlers whatever the kind, since their visibility was settled above.
        backupLabel.setOnClickListener(new ActionClickListener3(this, (byte) 5));
        forceCloseLabel.setOnClickListener(new ActionClickListener3(this, (byte) 6));
        hideLabel.setOnClickListener(new ActionClickListener3(this, (byte) 7));
        disableLabel.setOnClickListener(new ActionClickListener3(this, (byte) 8));
        restoreLabel.setOnClickListener(new ActionClickListener3(this, (byte) 9));
        return v;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 331 when its first permission is write storage and it was
        // granted. It then reports the title to the listener and closes the sheet.
        if (requestCode == 331 && permissions.length > 0 && grantResults.length > 0 && permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.listener.onLabelChanged(this.title);
            this.dismiss();
        }
    }
}
