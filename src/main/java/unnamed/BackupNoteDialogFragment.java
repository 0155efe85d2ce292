/*
 * Shows a backup's note in an editable dialog and lets the user save it or clear it. On creation
 * it takes the source from the arguments (a uri) or from a pendingSource set from outside, and it
 * starts a background read on the view model's executor unless one was already started. The result
 * comes back through the view model's note LiveData into onNoteLoaded. Save and delete go through
 * saveNote, and the write's outcome arrives through operationStatus in onSaved. Because the view
 * model outlives recreation, a rotated dialog reuses the loaded note and any write still running.
 */
package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

public class BackupNoteDialogFragment extends DialogFragment {
    /**
     * Fetched from this fragment's ViewModelStore, so a recreated dialog gets the same instance,
     * with its note LiveData, executor and operationStatus.
     */
    public NoteViewModel viewModel;
    public EditText editText;
    public Uri noteUri;
    /**
     * Not read from the arguments and not assigned in this class, so after recreation it is null
     * unless the owner sets it again.
     */
    public BackupItem2 pendingSource;
    /**
     * Optional; when it and its view model are set, a successful write makes it reload.
     */
    public BackupDetailsFragment backupFragment;
    public int tintColor;
    public TextView messageView;
    /**
     * Visible until the note arrives; its GONE state is what onSaveInstanceState records as
     * noteLoaded.
     */
    public View placeholderView;

    public BackupNoteDialogFragment() {}

    public BackupNoteDialogFragment(int i) {}

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the typed text across recreation. onCreateDialog puts it back and, if the note was
        // already loaded, hides the placeholder.
        outState.putString("oldText", editText.getText().toString());
        outState.putBoolean("noteLoaded", placeholderView.getVisibility() == View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            // The buttons exist only once the dialog is shown. Setting a View listener on them
            // here replaces the AlertDialog's own click handling, which would otherwise close the
            // dialog on every press.
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(tintColor);
            dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(tintColor);
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(tintColor);
            // Delete writes an empty note; save writes the typed one. The dialog stays open until
            // the write is done (onObserved kind 9).
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(v -> saveNote(""));
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> saveNote(editText.getText().toString()));
        } catch (NullPointerException ignored) {}
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            noteUri = arguments.getParcelable("uri");
            tintColor = arguments.getInt("color");
        }

        // A recreated dialog with no uri and no source can neither load nor save, so it is
        // dismissed, but a Dialog is still built and returned.
        if (savedInstanceState != null && noteUri == null && pendingSource == null) {
            dismiss();
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme);
        final AlertParams p = builder.params;

        // The key matches the one the default ViewModelProvider.get(Class) uses, so a call through
        // that route would return this same instance.
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras());
        kotlin.reflect.KClass modelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NoteViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        NoteViewModel viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), NoteViewModel.class);
        this.viewModel = viewModel;

        p.title = getString(R.string.notes);
        p.iconId = R.drawable.ic_action_note;

        final View view = getLayoutInflater().inflate(R.layout.backup_note_dialog, null);
        p.view = view;

        editText = view.findViewById(R.id.edit_text);

        final TextInputLayout textLayout = view.findViewById(R.id.text_layout);
        textLayout.setBoxStrokeColor(tintColor);

        // Null listeners only create the buttons; onStart installs the real handlers.
        builder.setPositiveButton(requireContext().getString(R.string.save), null);
        builder.setNegativeButton(requireContext().getString(android.R.string.cancel), null);
        builder.setNeutralButton(requireContext().getString(R.string.delete), null);
        viewModel.operationStatus.observe(this, this::onSaved);

        placeholderView = view.findViewById(R.id.placeholder);
        messageView = view.findViewById(R.id.msg);

        // The restored text is shown at once. The placeholder is hidden only if the note had
        // loaded before recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("noteLoaded"))
                placeholderView.setVisibility(View.GONE);
            String oldText = savedInstanceState.getString("oldText");
            editText.setText(oldText);
        }

        if (noteUri != null) {
            // Only the first creation starts a read. After recreation note already exists and
            // observing it again redelivers the last value without reading again.
            if (viewModel.note == null) {
                viewModel.note = new MutableLiveData();
                final Uri uri = noteUri;
                viewModel.executor.submit(() -> viewModel.loadNote(uri));
            }
            viewModel.note.observe(this, text -> onNoteLoaded((String) text, savedInstanceState));
        } else if (pendingSource != null) {
            if (viewModel.note == null) {
                viewModel.note = new MutableLiveData();
                final BackupItem2 source = pendingSource;
                viewModel.executor.submit(() -> viewModel.loadNote(source));
            }
            viewModel.note.observe(this, text -> onNoteLoaded((String) text, savedInstanceState));
        }

        return builder.create();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Committing the show after the state is saved would throw IllegalStateException, so the
        // call is dropped instead.
        if (manager.isStateSaved()) return;
        super.show(manager, tag);
    }

    /**
     * The note was read: the placeholder gives way to the text. After a recreation that came once
     * the note was loaded, the text typed before is kept instead.
     */
    public final void onNoteLoaded(String text, Bundle savedInstanceState) {
        placeholderView.setVisibility(View.GONE);
        // Example: the note loads, the user edits it and rotates. noteLoaded is saved as true, the
        // LiveData redelivers the stored note, and this check keeps the edited text from oldText.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("noteLoaded"))
            editText.setText(text);
    }

    /** Writes the note into the backup's meta JSON (remote file or device uri), off the main thread. */
    public final void saveNote(String text) {
        // As for loading, noteUri wins when both are set.
        if (noteUri != null)
            viewModel.executor.submit(new BackgroundTask5(viewModel, text, noteUri, (byte) 11));
        else if (pendingSource != null)
            viewModel.executor.submit(new BackgroundTask5(viewModel, text, pendingSource, (byte) 10));
    }

    /** A save or delete finished: on success the dialog closes and the details list reloads. */
    public final void onSaved(Object written) {
        // A null or non-Boolean value counts as failure, like false.
        if (Boolean.TRUE.equals(written)) {
            if (backupFragment != null && backupFragment.backupViewModel != null)
                backupFragment.backupViewModel.refresh(backupFragment.packageName, true);
            dismiss();
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.unknown_error);
        }
    }
}
