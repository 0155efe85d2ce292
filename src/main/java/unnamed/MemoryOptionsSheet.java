/*
 * Shows a bottom sheet for one package from the "packagename" argument, with its label, its icon,
 * and open, details, settings and kill actions. If the package cannot be found, it shows a short
 * not-installed toast and dismisses itself. The icon loader is taken from the activity's view
 * model store under the default key for its class, so it is the same instance that a plain
 * activity-scoped get(Class) returns.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import flar2.appdashboard.R;

public class MemoryOptionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public String packageName;

    // Showing after the state was saved would fail, so it is skipped
    @Override
    public final void show(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        // Showing after the state was saved would fail, so the call is skipped and the sheet does
        // not appear.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.packageName = arguments.getString("packagename");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.memory_options_bottomsheet, viewGroup, false);
        try {
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager = requireActivity().getPackageManager();
        try {
            // Throws NameNotFoundException for an unknown package, which jumps to the
            // toast-and-dismiss branch below; no listeners are then attached.
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.packageName, 8192);
            final TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(packageManager.getApplicationLabel(applicationInfo));
            final View openView = view.findViewById(R.id.open);
            View detailsView = view.findViewById(R.id.details);
            View settingsView = view.findViewById(R.id.settings);
            View killView = view.findViewById(R.id.kill);
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            androidx.fragment.app.FragmentActivity activity = requireActivity();
            androidx.lifecycle.ViewModelStore store = activity.getViewModelStore();
            androidx.lifecycle.ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
            androidx.lifecycle.viewmodel.CreationExtras extras = activity.getDefaultViewModelCreationExtras();
            // The provider is built from the activity's store, factory and extras, so the view
            // model lives as long as the activity.
            androidx.lifecycle.ViewModelProvider provider = new androidx.lifecycle.ViewModelProvider(store, factory, extras);
            kotlin.reflect.KClass loaderClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
            String loaderName = loaderClass.getQualifiedName();
            // A null qualified name means a local or anonymous class, which cannot be keyed, so
            // this fails fast.
            if (loaderName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            GlideImageLoader imageLoader = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + loaderName, GlideImageLoader.class);
            FeatureFlags.loadIcon(imageLoader.glide, imageView, this.packageName);
            if (packageManager.getLaunchIntentForPackage(this.packageName) == null) {
                openView.setVisibility(View.GONE);
            }
            // The listener is attached even when the button was hidden just above.
            openView.setOnClickListener(new ClickActionListener(this, packageManager, (byte) 12));
            detailsView.setOnClickListener(new ClickActionListener(this, applicationInfo, (byte) 13));
            settingsView.setOnClickListener(new TaggedClickListener(this, (byte) 22));
            // The title view is passed along with the app info to the kill action.
            killView.setOnClickListener(new ActionClickListener(this, applicationInfo, textView, (byte) 6));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(requireActivity(), requireActivity().getString(R.string.not_installed), 0).show();
            dismiss();
        }
        // The view is returned even after a dismiss in the catch block.
        return view;
    }
}
