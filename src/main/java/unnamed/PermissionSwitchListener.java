/*
 * Turns a user flip of the switch into a grant or revoke call run on MainApp.threadPool. The row's
 * entry and the fragment's package are read on the main thread at click time, and only plain
 * values are captured by the background task, so it never reads the list or the fragment later.
 */
package unnamed;

import android.widget.CompoundButton;

import flar2.appdashboard.permissions.PermissionsFragment;

import java.util.List;

/**
 * The grant switch of a permission row on an app's permissions screen (AppListAdapter2 mode 3,
 * PermissionsFragment as adapter.fragment): a change by the user grants or revokes the row's
 * permission for the screen's app (pm grant / pm revoke, as root or through Shizuku) on a worker
 * thread.
 */
public final class PermissionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AppListAdapter2 adapter;
    public final PermissionSwitchHolder holder;
    public final byte kind;

    public PermissionSwitchListener(AppListAdapter2 adapter, PermissionSwitchHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the user's own change counts, not a checked state set while binding.
        if (!button.isPressed()) {
            return;
        }
        try {
            List list = ((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).getCurrentList();
            int position = holder.getBindingAdapterPosition();
            if (position < 0 || position >= list.size()) {
                // Stale or removed rows are ignored, and no call is made for them.
                return;
            }
            PermissionEntry entry = (PermissionEntry) list.get(position);
            PermissionsFragment fragment = (PermissionsFragment) adapter.fragment;
            // The application is captured instead of the fragment, so the task can still run if
            // the screen closes first.
            android.app.Application application = fragment.requireActivity().getApplication();
            String packageName = fragment.packageName;
            // When the entry has no permission name, its packageName field is used as the
            // permission instead.
            String permission = entry.permissionName != null ? entry.permissionName : entry.packageName;
            // isChecked true grants and false revokes; failures of the shell call are printed on
            // the worker thread and never reach the main thread.
            flar2.appdashboard.MainApp.threadPool.execute(() -> {
                try {
                    AppShellUtils.setPermissionGranted(application, isChecked, permission, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
