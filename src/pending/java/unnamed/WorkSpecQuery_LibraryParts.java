/*
 * Runs one parameterised SQL statement against a work-spec database and turns its rows into a Java
 * value, with the statement chosen by queryType and its single parameter taken from workSpecId. A
 * caller sets both public fields, then calls map with an open connection. Each branch follows the
 * same order: cast the connection, prepare, bind parameter 1, step through the rows, close the
 * statement in a finally block, and return the result as Object. That result may be a list, a
 * ChangeItem, a State, an Integer, a Boolean or Unit.INSTANCE, so the caller must know which kind
 * it asked for.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Library parts of WorkSpecQuery, moved unchanged out of it: WorkManager's own work-spec queries
 * (kinds 4 to 16 and the default worktag query). Only WorkManager copies build these kinds.
 */
final class WorkSpecQuery_LibraryParts {
	/**
	 * Picks the branch in map; values 4 to 16 have their own statements and every other byte falls
	 * through to the tag query.
	 */
	public byte queryType;
	/**
	 * Bound as text to the only placeholder in each statement; in kinds 9 and 10 it is matched
	 * against workname.name rather than a spec id.
	 */
	public String workSpecId;

	/**
	 * The argument must be a DatabaseConnection or the cast throws ClassCastException before any
	 * SQL runs; if bind or step throws instead, the finally block still closes the statement
	 * before the exception propagates.
	 */
	public final Object map(Object ___dbo) {
		switch (this.queryType) {
			case 4:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Returns the names linked to the spec through workname rows, one entry per
					// row, so a name stored twice would appear twice.
					SqliteStatement _stmt = _db.prepare("SELECT name FROM workname WHERE work_spec_id=?");
					ArrayList names;
					try {
						// From here on there is no bindNull branch; only cases 0 to 3 handle a
						// null workSpecId explicitly.
						_stmt.bindText(1, this.workSpecId);
						names = new ArrayList<>();
						// Collects every matching row in statement order; no match gives an empty
						// list, never null.
						while (_stmt.step()) {
							names.add(_stmt.getText(0));
						}
					} finally {
						// Closing in finally releases the prepared statement on both the normal
						// and the exceptional path; the list built so far is returned only on the
						// normal path.
						_stmt.close();
					}

					return names;
				}
			case 5:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Removes every progress row for the id; zero deleted rows is not
					// distinguished from several, and Unit.INSTANCE only signals completion.
					SqliteStatement _stmt = _db.prepare("DELETE from WorkProgress where work_spec_id=?");
					try {
						_stmt.bindText(1, this.workSpecId);
						_stmt.step();
					} finally {
						_stmt.close();
					}

					return Unit.INSTANCE;
				}
			case 6:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Reads the whole workspec row for one id and rebuilds it as a ChangeItem,
					// with the nine constraint columns grouped into a Constraints object.
					SqliteStatement _stmt = _db.prepare("SELECT * FROM workspec WHERE id=?");
					ChangeItem it;
					try {
						_stmt.bindText(1, this.workSpecId);
						// Columns of SELECT * are found by name, so this mapping does not depend
						// on the table's column order.
						int _columnIndexOfId = CursorUtil.getColumnIndex(_stmt, "id");
						int _columnIndexOfState = CursorUtil.getColumnIndex(_stmt, "state");
						int _columnIndexOfWorkerClassName = CursorUtil.getColumnIndex(_stmt, "worker_class_name");
						int _columnIndexOfInputMergerClassName = CursorUtil.getColumnIndex(_stmt, "input_merger_class_name");
						int _columnIndexOfInput = CursorUtil.getColumnIndex(_stmt, "input");
						int _columnIndexOfOutput = CursorUtil.getColumnIndex(_stmt, "output");
						int _columnIndexOfInitialDelay = CursorUtil.getColumnIndex(_stmt, "initial_delay");
						int _columnIndexOfIntervalDuration = CursorUtil.getColumnIndex(_stmt, "interval_duration");
						int _columnIndexOfFlexDuration = CursorUtil.getColumnIndex(_stmt, "flex_duration");
						int _columnIndexOfRunAttemptCount = CursorUtil.getColumnIndex(_stmt, "run_attempt_count");
						int _columnIndexOfBackoffPolicy = CursorUtil.getColumnIndex(_stmt, "backoff_policy");
						int _columnIndexOfBackoffDelayDuration = CursorUtil.getColumnIndex(_stmt, "backoff_delay_duration");
						int _columnIndexOfLastEnqueueTime = CursorUtil.getColumnIndex(_stmt, "last_enqueue_time");
						int _columnIndexOfMinimumRetentionDuration = CursorUtil.getColumnIndex(_stmt, "minimum_retention_duration");
						int _columnIndexOfScheduleRequestedAt = CursorUtil.getColumnIndex(_stmt, "schedule_requested_at");
						int _columnIndexOfRunInForeground = CursorUtil.getColumnIndex(_stmt, "run_in_foreground");
						int _columnIndexOfOutOfQuotaPolicy = CursorUtil.getColumnIndex(_stmt, "out_of_quota_policy");
						int _columnIndexOfPeriodCount = CursorUtil.getColumnIndex(_stmt, "period_count");
						int _columnIndexOfGeneration = CursorUtil.getColumnIndex(_stmt, "generation");
						int _columnIndexOfNextScheduleTimeOverride = CursorUtil.getColumnIndex(_stmt, "next_schedule_time_override");
						int _columnIndexOfNextScheduleTimeOverrideGeneration = CursorUtil.getColumnIndex(_stmt, "next_schedule_time_override_generation");
						int _columnIndexOfStopReason = CursorUtil.getColumnIndex(_stmt, "stop_reason");
						int _columnIndexOfTraceTag = CursorUtil.getColumnIndex(_stmt, "trace_tag");
						int _columnIndexOfBackoffOnSystemInterruptions = CursorUtil.getColumnIndex(_stmt, "backoff_on_system_interruptions");
						int _columnIndexOfRequiredNetworkType = CursorUtil.getColumnIndex(_stmt, "required_network_type");
						int _columnIndexOfRequiredNetworkRequest = CursorUtil.getColumnIndex(_stmt, "required_network_request");
						int _columnIndexOfRequiresCharging = CursorUtil.getColumnIndex(_stmt, "requires_charging");
						int _columnIndexOfRequiresDeviceIdle = CursorUtil.getColumnIndex(_stmt, "requires_device_idle");
						int _columnIndexOfRequiresBatteryNotLow = CursorUtil.getColumnIndex(_stmt, "requires_battery_not_low");
						int _columnIndexOfRequiresStorageNotLow = CursorUtil.getColumnIndex(_stmt, "requires_storage_not_low");
						int _columnIndexOfContentTriggerUpdateDelayMillis = CursorUtil.getColumnIndex(_stmt, "trigger_content_update_delay");
						int _columnIndexOfContentTriggerMaxDelayMillis = CursorUtil.getColumnIndex(_stmt, "trigger_max_content_delay");
						int _columnIndexOfContentUriTriggers = CursorUtil.getColumnIndex(_stmt, "content_uri_triggers");
						// Only the first row is read, and an unknown id gives null. The lookups
						// above run even when no row follows.
						if (_stmt.step()) {
							String id = _stmt.getText(_columnIndexOfId);
							// Integer-coded columns are read as long, narrowed with an int cast,
							// then mapped by a NetworkUtils converter; the same pattern serves
							// backoff policy, quota policy and network type below.
							State state = NetworkUtils.toState((int) _stmt.getLong(_columnIndexOfState));
							String workerClassName = _stmt.getText(_columnIndexOfWorkerClassName);
							String inputMergerClassName = _stmt.getText(_columnIndexOfInputMergerClassName);
							// Input and output are stored as blobs and decoded by
							// DataConverter.fromByteArray.
							Data input = DataConverter.fromByteArray(_stmt.getBlob(_columnIndexOfInput));
							Data output = DataConverter.fromByteArray(_stmt.getBlob(_columnIndexOfOutput));
							long initialDelay = _stmt.getLong(_columnIndexOfInitialDelay);
							long intervalDuration = _stmt.getLong(_columnIndexOfIntervalDuration);
							long flexDuration = _stmt.getLong(_columnIndexOfFlexDuration);
							// The int cast keeps only the low 32 bits of the stored long, as Java
							// narrowing does; the same applies to period_count, generation and
							// stop_reason.
							int runAttemptCount = (int) _stmt.getLong(_columnIndexOfRunAttemptCount);
							BackoffPolicy backoffPolicy = NetworkUtils.toBackoffPolicy((int) _stmt.getLong(_columnIndexOfBackoffPolicy));
							long backoffDelayDuration = _stmt.getLong(_columnIndexOfBackoffDelayDuration);
							long lastEnqueueTime = _stmt.getLong(_columnIndexOfLastEnqueueTime);
							long minimumRetentionDuration = _stmt.getLong(_columnIndexOfMinimumRetentionDuration);
							long scheduleRequestedAt = _stmt.getLong(_columnIndexOfScheduleRequestedAt);
							// Booleans are stored as integers and read with != 0, so 1 gives true
							// and 0 gives false; the four requires_ columns below use the same
							// rule.
							boolean runInForeground = (int) _stmt.getLong(_columnIndexOfRunInForeground) != 0;
							OutOfQuotaPolicy outOfQuotaPolicy = NetworkUtils.toOutOfQuotaPolicy((int) _stmt.getLong(_columnIndexOfOutOfQuotaPolicy));
							int periodCount = (int) _stmt.getLong(_columnIndexOfPeriodCount);
							int generation = (int) _stmt.getLong(_columnIndexOfGeneration);
							long nextScheduleTimeOverride = _stmt.getLong(_columnIndexOfNextScheduleTimeOverride);
							int nextScheduleTimeOverrideGeneration = (int) _stmt.getLong(_columnIndexOfNextScheduleTimeOverrideGeneration);
							int stopReason = (int) _stmt.getLong(_columnIndexOfStopReason);
							String traceTag;
							// trace_tag and backoff_on_system_interruptions are the only columns
							// checked with isNull; the others are read directly.
							if (_stmt.isNull(_columnIndexOfTraceTag)) {
								traceTag = null;
							} else {
								traceTag = _stmt.getText(_columnIndexOfTraceTag);
							}

							Integer backoffValue;
							if (_stmt.isNull(_columnIndexOfBackoffOnSystemInterruptions)) {
								backoffValue = null;
							} else {
								backoffValue = (int) _stmt.getLong(_columnIndexOfBackoffOnSystemInterruptions);
							}

							// Tri-state flag: NULL stays null, 0 gives false, and any other value
							// gives true (for example 2 gives true).
							Boolean backoffOnSystemInterruptions = backoffValue != null ? Boolean.valueOf(backoffValue.intValue() != 0) : null;
							NetworkType requiredNetworkType = NetworkUtils.toNetworkType((int) _stmt.getLong(_columnIndexOfRequiredNetworkType));
							// The network request is rebuilt from a blob, while the network type
							// is rebuilt from an integer code.
							NetworkRequest requiredNetworkRequest = NetworkUtils.toNetworkRequest(_stmt.getBlob(_columnIndexOfRequiredNetworkRequest));
							boolean requiresCharging = (int) _stmt.getLong(_columnIndexOfRequiresCharging) != 0;
							boolean requiresDeviceIdle = (int) _stmt.getLong(_columnIndexOfRequiresDeviceIdle) != 0;
							boolean requiresBatteryNotLow = (int) _stmt.getLong(_columnIndexOfRequiresBatteryNotLow) != 0;
							boolean requiresStorageNotLow = (int) _stmt.getLong(_columnIndexOfRequiresStorageNotLow) != 0;
							long contentTriggerUpdateDelay = _stmt.getLong(_columnIndexOfContentTriggerUpdateDelayMillis);
							long contentTriggerMaxDelay = _stmt.getLong(_columnIndexOfContentTriggerMaxDelayMillis);
							// Content URI triggers come back as a LinkedHashSet, so the converter
							// decides their iteration order.
							LinkedHashSet contentUriTriggers = NetworkUtils.toContentUriTriggers(_stmt.getBlob(_columnIndexOfContentUriTriggers));
							// Constraints must be built before ChangeItem because it is passed as
							// one argument; the constructor takes the network request first and
							// the network type second, the reverse of the order in which they are
							// read.
							Constraints constraints = new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging,
									requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentTriggerUpdateDelay,
									contentTriggerMaxDelay, contentUriTriggers);
							// Arguments are positional and must follow the constructor order
							// exactly: constraints go between flexDuration and runAttemptCount,
							// and several neighbouring long and int values would still compile if
							// swapped.
							it = new ChangeItem(id,
									state,
									workerClassName,
									inputMergerClassName,
									input,
									output,
									initialDelay,
									intervalDuration,
									flexDuration,
									constraints,
									runAttemptCount,
									backoffPolicy,
									backoffDelayDuration,
									lastEnqueueTime,
									minimumRetentionDuration,
									scheduleRequestedAt,
									runInForeground,
									outOfQuotaPolicy,
									periodCount,
									generation,
									nextScheduleTimeOverride,
									nextScheduleTimeOverrideGeneration,
									stopReason,
									traceTag,
									backoffOnSystemInterruptions);
						} else {
							it = null;
						}
					} finally {
						_stmt.close();
					}

					return it;
				}
			case 7:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Fetches only the state column of one spec.
					SqliteStatement _stmt = _db.prepare("SELECT state FROM workspec WHERE id=?");
					try {
						_stmt.bindText(1, this.workSpecId);
						// Null when the id is unknown or its state column is NULL; otherwise the
						// stored integer goes through toState.
						if (_stmt.step()) {
							Integer value;
							if (_stmt.isNull(0)) {
								value = null;
							} else {
								value = (int) _stmt.getLong(0);
							}

							if (value != null) {
								return NetworkUtils.toState(value);
							}
						}

						// Also reached when step found a row whose state is NULL, because value
						// then stays null.
						return null;
					} finally {
						// The finally block runs after the return value is computed, so the
						// statement is closed on every path out of this branch.
						_stmt.close();
					}
				}
			case 8:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Deletes the spec row itself; rows in other tables that refer to this id are
					// not touched by this statement.
					SqliteStatement _stmt = _db.prepare("DELETE FROM workspec WHERE id=?");
					try {
						_stmt.bindText(1, this.workSpecId);
						_stmt.step();
					} finally {
						_stmt.close();
					}

					return Unit.INSTANCE;
				}
			case 9:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// The parameter is a work name here. Returns id and state for every workspec
					// carrying that name, or an empty list.
					SqliteStatement _stmt = _db.prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
					ArrayList items;
					try {
						_stmt.bindText(1, this.workSpecId);
						items = new ArrayList<>();
						while (_stmt.step()) {
							// Rows arrive in whatever order SQLite produces; nothing sorts them.
							String id = _stmt.getText(0);
							State state = NetworkUtils.toState((int) _stmt.getLong(1));
							// A fresh WorkSpecIdAndState is filled per row by assigning its fields
							// directly.
							WorkSpecIdAndState item = new WorkSpecIdAndState();
							item.id = id;
							item.state = state;
							items.add(item);
						}
					} finally {
						_stmt.close();
					}

					return items;
				}
			case 10:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Keeps only specs with this name whose stored state code is not 2, 3 or 5.
					SqliteStatement _stmt = _db.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
					ArrayList ids;
					try {
						_stmt.bindText(1, this.workSpecId);
						ids = new ArrayList<>();
						while (_stmt.step()) {
							ids.add(_stmt.getText(0));
						}
					} finally {
						_stmt.close();
					}

					return ids;
				}
			case 11:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// SQL evaluates every SET expression against the row as it was before the
					// update. So stop_reason becomes 1 only if the old state was 1, regardless of
					// state=5 being listed after it.
					SqliteStatement _stmt = _db.prepare("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
					int it;
					try {
						_stmt.bindText(1, this.workSpecId);
						_stmt.step();
						// Read straight after step, before any other statement runs on _db. An
						// unknown id gives 0.
						it = WorkDatabaseUtils.changedRowCount(_db);
					} finally {
						_stmt.close();
					}

					// The count is boxed to Integer when returned as Object; 1 means the id
					// existed, 0 means it did not.
					return it;
				}
			case 12:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// COUNT(*) > 0 always yields exactly one row, so the result is true only for a
					// matching id with state 0 and schedule_requested_at not -1.
					SqliteStatement _stmt = _db.prepare("SELECT COUNT(*) > 0 FROM workspec WHERE id=? AND state=0 AND schedule_requested_at<>-1");
					boolean _tmp = false;
					try {
						_stmt.bindText(1, this.workSpecId);
						// The step check guards the read; the comparison column is 0 or 1, so for
						// example 1 sets _tmp to true.
						if (_stmt.step() && (int) _stmt.getLong(0) != 0) {
							_tmp = true;
						}
					} finally {
						_stmt.close();
					}

					return _tmp;
				}
			case 13:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Resets the attempt counter and returns whatever
					// WorkDatabaseUtils.changedRowCount reports right after the update.
					SqliteStatement _stmt = _db.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
					int it;
					try {
						_stmt.bindText(1, this.workSpecId);
						_stmt.step();
						it = WorkDatabaseUtils.changedRowCount(_db);
					} finally {
						_stmt.close();
					}

					return it;
				}
			case 14:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// An unknown id changes nothing, and no count is returned to show it.
					SqliteStatement _stmt = _db.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
					try {
						_stmt.bindText(1, this.workSpecId);
						_stmt.step();
					} finally {
						_stmt.close();
					}

					return Unit.INSTANCE;
				}
			case 15:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Yields one output per prerequisite row in the dependency table. SQL defines
					// no order for these results.
					SqliteStatement _stmt = _db.prepare("SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
					ArrayList outputs;
					try {
						_stmt.bindText(1, this.workSpecId);
						outputs = new ArrayList<>();
						while (_stmt.step()) {
							// Each output blob is decoded separately, so the list holds one Data
							// per matching spec.
							outputs.add(DataConverter.fromByteArray(_stmt.getBlob(0)));
						}
					} finally {
						_stmt.close();
					}

					return outputs;
				}
			case 16:
				{
					DatabaseConnection _db = (DatabaseConnection) ___dbo;
					// Adds one to the counter in SQL, so for example a stored 2 becomes 3 without
					// reading it first; the returned count is 0 when the id matches no row.
					SqliteStatement _stmt = _db.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
					int it;
					try {
						_stmt.bindText(1, this.workSpecId);
						_stmt.step();
						it = WorkDatabaseUtils.changedRowCount(_db);
					} finally {
						_stmt.close();
					}

					return it;
				}
			// Every queryType outside 0 to 16, negative bytes included, runs the tag query.
			// DISTINCT drops repeated tags for the same spec.
			default: {
				DatabaseConnection _db = (DatabaseConnection) ___dbo;
				// Reads the tags stored in worktag for the given id.
				SqliteStatement _stmt = _db.prepare("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
				ArrayList tags;
				try {
					_stmt.bindText(1, this.workSpecId);
					// No matching rows leave this list empty rather than null.
					tags = new ArrayList<>();
					while (_stmt.step()) {
						tags.add(_stmt.getText(0));
					}
				} finally {
					_stmt.close();
				}

				return tags;
			}
		}
	}
}
