package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A Mapper whose behaviour is chosen by kind. The fields first and second hold two captured
 * values, and map's argument supplies the third. The casts in each branch must match what the
 * constructor was given for that kind, or a ClassCastException is thrown.
 */
public final class DbActionFunction implements Mapper {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * kind selects the branch in map. Any value with no case of its own, including 19, runs the
     * default branch.
     */
    public DbActionFunction(Object listener, Object taskHandle, byte dispatchState) {
        this.kind = dispatchState;
        this.first = listener;
        this.second = taskHandle;
    }

    /**
     * Always uses kind 5. pluginResolver is not stored.
     */
    public DbActionFunction(NavigatorType navigatorType, NavigationOptions navCallback, CopiedMap pluginResolver) {
        this.kind = 5;
        this.first = navigatorType;
        this.second = navCallback;
    }

    /**
     * Side-effect branches return Unit.INSTANCE. Some insert branches return null. Kinds 10, 14
     * and 16 return an Integer. Kind 5 returns an Event or null.
     */
    @Override
    public final Object map(Object ctx) {
        int i = 0;
        Event event = null;
        switch(this.kind) {
            case 0: {
                DependencyStore access = (DependencyStore) this.first;
                Dependency importCallback = (Dependency) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                // getClass() serves as a null check: a null connection throws here, before
                // anything is inserted.
                connection.getClass();
                access.insertAdapter.insert(connection, importCallback);
                return Unit.INSTANCE;
            }
            case 1: {
                ((CallbackHost) this.first).handler.removeCallbacks((TaskDispatcher2) this.second);
                return Unit.INSTANCE;
            }
            case 2: {
                LibrariesHeaderHolder viewHolder = (LibrariesHeaderHolder) this.first;
                Context context = (Context) this.second;
                TypedArray typedArray = (TypedArray) ctx;
                typedArray.getClass();
                // The array indexes follow the order of the styled attribute array, so reordering
                // that array remaps these colours.
                viewHolder.titleText.setTextColor(typedArray.getColorStateList(3));
                viewHolder.infoText.setTextColor(typedArray.getColorStateList(2));
                viewHolder.extraInfoText.setTextColor(typedArray.getColorStateList(2));
                // Fallback order is: index 1 of the array if set, otherwise the theme attribute,
                // otherwise the light divider colour resource.
                int fallback = context.getColor(R.color.about_libraries_dividerLight_openSource);
                int dividerColor = NetworkUtils.resolveColorAttr(context, R.attr.aboutLibrariesDescriptionDivider, fallback);
                viewHolder.descriptionDivider.setBackgroundColor(typedArray.getColor(1, dividerColor));
                viewHolder.actionText.setTextColor(typedArray.getColorStateList(7));
                viewHolder.secondActionText.setTextColor(typedArray.getColorStateList(7));
                viewHolder.thirdActionText.setTextColor(typedArray.getColorStateList(7));
                return Unit.INSTANCE;
            }
            case 3: {
                LibraryCardHolder listBinder = (LibraryCardHolder) this.first;
                Context context = (Context) this.second;
                TypedArray typedArray = (TypedArray) ctx;
                typedArray.getClass();
                MaterialCardView card = listBinder.card;
                card.setCardBackgroundColor(typedArray.getColor(0,
                    NetworkUtils.resolveColorAttr(context, R.attr.aboutLibrariesCardBackground,
                        context.getColor(R.color.about_libraries_card))));
                // Read after the background is set, so the stored ripple reflects the card as
                // styled here.
                listBinder.rippleColor = card.getRippleColor();
                listBinder.headerText.setTextColor(typedArray.getColorStateList(6));
                listBinder.subheaderText.setTextColor(typedArray.getColorStateList(5));
                // Both dividers use index 4 with the same fallback chain.
                listBinder.topDivider.setBackgroundColor(typedArray.getColor(4,
                    NetworkUtils.resolveColorAttr(context, R.attr.aboutLibrariesOpenSourceDivider,
                        context.getColor(R.color.about_libraries_dividerLight_openSource))));
                listBinder.bodyText.setTextColor(typedArray.getColorStateList(5));
                listBinder.bottomDivider.setBackgroundColor(typedArray.getColor(4,
                    NetworkUtils.resolveColorAttr(context, R.attr.aboutLibrariesOpenSourceDivider,
                        context.getColor(R.color.about_libraries_dividerLight_openSource))));
                listBinder.footerText.setTextColor(typedArray.getColorStateList(5));
                listBinder.secondFooterText.setTextColor(typedArray.getColorStateList(5));
                return Unit.INSTANCE;
            }
            case 4: {
                NavDestination destination = (NavDestination) this.first;
                NavController controller = (NavController) this.second;
                NavOptionsSpec match = (NavOptionsSpec) ctx;
                match.getClass();
                NavOptionsValues result = match.options;
                // Both animations are zeroed for every destination type, before any early return
                // below.
                result.enterAnim = 0;
                result.exitAnim = 0;
                if (destination instanceof NavGraphNode) {
                    int resId = NavDestination.DEFAULT_ID;
                    Iterator iterator = CollectionUtils.generate(destination, new DatabaseQueries((byte) 13)).iterator();
                    while (iterator.hasNext()) {
                        NavDestination item = (NavDestination) iterator.next();
                        // Looked up on every iteration. When there is no current destination, each
                        // item is compared against null.
                        NavDestination current = controller.core.currentDestination();
                        // already inside the current destination's parent: leave the options untouched
                        if (ObjectUtils.areEqual(item, current != null ? current.parent : null)) {
                            return Unit.INSTANCE;
                        }
                    }
                    int animRes = NavGraphNode.DEFAULT_START_ID;
                    // Pops back to the start node of the controller's graph. popUpToSet marks the
                    // target as explicitly set.
                    match.popUpToId = ManifestParser.startOf(controller.core.graph()).node.id;
                    match.popUpToSet = true;
                }
                return Unit.INSTANCE;
            }
            case 5: {
                NavigatorType navigator = (NavigatorType) this.first;
                NavigationOptions navCallback = (NavigationOptions) this.second;
                Event baseDispatch = (Event) ctx;
                baseDispatch.getClass();
                NavDestination destination = baseDispatch.destination;
                // With no destination, null is returned and the navigator is never called.
                if (destination == null) {
                    return null;
                }
                NavDestination resolved = navigator.navigate(destination, baseDispatch.arguments(), navCallback);
                if (resolved == null) {
                    return null;
                }
                // If the navigator returns the same destination, the original event is reused.
                // Otherwise a new entry is created with the merged arguments.
                boolean same = resolved.equals(destination);
                event = same ? baseDispatch : navigator.state().createEntry(resolved, resolved.mergeArgs(baseDispatch.arguments()));
                return event;
            }
            case 6: {
                JobHandle errorCallback = (LoggingErrorHandler) this.first;
                ContinuationState continuation = (ContinuationState) this.second;
                CompletionCause cause = (CompletionCause) ctx;
                // The error callback is cancelled before the continuation completes.
                errorCallback.cancel(null);
                continuation.complete(cause);
                return Unit.INSTANCE;
            }
            case 7: {
                PreferenceStore access = (PreferenceStore) this.first;
                PreferenceEntry importCallback = (PreferenceEntry) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, importCallback);
                return Unit.INSTANCE;
            }
            case 8: {
                BatchSink channel = (BatchSink) this.first;
                ResultCallback consumer = (ResultCallback) this.second;
                // Only the call that flips armed from true to false delivers a result. Later calls
                // are dropped until armed is set true again.
                if (((AtomicBoolean) channel.armed).compareAndSet(true, false)) {
                    consumer.onResult(ctx);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                SystemIdStore access = (SystemIdStore) this.first;
                SystemIdEntry reviewCallback = (SystemIdEntry) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, reviewCallback);
                return Unit.INSTANCE;
            }
            case 10: {
                String sql = (String) this.first;
                StatementTask statementCaller = (StatementTask) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                // Returns the first column of the first row as an int, or 0 when the query yields
                // no row. The cast keeps only the low 32 bits of the long.
                SqliteStatement stmt = connection.prepare(sql);
                try {
                    ((DispatchFunction) statementCaller.binder).map(stmt);
                    boolean hasData = stmt.step();
                    if (hasData) {
                        long value = stmt.getLong(0);
                        i = (int) value;
                    }
                    return i;
                } finally {
                    // The statement is closed even if binding or stepping throws.
                    stmt.close();
                }
            }
            case 11: {
                AppDataDao dao = (AppDataDao) this.first;
                TagRecord tag = (TagRecord) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                dao.tagInserter.insert(connection, tag);
                return null;
            }
            case 12: {
                AppDataDao dao = (AppDataDao) this.first;
                AppEntryLinkDeveloper link = (AppEntryLinkDeveloper) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                dao.linkInserter.insert(connection, link);
                return null;
            }
            case 13: {
                AppDataDao dao = (AppDataDao) this.first;
                ArrayList tagRefs = (ArrayList) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                CrossRefAdapter adapter = dao.crossRefInserter;
                connection.getClass();
                // One statement is reused for every row. INSERT OR REPLACE overwrites an existing
                // pair instead of failing. Null entries are skipped, and reset clears the
                // statement for the next bind.
                SqliteStatement stmt = connection.prepare("INSERT OR REPLACE INTO `crossRefs` (`tagid`,`appid`) VALUES (?,?)");
                try {
                    for (Object ref : tagRefs) {
                        if (ref != null) {
                            adapter.bind(stmt, ref);
                            stmt.step();
                            stmt.reset();
                        }
                    }
                } catch (Throwable e) {
                    // On failure the statement is closed with the cause attached, then the
                    // exception is rethrown.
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
                    // SQLite parameter indexes start at 1. Null strings are bound as SQL NULL.
                    int index = 1;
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
                    // Read right after step, before any other statement runs on this connection,
                    // so the count is for this statement.
                    int changes = SqlUtils.lastChangeCount((DatabaseConnection) ctx);
                    return changes;
                } finally {
                    stmt.close();
                }
            }
            case 15: {
                WorkNameStore access = (WorkNameStore) this.first;
                WorkNameEntry threadCallback = (WorkNameEntry) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, threadCallback);
                return Unit.INSTANCE;
            }
            case 16: {
                WorkStatus state = (WorkStatus) this.first;
                String id = (String) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                SqliteStatement stmt = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
                try {
                    // Note the argument order of bindLongAt: value first, then index. Returns the
                    // number of rows updated, which is 0 for an unknown id.
                    long code = NetworkUtils.stateCode(state);
                    stmt.bindLongAt(code, 1);
                    stmt.bindText(2, id);
                    stmt.step();
                    int changes = SqlUtils.lastChangeCount(connection);
                    return changes;
                } finally {
                    stmt.close();
                }
            }
            case 17: {
                WorkData output = (WorkData) this.first;
                String id = (String) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                SqliteStatement stmt = connection.prepare("UPDATE workspec SET output=? WHERE id=?");
                try {
                    WorkData block = WorkData.EMPTY;
                    // The output is stored as a serialized blob.
                    byte[] data = WorkDataSerializer.toBytes((WorkData) this.first);
                    stmt.bindBlob(1, data);
                    stmt.bindText(2, id);
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            case 18: {
                WorkSpecStore access = (WorkSpecStore) this.first;
                ChangeItem changeSet = (ChangeItem) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, changeSet);
                return Unit.INSTANCE;
            }
            default: {
                KeyState access = (KeyState) this.first;
                WorkTagEntry keyCallback = (WorkTagEntry) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, keyCallback);
                return Unit.INSTANCE;
            }
        }
    }
}
