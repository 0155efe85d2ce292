/*
 * Reads one row from the tag database on a background thread and applies it to the sheet on the
 * main thread through view.post. The query runs only for a package that is not installed and has a
 * known name. Values are applied only if the sheet is still added when the posted code runs. Each
 * value is applied only when it is non-empty, so missing data leaves the sheet's text unchanged.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagDatabase;

/**
 * Background step of the app options sheet (AppOptionsBottomSheet): for an app that is not
 * installed, the name and the store's latest version stored for it (appdata) replace the sheet's
 * title and "not installed" line once read. Installed apps keep what the sheet showed.
 */
public final class WebDavCertificateTask implements Runnable {
    public final AppOptionsBottomSheet sheet;
    public final boolean installed;
    public final TextView versionText;
    public final View view;

    public WebDavCertificateTask(AppOptionsBottomSheet sheet, boolean installed, TextView versionText, View view) {
        this.sheet = sheet;
        this.installed = installed;
        this.versionText = versionText;
        this.view = view;
    }

    @Override
    public void run() {
        if (installed || sheet.packageName == null) {
            return;
        }
        String name = null;
        String version = null;
        try {
            // The package name is bound as a query argument, not joined into the SQL text.
            Cursor cursor = TagDatabase.getInstance(view.getContext().getApplicationContext()).getOpenHelper().getReadableDatabase()
                    .query("SELECT appname, latestVersionName FROM appdata WHERE packagename = ?", new Object[]{sheet.packageName});
            try {
                // Only the first matching row is used; no row leaves both values null.
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    version = cursor.getString(1);
                }
            } finally {
                // The cursor is closed in finally so it is released even if reading a column
                // throws.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read changes nothing on screen.
            return;
        }
        // These are copied into final locals because the lambda can only capture effectively final
        // values, and name and version are reassigned above.
        final String storedName = name;
        final String storedVersion = version;
        view.post(() -> {
            // The sheet may have been dismissed while the query ran, and getString on a detached
            // fragment throws, so the update stops here.
            if (!sheet.isAdded()) {
                return;
            }
            if (storedName != null && !storedName.isEmpty()) {
                ((TextView) view.findViewById(R.id.title)).setText(storedName);
            }
            if (storedVersion != null && !storedVersion.isEmpty()) {
                // The line joins the not-installed text, a middle dot between two spaces on each
                // side, and the version label with the stored version.
                versionText.setText(sheet.getString(R.string.not_installed) + "  \u00b7  " + sheet.getString(R.string.version) + " " + storedVersion);
            }
        });
    }
}
