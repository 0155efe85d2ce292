/*
 * A bottom sheet for creating a tag. It shares a fragment-scoped TagsViewModel and observes its
 * tagDao to fill a flow-laid-out RecyclerView. Typing, the keyboard's done action and the end icon
 * lead to submitTag, which validates the text, normalises it and queues the insert on the tag
 * database's single-thread executor. After a successful insert the sheet dismisses itself.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.tags.TagDatabase;

import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public class NewTagBottomSheet extends BottomSheetDialogFragment {
    public EditText editText;
    public TextInputLayout inputLayout;
    public TagsViewModel viewModel;
    /**
     * Current tags, used for the 50-tag limit, the duplicate check and the colour choice. When it
     * is null, the limit check is skipped.
     */
    public List tags;

    /**
     * Checks run in order: tag limit, empty text, duplicate. The first failure shows an error and
     * keeps the typed text and the sheet open; an added tag closes the sheet.
     */
    public final void submitTag() {
        List list = tags;
        if (list != null && list.size() >= 50) {
            inputLayout.setError(requireActivity().getString(R.string.max_reached));
            return;
        }
        if (inputLayout.getEditText().length() == 0) {
            inputLayout.setError(requireActivity().getString(R.string.tag_empty));
            return;
        }
        String obj = editText.getText().toString();
        // The duplicate check runs on the text as typed, before capitalisation and newline
        // removal.
        if (ObjectUtils.contains(this.tags, obj)) {
            this.inputLayout.setError(requireActivity().getString(R.string.tag_exists));
            return;
        }
        try {
            // Upper-cases the first character, so "work" becomes "Work".
            obj = obj.substring(0, 1).toUpperCase() + obj.substring(1);
        } catch (Exception unused) {
        }
        try {
            // Newlines are stripped so that the tag stays on one line.
            obj = obj.replace("\n", "");
        } catch (Exception unused2) {
        }
        // The colour is chosen from the existing tags.
        ColorStateList color = ObjectUtils.pickColor(requireContext(), this.tags);
        AppEntry2 entry = new AppEntry2(obj, color.getDefaultColor(), 0);
        AppRepository2 repository = this.viewModel.database;
        // The insert runs on the tag database's single-thread executor, off the UI thread. Byte 1
        // selects the task's action.
        TagDatabase.singleThreadExecutor.execute(new TagRepositoryTask(repository, entry, (byte) 1));
        // Clears the field before dismissing, so the sheet shows no leftover text if it is reused.
        this.editText.setText("");
        closeSheet();
    }

    /** The close button: the sheet goes away without adding a tag. */
    public final void cancelSheet() {
        dismiss();
    }

    public final void closeSheet() {
        dismiss();
    }

    /** The keyboard's done action: adds the typed tag, which closes the sheet. */
    public final void submit() {
        submitTag();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // Same guard as other sheets: showing after state is saved would throw.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, str);
    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            // A missing dialog or window only costs the custom animation.
            this.getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (NullPointerException unused) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // c1(): a no-argument DialogFragment call of the obfuscated build that could not be
        // identified (not dismiss: the sheet stays open); left out.
        // c1();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.tags_newtag_bottom_sheet, viewGroup, false);
        try {
            this.getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 9));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayUtil.init(requireContext());
        ((ImageView) inflate.findViewById(R.id.close)).setOnClickListener(new FragmentClickListener(this, (byte) 0));
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.tags_recyclerview);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Scoped to this fragment's own ViewModelStore, so the model lives only as long as the
        // sheet.
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras());
        KClass modelType = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
        String qualifiedName = modelType.getQualifiedName();
        if (qualifiedName != null) {
            // The key mirrors ViewModelProvider's default key format built from the class's
            // qualified name.
            this.viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), TagsViewModel.class);
            // Observes with this fragment as lifecycle owner, so updates stop when it is
            // destroyed.
            this.viewModel.tagDao.observe(this, new ConsumerDispatch(this, recyclerView, (byte) 20));
            this.inputLayout = (TextInputLayout) inflate.findViewById(R.id.input_layout);
            this.editText = this.inputLayout.getEditText();
            this.inputLayout.requestFocus();
            this.editText.addTextChangedListener(new SearchTextWatcher(this, (byte) 7));
            this.editText.setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 0));
            this.inputLayout.setEndIconOnClickListener(new FragmentClickListener(this, (byte) 1));
            return inflate;
        }
        // getQualifiedName returns null only for local or anonymous classes, which cannot act as
        // ViewModels.
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
        return null;
    }
}
