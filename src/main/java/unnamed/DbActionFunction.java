/*
 * A Mapper whose kind byte picks one of several database or callback actions, with first and
 * second holding that action's inputs. map receives the connection, or for kind 8 a value, and
 * runs the chosen action. Statements it prepares are closed before it returns or throws.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DbActionFunction implements Mapper {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * The first argument becomes first, the second becomes second, and the byte becomes kind, so
     * callers must match the casts in map for that kind.
     */
    public DbActionFunction(Object listener, Object taskHandle, byte dispatchState) {
        this.kind = dispatchState;
        this.first = listener;
        this.second = taskHandle;
    }


    @Override
    public final Object map(Object ctx) {
        int i = 0;
        switch(this.kind) {
            case 8: {
                ObserverList channel = (ObserverList) this.first;
                ResultCallback consumer = (ResultCallback) this.second;
                // compareAndSet lets only one call through for each time pending was set to true;
                // calls made while it is false deliver nothing.
                if (channel.pending.compareAndSet(true, false)) {
                    consumer.onResult(ctx);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                String sql = (String) this.first;
                StatementTask statementCaller = (StatementTask) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                SqliteStatement stmt = connection.prepare(sql);
                try {
                    ((DispatchFunction) statementCaller.binder).invoke(stmt);
                    boolean hasData = stmt.step();
                    if (hasData) {
                        long value = stmt.getLong(0);
                        // Only the first column of the first row is read, and it is truncated to
                        // int, so 4294967297 becomes 1; with no row the result stays 0.
                        i = (int) value;
                    }
                    return i;
                } finally {
                    stmt.close();
                }
            }
            case 11: {
                AppDataDao dao = (AppDataDao) this.first;
                TagRecord tag = (TagRecord) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                dao.tagTaskA.execute(connection, tag);
                return null;
            }
            case 12: {
                AppDataDao dao = (AppDataDao) this.first;
                AppEntryLinkDeveloper link = (AppEntryLinkDeveloper) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                dao.developerTaskA.execute(connection, link);
                return null;
            }
            case 13: {
                AppDataDao dao = (AppDataDao) this.first;
                ArrayList tagRefs = (ArrayList) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                // Throws NullPointerException here if the connection is null, before any statement
                // is prepared.
                connection.getClass();
                SqliteStatement stmt = connection.prepare("INSERT OR REPLACE INTO `crossRefs` (`tagid`,`appid`) VALUES (?,?)");
                try {
                    for (Object ref : tagRefs) {
                        // Null entries are skipped; after each row, reset lets the same prepared
                        // statement be bound again.
                        if (ref != null) {
                            TaskHandle.bindCrossRef(stmt, ref);
                            stmt.step();
                            stmt.reset();
                        }
                    }
                } catch (Throwable e) {
                    // On failure the statement is closed with the error attached and the error is
                    // rethrown; on success it is closed with null.
                    SqlUtils.closeFinally(stmt, e);
                    throw e;
                }
                SqlUtils.closeFinally(stmt, null);
                return null;
            }
            case 14: {
                String sql = (String) this.first;
                ArrayList args = (ArrayList) this.second;
                SqliteStatement stmt = ((DatabaseConnection) ctx).prepare(sql);
                try {
                    int index = 1;
                    // Parameters are 1-based, so the first list element binds to index 1, and a
                    // null element binds SQL NULL.
                    for (Object arg : args) {
                        String text = (String) arg;
                        if (text == null) {
                            stmt.bindNull(index);
                        } else {
                            stmt.bindText(index, text);
                        }
                        index++;
                    }
                    stmt.step();
                    // Returns the change count the connection reports right after this single
                    // step.
                    return SqlUtils.lastChangeCount((DatabaseConnection) ctx);
                } finally {
                    stmt.close();
                }
            }
            default:
                // The other kinds were library internals, moved to DbActionFunction_LibraryParts.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
