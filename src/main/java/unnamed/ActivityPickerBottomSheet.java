/*
 * Shows a bottom sheet that lists the exported activities of one installed package and starts
 * whichever row is tapped. onCreate takes the package name from the fragment arguments.
 * onCreateView asks PackageManager for that package's activities and inflates one row per exported
 * activity. Each row's DispatchClickListener hands its ActivityInfo back to onDispatchClick, which
 * launches that exact component.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class ActivityPickerBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements DispatchClickListener.Owner {
    /**
     * Set from the "packageName" argument in onCreate; stays null when the fragment has no
     * arguments.
     */
    public String packageName;

    @Override
    public final void show(androidx.fragment.app.FragmentManager fragmentManager, String str) {
        // FragmentManager throws IllegalStateException on commits after onSaveInstanceState, so a
        // request that arrives then is dropped instead of crashing.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, str);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.packageName = arguments.getString("packageName");
            arguments.getInt("color");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.activities_bottomsheet, viewGroup, false);
        // The catch covers getDialog() returning null when the fragment is not shown as a dialog;
        // the list below is built either way.
        try {
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.intent.action.MAIN", null);
        ArrayList arrayList = new ArrayList();
        for (ResolveInfo resolveInfo : requireContext().getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.packageName.equals(this.packageName)) {
                arrayList.add(resolveInfo.activityInfo.name);
            }
        }
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.container);
        try {
            // For a package that is not installed, getPackageInfo throws NameNotFoundException and
            // the sheet is returned with an empty container. The activities array can be null, for
            // example when the package declares none.
            ActivityInfo[] activityInfoArr = requireContext().getPackageManager().getPackageInfo(this.packageName, 8193).activities;
            if (activityInfoArr != null) {
                for (ActivityInfo activityInfo : activityInfoArr) {
                    // Only exported activities get a row, since those are the ones another app may
                    // start.
                    if (activityInfo.exported) {
                        View itemView = getLayoutInflater().inflate(R.layout.launch_activities_item, (ViewGroup) linearLayout, false);
                        TextView textView = (TextView) itemView.findViewById(R.id.item_classname);
                        ((TextView) itemView.findViewById(R.id.item_packagename)).setText(activityInfo.name);
                        String str = activityInfo.name;
                        // The title is the part after the last dot, e.g. "a.b.MainActivity" gives
                        // "MainActivity". A name with no dot gives lastIndexOf -1, so substring(0)
                        // keeps it whole.
                        textView.setText(str.substring(str.lastIndexOf(".") + 1));
                        itemView.setOnClickListener(new DispatchClickListener(this, activityInfo, (byte) 0));
                        linearLayout.addView(itemView);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /** Kind 0: a tapped row starts that activity of the app; one that cannot be started shows a message. */
    @Override
    public final void onDispatchClick(byte kind, Object value, View view) {
        // kind is not checked, so every click routed here must carry an ActivityInfo.
        ActivityInfo activityInfo = (ActivityInfo) value;
        Intent launch = new Intent();
        launch.setClassName(activityInfo.packageName, activityInfo.name);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(launch);
            // dismiss() runs only after startActivity returns, so a failed launch leaves the sheet
            // open for another choice.
            dismiss();
        } catch (Exception e) {
            android.widget.Toast.makeText(requireContext(), R.string.activity_not_found, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
