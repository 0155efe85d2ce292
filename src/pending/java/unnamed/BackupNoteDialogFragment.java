package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

/**
 * Edits the note of one backup. The note is loaded through NoteViewModel from either noteUri or
 * pendingSource, and noteUri wins when both are set.
 */
public class BackupNoteDialogFragment extends BaseDialogFragment {
    public NoteViewModel viewModel;
    public EditText editText;
    public Uri noteUri;
    public BackupItem2 pendingSource;
    public BackupDetailsFragment backupFragment;
    public int tintColor;
    public TextView messageView;
    public View placeholderView;

    public BackupNoteDialogFragment() {}

    public BackupNoteDialogFragment(int i) {}

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the typed text across recreation. onCreateDialog puts it back and hides the
        // placeholder.
        outState.putString("oldText", editText.getText().toString());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Any NullPointerException here is swallowed. The buttons then keep their default colour
        // and get no custom listener.
        try {
            ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setTextColor(tintColor);
            ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).setTextColor(tintColor);
            ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEUTRAL).setTextColor(tintColor);
            ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(new NoteButtonListener(this, (byte) 0));
            ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new NoteButtonListener(this, (byte) 1));
        } catch (NullPointerException ignored) {}
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (arguments != null) {
            noteUri = arguments.getParcelable("uri");
            tintColor = arguments.getInt("color");
        }

        // pendingSource is never saved in state, so after recreation without a uri there is
        // nothing to load and the dialog closes.
        if (savedInstanceState != null && noteUri == null && pendingSource == null) {
            dismiss();
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme);
        final AlertParams p = (AlertParams) builder.params;

        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), ViewModelDefaults.factoryOf(this), ViewModelDefaults.extrasOf(this));
        ClassReference modelClass = ClassReferences.of(NoteViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // The key has the same form as the provider's default key, so a recreated dialog gets the
        // same NoteViewModel back.
        NoteViewModel viewModel = (NoteViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        this.viewModel = viewModel;

        p.title = getString(R.string.notes);
        p.iconId = R.drawable.ic_action_note;

        final View view = getLayoutInflater().inflate(R.layout.backup_note_dialog, null);
        p.view = view;

        editText = view.findViewById(R.id.edit_text);

        final TextInputLayout textLayout = view.findViewById(R.id.text_layout);
        textLayout.setBoxStrokeColor(tintColor);

        builder.setPositiveButton(requireContext().getString(R.string.save), null);
        builder.setNegativeButton(requireContext().getString(android.R.string.cancel), null);
        builder.setNeutralButton(requireContext().getString(R.string.delete), null);
        viewModel.operationStatus.observe(this, new FragmentObserver(this, (byte) 9));

        placeholderView = view.findViewById(R.id.placeholder);
        messageView = view.findViewById(R.id.msg);

        if (savedInstanceState != null) {
            placeholderView.setVisibility(View.GONE);
            String oldText = savedInstanceState.getString("oldText");
            editText.setText(oldText);
        }

        if (noteUri != null) {
            // A load starts only once per ViewModel. After recreation the existing LiveData is
            // observed again instead of reloading.
            if (viewModel.note == null) {
                viewModel.note = new MutableLiveData();
                viewModel.executor.submit(new DispatchRunnable(viewModel, noteUri, (byte) 20));
            }
            viewModel.note.observe(this, new NoteLoadObserver(this, savedInstanceState, (byte) 0));
        } else if (pendingSource != null) {
            if (viewModel.note == null) {
                viewModel.note = new MutableLiveData();
                viewModel.executor.submit(new DispatchRunnable(viewModel, pendingSource, (byte) 21));
            }
            viewModel.note.observe(this, new NoteLoadObserver(this, savedInstanceState, (byte) 1));
        }

        return builder.create();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Once the manager has saved its state, show does nothing.
        if (manager.isStateSaved()) return;
        super.show(manager, tag);
    }
}
