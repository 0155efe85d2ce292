/*
 * Runs one of four single-row SQL statements on the connection passed to map, picked by queryType,
 * with workSpecId bound as the only parameter. Kind 0 clears notes for a package and returns null.
 * Kind 1 returns the package's userrating text. Kind 2 returns a tag's color as an int. Kind 3
 * returns a developer's iconurl. Every statement is closed in a finally block, whether or not it
 * throws, and any other kind throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class WorkSpecQuery implements Mapper {
	public final byte queryType;
	public final String workSpecId;

	public WorkSpecQuery(String workSpecId, byte queryType) {
		this.queryType = queryType;
		this.workSpecId = workSpecId;
	}

	@Override
	public final Object map(Object ___dbo) {
		switch (this.queryType) {
			case 0:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					SqliteStatement _stmt = _db.prepare("UPDATE appdata SET notes=(null) WHERE packagename = (?)");
					try {
						// A null id is bound as SQL NULL, and "packagename = NULL" matches no row,
						// so nothing is updated.
						if (this.workSpecId == null) {
							_stmt.bindNull(1);
						} else {
							_stmt.bindText(1, this.workSpecId);
						}

						// A single step runs the update; the changed-row count is not checked, so
						// an unknown package is a silent no-op.
						_stmt.step();
					} finally {
						_stmt.close();
					}

					return null;
				}
			case 1:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					SqliteStatement _stmt = _db.prepare("SELECT userrating FROM appdata WHERE packagename = (?)");
					try {
						if (this.workSpecId == null) {
							_stmt.bindNull(1);
						} else {
							_stmt.bindText(1, this.workSpecId);
						}

						// Yields null both when no row matches and when the column holds NULL;
						// only the first matching row is read.
						return _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
					} finally {
						_stmt.close();
					}
				}
			case 2:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					SqliteStatement _stmt = _db.prepare("SELECT color FROM tagdata WHERE name = (?)");
					try {
						if (this.workSpecId == null) {
							_stmt.bindNull(1);
						} else {
							_stmt.bindText(1, this.workSpecId);
						}

						// The long is narrowed to int and boxed; when no tag has that name the
						// result is 0, not null.
						return _stmt.step() ? (int) _stmt.getLong(0) : 0;
					} finally {
						_stmt.close();
					}
				}
			case 3:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					SqliteStatement _stmt = _db.prepare("SELECT iconurl FROM devdata WHERE name = (?)");
					try {
						if (this.workSpecId == null) {
							_stmt.bindNull(1);
						} else {
							_stmt.bindText(1, this.workSpecId);
						}

						return _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
					} finally {
						_stmt.close();
					}
				}
			// Kinds 4 to 16 and the default worktag query (WorkManager's own work-spec queries) are in
			// WorkSpecQuery_LibraryParts; the app reaches WorkManager through androidx.work.WorkManager.
			default:
				throw new UnsupportedOperationException("WorkSpecQuery kind " + this.queryType);
		}
	}
}
