package unnamed;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.tags.TagDatabase;

import java.util.List;

public class NewTagBottomSheet extends BottomSheetBase {
    public EditText editText;
    public TextInputLayout inputLayout;
    public TagsViewModel viewModel;
    public List tags;

    /**
     * Checks run in order: tag limit, empty text, duplicate. The first failure shows an error and
     * keeps the typed text.
     */
    public final void submitTag() {
        List list = tags;
        // Adding stops at 50 tags. A null tag list skips this check.
        if (list != null && list.size() >= 50) {
            inputLayout.setError(requireActivity().getString(R.string.max_reached));
            return;
        }
        // editText is the same view as inputLayout's edit text, assigned in q0.
        if (inputLayout.getEditText().length() == 0) {
            inputLayout.setError(requireActivity().getString(R.string.tag_empty));
            return;
        }
        String obj = editText.getText().toString();
        // Checked against the raw text, before the capitalisation and newline removal below.
        if (ObjectUtils.contains(this.tags, obj)) {
            this.inputLayout.setError(requireActivity().getString(R.string.tag_exists));
            return;
        }
        try {
            // Uppercases the first character, e.g. "work" becomes "Work". The text is non-empty
            // here.
            obj = obj.substring(0, 1).toUpperCase() + obj.substring(1);
        } catch (Exception unused) {
        }
        try {
            obj = obj.replace("\n", "");
        } catch (Exception unused2) {
        }
        // The colour is chosen from the current tag list.
        ColorStateList color = ObjectUtils.pickColor(requireContext(), this.tags);
        AppEntry2 entry = new AppEntry2(obj, color, 0);
        TagRepository repository = this.viewModel.repository;
        // The insert runs on the tag database executor. The field is cleared immediately, not
        // after the insert finishes.
        TagDatabase.executor.execute(new TagRepositoryTask(repository, entry, (byte) 1));
        this.editText.setText("");
    }

    /** The close button: the sheet goes away without adding a tag. */
    public final void cancelSheet() {
        dismiss();
    }

    public final void closeSheet() {
        dismiss();
    }

    /** The keyboard's done action: adds the typed tag, then closes the sheet. */
    public final void submit() {
        submitTag();
        closeSheet();
    }

    @Override
    public final void e1(qf1 fragmentManager, String str) {
        if (fragmentManager.L()) {
            return;
        }
        super.e1(fragmentManager, str);
    }

    @Override
    public final void l0() {
        S2 = true;
        try {
            // A NullPointerException anywhere in this chain is ignored, leaving the default
            // animation.
            this.x3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (NullPointerException unused) {
        }
    }

    @Override
    public final void o0(Bundle bundle) {
        super.o0(bundle);
        c1();
    }

    @Override
    public final View q0(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.tags_newtag_bottom_sheet, viewGroup, false);
        try {
            this.x3.setOnShowListener(new BottomSheetShowListener(this, (byte) 9));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseTask.init(requireContext());
        ((ImageView) inflate.findViewById(R.id.close)).setOnClickListener(new FragmentClickListener(this, (byte) 0));
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.tags_recyclerview);
        androidx.recyclerview.widget.a layoutManager = new FlowLayoutManager();
        layoutManager.Y = true;
        recyclerView.setLayoutManager(layoutManager);
        ModelStore store = I();
        ModelFactory factory = ViewModelUtils.factoryOf(this);
        ModelExtras extras = ViewModelUtils.extrasOf(this);
        g23 provider = new g23(store, factory, extras);
        TypeRef modelType = TypeRefs.of(TagsViewModel.class);
        String qualifiedName = modelType.qualifiedName();
        if (qualifiedName != null) {
            // The key uses androidx ViewModelProvider's default key format, so this shares the
            // instance a plain get(TagsViewModel.class) on the same store returns.
            this.viewModel = (TagsViewModel) provider.F(modelType, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
            this.viewModel.allTags.observe(this, new ConsumerDispatch(this, recyclerView, (byte) 20));
            this.inputLayout = (TextInputLayout) inflate.findViewById(R.id.input_layout);
            this.editText = this.inputLayout.getEditText();
            this.inputLayout.requestFocus();
            this.editText.addTextChangedListener(new SearchTextWatcher(this, (byte) 7));
            this.editText.setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 0));
            this.inputLayout.setEndIconOnClickListener(new FragmentClickListener(this, (byte) 1));
            return inflate;
        }
        // Reached only when the class has no qualified name.
        Failures.raise("Local and anonymous classes can not be ViewModels");
        return null;
    }
}
