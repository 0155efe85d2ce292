/*
 * Handles the notes screen's buttons by kind, each acting on the fragment's fields: its note
 * field, its view model, its package and app name, and the options-sheet reference.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.NotesFragment;

/**
 * Buttons of the notes screen. 0 the up arrow (back, which saves the note), 1 delete the note,
 * 2 save it, 3 the app's options sheet, 4 the app's system info page, 5 turn automatic backup of
 * the app on or off.
 */
public final class ClickListener implements View.OnClickListener {
    public final NotesFragment fragment;
    public final byte kind;

    public ClickListener(NotesFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        NotesFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // Goes through the back dispatcher instead of popping directly, so any callbacks
                // registered on it run first.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                fragment.noteEditText.setText("");
                // The field is cleared at once on the UI thread. The empty note is stored through
                // the view model's thread pool (SwitchRunnable kind 28), off the main thread.
                fragment.viewModel.threadPool.submit(new SwitchRunnable(fragment.viewModel, fragment.packageName, "", (byte) 28));
                return;
            case 2:
                fragment.saveNote();
                return;
            case 3:
                fragment.sheet = AppOptionsBottomSheet.newInstance(fragment, fragment.packageName, fragment.appName, false);
                // Showing a dialog after the manager has saved its state would throw, so the sheet
                // is shown only before that. The reference is kept either way.
                if (!fragment.getParentFragmentManager().isStateSaved()) {
                    fragment.sheet.show(fragment.getParentFragmentManager(), "TAG");
                }
                return;
            case 4:
                AppUtils.openAppSettings(fragment.requireContext(), fragment.packageName);
                return;
            default: {
                AutoBackupList list = AutoBackupList.getInstance();
                // The toast reads contains after the call, so it reports the package's state as
                // backupPackage left it.
                list.backupPackage(fragment.packageName);
                Toast.makeText(fragment.requireContext(), list.contains(fragment.packageName) ? R.string.autobackup : R.string.autobackup_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
