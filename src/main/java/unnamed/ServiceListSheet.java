/*
 * Builds its whole view in code from the fragment arguments: a vertical LinearLayout inside a
 * ScrollView, with a title line and then one TextView per service. Nothing is kept between calls;
 * each onCreateView reads the arguments again, and missing arguments give an empty list under a
 * generic title.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;

import java.util.ArrayList;

/**
 * Bottom sheet listing one package's running services (arguments "pkg", "uid" and "services",
 * an ArrayList of SnapshotInfo): the app label, then per service its class, process, whether it
 * runs in the foreground and the memory of its process.
 */
public final class ServiceListSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments();
        String pkg = args == null ? null : args.getString("pkg");
        ArrayList services = args == null ? null : args.getParcelableArrayList("services");
        // 16dp converted to pixels for the current screen density; half of it pads each row above
        // and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText(pkg == null ? context.getString(R.string.services) : AppUtils.getAppLabel(context, pkg));
        list.addView(title);

        // Each element must be a SnapshotInfo; anything else fails at the cast.
        if (services != null) {
            for (Object item : services) {
                SnapshotInfo service = (SnapshotInfo) item;
                TextView row = new TextView(context);
                row.setPadding(0, padding / 2, 0, padding / 2);
                StringBuilder text = new StringBuilder();
                String className = service.path == null ? "" : service.path;
                // Only a class under the package itself is shortened, keeping the leading dot:
                // path "com.x.Svc" with pkg "com.x" shows ".Svc", while "com.y.Svc" is shown
                // whole.
                if (pkg != null && className.startsWith(pkg + ".")) {
                    className = className.substring(pkg.length());
                }
                text.append(className);
                if (service.mimeType != null) {
                    text.append('\n').append(service.mimeType);
                }
                if (service.hidden) {
                    text.append('\n').append(context.getString(R.string.taskmgr_foreground));
                }
                // depth is treated as kilobytes, so 2048 becomes 2,097,152 bytes for the
                // formatter; zero or negative values add no line.
                if (service.depth > 0) {
                    text.append('\n').append(Formatter.formatShortFileSize(context, service.depth * 1024L));
                }
                row.setText(text);
                list.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
