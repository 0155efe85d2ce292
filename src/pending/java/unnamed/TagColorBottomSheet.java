package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

public class TagColorBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public int selectedColor;
    public String tagName;
    public TagsViewModel viewModel;

    public TagColorBottomSheet() {
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // After the manager has saved its state the call does nothing and the sheet is not shown.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = X;
        if (bundle != null) {
            // Bundle.getInt yields 0 when the key is absent.
            selectedColor = bundle.getInt("selectedColor");
            tagName = X.getString("tagName");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.tag_color_bottomsheet, container, false);

        // A failure to attach the show listener is only logged; the view is still built.
        try {
            x3.setOnShowListener(new BottomSheetShowListener(this, (byte) 13));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new ClickDispatcher2(this, (byte) 15));

        RecyclerView recyclerView = view.findViewById(R.id.color_recyclerview);
        // One column per 90dp of screen width
        Context context = requireContext();
        DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();
        // Rounded to nearest: 1080 px at density 2.625 is about 411 dp, 4.57 columns, so 5.
        recyclerView.setLayoutManager(new GridLayoutManager(context, (int) (((float) displayMetrics.widthPixels / displayMetrics.density) / 90f + 0.5)));
        recyclerView.setAdapter(new ColorAdapter(requireContext(), selectedColor, tagName, this));

        // Create or get existing ViewModel associated with this Fragment
        ViewModelStore2 owner = I();
        gw4 factory = ViewModelUtils.factoryOf(this);
        CreationExtras extras = ViewModelUtils.creationExtrasOf(this);
        // Fails here with a NullPointerException if the extras are null.
        extras.getClass();
        g23 provider = new g23(owner, factory, extras);
        c90 modelClass = ed3.a(TagsViewModel.class);
        String className = modelClass.b();
        if (className != null) {
            // The default-key format means any caller asking this owner for TagsViewModel gets the
            // same instance.
            viewModel = (TagsViewModel) provider.F(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
            return view;
        }
        // A class without a name cannot be keyed; if fail returns, null is returned instead of a
        // view.
        ErrorUtils.fail("Local and anonymous classes can not be ViewModels");
        return null;
    }


}
