/*
 * A bottom sheet that shows a grid of colour choices for one tag. onCreate reads the tag name and
 * the selected colour from the fragment arguments. onCreateView inflates the layout, wires the
 * show listener and the close button, sizes the grid to the screen width, and attaches a
 * TagColorAdapter that is given this sheet. Only after the adapter is attached does it fetch the
 * fragment-scoped TagsViewModel and keep its database as repository, so viewModel and repository
 * are null until onCreateView has run to its end.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public class TagColorBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public int selectedColor;
    public String tagName;
    public TagsViewModel viewModel;
    /** The tag store the colour grid saves to (ActionClickListener kind 11). */
    public AppRepository2 repository;

    public TagColorBottomSheet() {
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // A show after the manager has saved its state would make the fragment commit throw
        // IllegalStateException, so the call is quietly dropped instead.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, selectedColor stays 0 and tagName stays null, and both go to the
        // adapter as they are.
        if (bundle != null) {
            selectedColor = bundle.getInt("selectedColor");
            tagName = bundle.getString("tagName");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_color_bottomsheet, container, false);

        // A failure here, such as getDialog returning null, is only printed; the sheet still
        // builds.
        try {
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 13));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new ClickDispatcher2(this, (byte) 15));

        RecyclerView recyclerView = view.findViewById(R.id.color_recyclerview);
        // One column per 90dp of screen width
        Context context = requireContext();
        DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();
        // For a screen 1080 pixels wide at density 3.0, this is 360dp / 90 = 4.0, and adding 0.5
        // before truncating gives 4 columns; a width of 400dp gives 4.44 + 0.5 = 4.94, also 4. A
        // width under 45dp gives 0 columns, which GridLayoutManager rejects with
        // IllegalArgumentException.
        recyclerView.setLayoutManager(new GridLayoutManager(context, (int) (((float) displayMetrics.widthPixels / displayMetrics.density) / 90f + 0.5)));
        recyclerView.setAdapter(new TagColorAdapter(requireContext(), selectedColor, tagName, this));

        // Create or get existing ViewModel associated with this Fragment
        ViewModelStore owner = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // Throws NullPointerException at this point if the creation extras are null.
        extras.getClass();
        ViewModelProvider provider = new ViewModelProvider(owner, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className != null) {
            // The key is the prefix ViewModelProvider uses for its default per-class key, so this
            // returns the same TagsViewModel instance as provider.get(TagsViewModel.class) on this
            // fragment's store.
            viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), TagsViewModel.class);
            repository = viewModel.database;
            return view;
        }
        // A class without a name cannot be keyed.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    /** The close button (ClickDispatcher2 kind 15). */
    public final void performAction() {
        dismiss();
    }
}
