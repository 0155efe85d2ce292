/*
 * Runs one tag-database job, chosen by the owner's type first and by kind second: a
 * DashboardViewModel goes to readNote, a BaseBackupViewModel always reads the note whatever the
 * kind, and any other owner must be an AppRepository2 whose DAO supplies the writable database.
 * View models get results through postValue, since the task runs on the executor thread. Raw SQL
 * bypasses Room's change tracking, so cases 1, 3 and 6 call refreshVersionsAsync afterwards to
 * make observers requery.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A write to the tag database for one name, run on TagDatabase.singleThreadExecutor, picked by
 * kind:
 * 1 (AppActionTask2 1, TagTask 1): deletes the tag of that name and its links (crossRefs).
 * 2 (AppRepository2.removeTag): takes package name off the wishlist (its wishlistdata row);
 * 5 (DispatchRunnable case 11, the notes summary's delete of the selected apps' notes): clears the
 * package's note (appdata notes set to null); the caller then resets its rating with PackageValueTask 1.
 * 6 (AppRepository2.clearPackage, "Delete app?": "This removes the app from the list"): deletes the
 * stored app (its appdata row) and its tag links (crossRefs).
 * 3 (PackageActionTask 0, AppActionTask2 9: "Clear N apps from this tag"): deletes the links
 * (crossRefs) of the tag of that name; the tag stays.
 * 0 (owner a BaseBackupViewModel, BackupDetailsFragment of an app not installed): posts the stored
 * note of package name (null when there is none) to notes, which shows the notes icon.
 * For the notes screen the owner is its DashboardViewModel (NotesFragment), and kind reads the
 * stored appdata row of package name: 1 the user's rating (stars) into backupAppsSource, 2 the
 * note into unusedAppsSource; 3 (its backup button without "pr") backs the package up through the
 * backup service, as the other screens' single-app backups do.
 * Other kinds belong to other callers and are added here with their code.
 */
public final class PackageTask implements Runnable {
    public final Object owner;
    public final String name;
    public final byte kind;

    public PackageTask(Object owner, String name, byte kind) {
        this.owner = owner;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (owner instanceof DashboardViewModel) {
            readNote((DashboardViewModel) owner);
            return;
        }
        if (owner instanceof BaseBackupViewModel) {
            // No stored row posts null, the same as a row without a note.
            AppData data = ((BaseBackupViewModel) owner).repository.getTagInfo(name);
            ((BaseBackupViewModel) owner).notes.postValue(data == null ? null : data.notes);
            return;
        }
        switch (kind) {
            case 1: {
                // AppActionTask2 1 (the tags tab's delete): the tag's links, then the tag.
                SupportSQLiteDatabase db = database();
                // Links go first because their subquery finds the tag by name; deleting tagdata
                // first would leave its crossRefs rows behind, unmatched by the subquery.
                db.execSQL("DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)", new Object[]{name});
                db.execSQL("DELETE FROM tagdata WHERE name = ?", new Object[]{name});
                // Written past Room, so its observers (the tags tab) are told of the change.
                ((AppDataDao) ((AppRepository2) owner).delegate).database.getInvalidationTracker().refreshVersionsAsync();
                return;
            }
            case 2: {
                SupportSQLiteDatabase db = database();
                // Deletes every wishlist row of the package; finding none is not an error.
                db.delete("wishlistdata", "packagename = ?", new Object[]{name});
                return;
            }
            case 3:
                // Unlike case 1 the tagdata row is untouched, so no second statement follows.
                database().execSQL("DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)", new Object[]{name});
                ((AppDataDao) ((AppRepository2) owner).delegate).database.getInvalidationTracker().refreshVersionsAsync();
                return;
            case 5: {
                // The same statement as the DAO's clear-notes query (WorkSpecQuery 0), the package bound.
                SupportSQLiteDatabase db = database();
                db.execSQL("UPDATE appdata SET notes=(null) WHERE packagename = (?)", new Object[]{name});
                return;
            }
            case 6: {
                SupportSQLiteDatabase db = database();
                // Both deletes commit together or not at all; links go first because their
                // subquery needs the appdata rows that the second delete removes.
                db.beginTransaction();
                try {
                    db.delete("crossRefs", "appid IN (SELECT appid FROM appdata WHERE packagename = ?)", new Object[]{name});
                    db.delete("appdata", "packagename = ?", new Object[]{name});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                ((AppDataDao) ((AppRepository2) owner).delegate).database.getInvalidationTracker().refreshVersionsAsync();
                return;
            }
            default:
                throw new UnsupportedOperationException("PackageTask kind " + kind + " is not written yet");
        }
    }

    private void readNote(DashboardViewModel model) {
        // Kind 3 writes nothing: it sends the one package as a single-element "packages" array on
        // the service intent.
        if (kind == 3) {
            android.content.Intent intent = NetworkUtils.createServiceIntent(model.getApplication());
            intent.putExtra("packages", new String[]{name});
            model.getApplication().startService(intent);
            return;
        }
        if (kind != 1 && kind != 2) {
            throw new UnsupportedOperationException("PackageTask kind " + kind + " of the notes screen is not written yet");
        }
        // The owner is a view model here, so the database comes from the TagDatabase singleton
        // rather than a repository DAO.
        SupportSQLiteDatabase db = flar2.appdashboard.tags.TagDatabase.getInstance(model.getApplication()).getOpenHelper().getReadableDatabase();
        // Only the first matching row is read; when the package has no row nothing is posted and
        // observers keep their last value, and the cursor closes on every path.
        try (android.database.Cursor row = db.query("SELECT notes, stars FROM appdata WHERE packagename = (?)", new Object[]{name})) {
            if (row.moveToFirst()) {
                if (kind == 2) {
                    model.unusedAppsSource.postValue(row.isNull(0) ? null : row.getString(0));
                } else {
                    model.backupAppsSource.postValue(row.getInt(1));
                }
            }
        }
    }

    private SupportSQLiteDatabase database() {
        // Valid only for AppRepository2 owners whose delegate is an AppDataDao; any other owner
        // fails with a ClassCastException.
        AppDataDao dao = (AppDataDao) ((AppRepository2) owner).delegate;
        return dao.database.getOpenHelper().getWritableDatabase();
    }
}
