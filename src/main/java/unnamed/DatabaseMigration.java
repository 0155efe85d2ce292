/*
 * Runs the same body for every upgrade step: migrate reads neither step nor the version pair. It
 * first issues the create statement for each table index in OpenHelper.KEYS. It then walks
 * OpenHelper.COLUMNS and issues one ADD COLUMN per column through a helper that ignores
 * duplicate-column failures.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.strings.misc.MiscStrings;
import flar2.appdashboard.tags.TagDatabase;
import ui.strings.UiStrings;

/**
 * One step of the tag database upgrade (TagDatabase.MIGRATION_x_y). step tells the steps apart.
 * Every step brings the tables up to the schema of OpenHelper: missing tables are created and
 * missing columns added, a column that is already there is left as it is, so any stored version
 * from 8 on reaches version 25 by running the steps in order.
 */
public final class DatabaseMigration extends Migration {
    public final byte step;

    public DatabaseMigration(int startVersion, int endVersion, byte step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // One create statement per table index, so KEYS and createTableSql must cover the same
        // indices.
        for (int i = 0; i < OpenHelper.KEYS.length; i++) {
            database.execSQL(OpenHelper.createTableSql(i));
        }
        for (String[] table : OpenHelper.COLUMNS) {
            // Starts at 1 because slot 0 of each COLUMNS row holds the table name, not a column
            // definition.
            for (int c = 1; c < table.length; c++) {
                String column = table[c];
                String sql;
                // These two appdata columns take prepared SQL strings instead of the generic ALTER
                // built below; any other column uses the plain form.
                if (table[0].equals("appdata") && column.startsWith("`contentrating`")) {
                    sql = MiscStrings.addContentRatingSql;
                } else if (table[0].equals("appdata") && column.startsWith("`categoryid`")) {
                    sql = UiStrings.addCategoryIdColumnSql;
                } else {
                    sql = "ALTER TABLE " + table[0] + " ADD COLUMN " + column;
                }
                // A column that already exists makes this statement fail, and the helper swallows
                // that error, so the loop goes on to the next column.
                TagDatabase.executeIgnoringDuplicateColumn(database, sql);
            }
        }
    }
}
