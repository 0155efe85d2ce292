/*
 * Shows a bottom sheet listing the stored apps of one developer, given by name through the
 * fragment arguments. onCreateView builds a title and a RecyclerView in code, then queries the tag
 * database on the shared thread pool. In the same background task it collects the installed
 * package names. Both results are posted to the main thread, the installed set is handed to the
 * adapter and the app list is submitted to its differ. The adapter holds this fragment as its
 * AppActionCallback, so row taps come back here.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The apps of one developer (app details' developer name, ClickHandler2): the stored apps whose
 * developer has this name (appdata.devid of the devdata row), one dev_bottomsheet_item row each
 * (AppListAdapter2 mode 1); apps that are not installed are dimmed. A tap opens the app's options.
 */
public class DeveloperDialog extends BottomSheetDialogFragment implements AppActionCallback {
    public final String dialogTag = "developer";
    /**
     * Set only in onCreate from the "devname" argument; without arguments it stays null and the
     * list stays empty.
     */
    public String developerName;

    public static DeveloperDialog newInstance(String developerName) {
        DeveloperDialog dialog = new DeveloperDialog();
        Bundle args = new Bundle();
        args.putString("devname", developerName);
        dialog.setArguments(args);
        return dialog;
    }

    /** Shows the sheet unless one with this tag is already shown or state is saved. */
    public final void showIfNotVisible(FragmentManager manager, String tag) {
        // show() commits a transaction, which throws after state is saved; the tag lookup also
        // prevents a second copy of the sheet.
        if (!manager.isStateSaved() && manager.findFragmentByTag(tag) == null) {
            show(manager, tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            developerName = getArguments().getString("devname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // 16 dp in pixels is the sheet's edge padding; the title uses half of it, 8 dp, below
        // itself.
        int padding = Tools.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, padding, 0, padding);
        TextView title = new TextView(context);
        title.setText(developerName);
        title.setTextSize(18.0f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(padding, 0, padding, padding / 2);
        root.addView(title);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Activity-scoped, so this sheet shares the image loader and its cache with the rest of
        // the activity.
        GlideImageLoader imageLoader = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
        AppListAdapter2 adapter = new AppListAdapter2(imageLoader, requireActivity());
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        // The application context and a local copy of the name are captured before the background
        // task starts. The task therefore holds no reference to the fragment's context and uses
        // the name as it was when the view was built.
        final Context appContext = context.getApplicationContext();
        final String name = developerName;
        MainApp.threadPool.execute(() -> {
            HashSet<String> installed = new HashSet<>();
            // Flag 0 asks for the basic application list; only the package names are kept, for the
            // installed check.
            for (ApplicationInfo info : appContext.getPackageManager().getInstalledApplications(0)) {
                installed.add(info.packageName);
            }
            ArrayList<AppData> apps = new ArrayList<>();
            if (name != null) {
                // The name is a bound parameter. Every devdata row with this name matches, so two
                // developers with the same name show together, sorted by app name without regard
                // to case.
                Cursor cursor = TagDatabase.getInstance(appContext).getOpenHelper().getReadableDatabase().query(
                        "SELECT packagename, appname FROM appdata WHERE devid IN (SELECT devid FROM devdata WHERE name = ?)"
                                + " ORDER BY appname COLLATE NOCASE", new Object[]{name});
                try {
                    while (cursor.moveToNext()) {
                        apps.add(new AppData(cursor.getString(0), cursor.getString(1)));
                    }
                } finally {
                    // Closed in finally, so a failure while reading rows still releases the
                    // cursor.
                    cursor.close();
                }
            }
            // The adapter and its differ are touched only on the main thread, so the results are
            // posted there.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The installed set is assigned before the list is submitted, so rows bind with
                // the right dimming.
                adapter.filterSet = installed;
                ((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).submitList(apps);
            });
        });
        return root;
    }
}
