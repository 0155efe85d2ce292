/*
 * Writes one value into a package's appdata row through the writable database of owner's DAO, so
 * owner.delegate must be an AppDataDao.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A write of one number for one package to the tag database, run on TagDatabase.singleThreadExecutor,
 * picked by kind:
 * 1 (notes screen, clearing the selected apps' notes): sets the user's rating (appdata.userrating, kept as
 * text) of the package; -1 means no rating.
 */
public final class PackageValueTask implements Runnable {
    public final AppRepository2 owner;
    public final String packageName;
    public final float value;
    public final byte kind;

    public PackageValueTask(AppRepository2 owner, String packageName, float value, byte kind) {
        this.owner = owner;
        this.packageName = packageName;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                AppDataDao dao = (AppDataDao) owner.delegate;
                SupportSQLiteDatabase db = dao.database.getOpenHelper().getWritableDatabase();
                ContentValues values = new ContentValues();
                // The float is stored as its decimal text, so a rating of 4 becomes "4.0" and the
                // no-rating marker -1 becomes "-1.0".
                values.put("userrating", String.valueOf(value));
                // A plain update: a package without an appdata row is left without one, since zero
                // matched rows change nothing.
                db.update("appdata", SQLiteDatabase.CONFLICT_NONE, values, "packagename = ?", new Object[]{packageName});
                return;
            }
            default:
                throw new UnsupportedOperationException("PackageValueTask kind " + kind);
        }
    }
}
