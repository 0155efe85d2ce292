/*
 * A bottom sheet for renaming one tag. onCreate reads the current tag name from the arguments and
 * resets the list of known tags. onCreateView fetches the fragment-scoped TagsViewModel, keeps its
 * database as repository, registers a ResultDispatcher on the view model's tagDao, and puts the
 * current name into the text field. Typing, the keyboard action and the end icon are handed to
 * separate listener objects that receive the input layout and its edit text; the action and
 * end-icon listeners also receive this sheet. containsTag checks a collection of tag entries for a
 * name, ignoring case.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import flar2.appdashboard.R;

import java.util.Collection;
import java.util.List;

public class TagEditBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public String tagName;
    public TagsViewModel viewModel;
    public List tags;
    /** The tag database (the view model's), for the rename. */
    public AppRepository2 repository;

    public TagEditBottomSheet() {
    }

    /**
     * Returns true at the first entry whose name equals name ignoring case, so "Work" matches
     * "work". Null entries are skipped; an exception from one entry, such as a null name, is
     * printed and the scan continues. Each element must be an AppEntry2 or the loop throws
     * ClassCastException. An empty collection, or a null name, gives false.
     */
    public static boolean containsTag(Collection tagNames, String name) {
        for (AppEntry2 item : (Collection<AppEntry2>) tagNames) {
            if (item != null) {
                try {
                    if (item.name.equalsIgnoreCase(name)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // As in the colour sheet, a show after the manager has saved its state is dropped rather
        // than allowed to throw.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // super runs even when the dialog or window is missing; only the custom window animation is
        // then lost.
        super.onActivityCreated(savedInstanceState);
        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            tagName = bundle.getString("tagName");
        }

        // Runs on every creation, including recreation, so any earlier list is replaced with a new
        // empty one.
        loadTags();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_edit_bottomsheet, container, false);

        try {
            // A failure to reach the dialog is printed and ignored, and the view is still built.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 14));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new ClickDispatcher2(this, (byte) 16));

        // Create or get existing ViewModel associated with this Fragment
        androidx.lifecycle.ViewModelStore owner = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        androidx.lifecycle.viewmodel.CreationExtras extras = getDefaultViewModelCreationExtras();
        extras.getClass();
        ViewModelProvider provider = new ViewModelProvider(owner, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className != null) {
            viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), TagsViewModel.class);
            repository = viewModel.database;
            viewModel.tagDao.observe(this, new ResultDispatcher(this, (byte) 13));

            TextInputLayout inputTag = view.findViewById(R.id.input_layout);
            EditText editText = inputTag.getEditText();
            // A null tagName leaves the field empty; if the layout has no EditText child,
            // getEditText returns null and this line throws.
            editText.setText(tagName);
            inputTag.requestFocus();

            editText.addTextChangedListener(new SearchTextWatcher(inputTag, (byte) 12));
            editText.setOnEditorActionListener(new TagEditorActionListener(this, inputTag, editText));

            inputTag.setEndIconOnClickListener(new ActionClickListener(this, inputTag, editText, (byte) 12));

            return view;
        }
        // A class without a name cannot be keyed, so no view is built.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    /** Starts with no known tags; the tagDao observer fills the list once it delivers. */
    public final void loadTags() {
        tags = new java.util.ArrayList();
    }

    /** The context of the host activity (the sheet is attached). */
    public final android.content.Context requireHostContext() {
        return requireContext();
    }

    /** Closes the sheet (after a rename). */
    public final void dismissSheet() {
        dismiss();
    }

    /** The close button (ClickDispatcher2 kind 16). */
    public final void performAction() {
        dismiss();
    }
}
