/*
 * Performs one action on the map argument according to kind, with the stored first and second
 * objects as its inputs. Most kinds insert second through first's insertAdapter on the given
 * database connection, and two kinds run single-row UPDATE statements on workspec. The rest style
 * library list holders from a TypedArray, adjust navigation options, turn a navigation event into
 * a new entry, cancel a callback before completing a continuation, or remove a pending task. The
 * constructor always sets kind 5, so objects it builds take only the navigation-event path. Each
 * case casts first and second to its own types, so kind must agree with what was stored.
 */
package unnamed;

// Library internals merged into DbActionFunction by the build, moved here unchanged: Room-generated DAO inserts and
// statements of WorkManager's own database (WorkSpec, WorkTag, WorkName, SystemIdInfo, Preference, Dependency:
// cases 0, 7, 9, 15, 16, 17, 18, default), Navigation's NavController internals (cases 4, 5 and the
// (NavigatorType, NavigationOptions, CopiedMap) constructor), kotlinx-coroutines' HandlerContext and
// CancellableContinuation callbacks (cases 1, 6) and aboutlibraries' view holder styling (cases 2, 3).
// Nothing in the app builds these kinds; the build uses the real libraries. Not in the build.

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;

import java.util.Iterator;

import kotlin.Unit;

final class DbActionFunction_LibraryParts {
    /**
     * Always uses kind 5. pluginResolver is not stored.
     */
    public DbActionFunction(NavigatorType navigatorType, NavigationOptions navCallback, CopiedMap pluginResolver) {
        this.kind = 5;
        // Case 5 reads these back as NavigatorType and NavigationOptions, so the types stored here
        // must stay in step with that case.
        this.first = navigatorType;
        this.second = navCallback;
    }

    // cases of DbActionFunction.map(Object ctx), switch (this.kind):
            case 0: {
                // first holds the store whose insertAdapter writes the row, and second holds the
                // entry to write.
                DependencyStore access = (DependencyStore) this.first;
                Dependency importCallback = (Dependency) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                // getClass() serves as a null check: a null connection throws here, before
                // anything is inserted.
                connection.getClass();
                // The insert kinds 0, 7, 9, 15, 18 and the default share this shape and differ
                // only in the stored types. Each returns Unit once insert returns.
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
                // A null typed array fails here, before any holder view is restyled.
                typedArray.getClass();
                // The array indexes follow the order of the styled attribute array, so reordering
                // that array remaps these colours.
                viewHolder.titleText.setTextColor(typedArray.getColorStateList(3));
                viewHolder.infoText.setTextColor(typedArray.getColorStateList(2));
                // Info and extra info text share index 2, so one attribute colours both.
                viewHolder.extraInfoText.setTextColor(typedArray.getColorStateList(2));
                // Fallback order is: index 1 of the array if set, otherwise the theme attribute,
                // otherwise the light divider colour resource.
                int fallback = context.getColor(R.color.about_libraries_dividerLight_openSource);
                int dividerColor = NetworkUtils.resolveColorAttr(context, R.attr.aboutLibrariesDescriptionDivider, fallback);
                viewHolder.descriptionDivider.setBackgroundColor(typedArray.getColor(1, dividerColor));
                // The three action texts all read index 7.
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
                // The background fallback follows the same chain as the divider in kind 2: index 0
                // if set, otherwise the card background theme attribute, otherwise the card colour
                // resource.
                card.setCardBackgroundColor(typedArray.getColor(0,
                    NetworkUtils.resolveColorAttr(context, R.attr.aboutLibrariesCardBackground,
                        context.getColor(R.color.about_libraries_card))));
                // Read after the background is set, so the stored ripple reflects the card as
                // styled here.
                listBinder.rippleColor = card.getRippleColor();
                // The header uses index 6, while the subheader, the body and both footers share
                // index 5.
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
                // A null options spec throws at getClass before any field is changed.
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
                    // popUpTo is set only after the whole sequence has been walked without a
                    // match. The animation resets above stay in place either way.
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
                // getClass() on the event is a null check, so a null event throws before the
                // destination is read.
                baseDispatch.getClass();
                NavDestination destination = baseDispatch.destination;
                // With no destination, null is returned and the navigator is never called.
                if (destination == null) {
                    return null;
                }
                // The navigator receives the event's arguments unmerged. Merging happens only
                // below, when a different destination comes back.
                NavDestination resolved = navigator.navigate(destination, baseDispatch.arguments(), navCallback);
                if (resolved == null) {
                    // A null from navigate also gives null, so callers get the same result for a
                    // missing destination and for a navigator that returns none.
                    return null;
                }
                // If the navigator returns the same destination, the original event is reused.
                // Otherwise a new entry is created with the merged arguments.
                boolean same = resolved.equals(destination);
                event = same ? baseDispatch : navigator.state().createEntry(resolved, resolved.mergeArgs(baseDispatch.arguments()));
                return event;
            }
            case 6: {
                // first is stored as a LoggingErrorHandler but used through JobHandle's cancel,
                // which is called with null.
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
            case 9: {
                SystemIdStore access = (SystemIdStore) this.first;
                SystemIdEntry reviewCallback = (SystemIdEntry) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, reviewCallback);
                return Unit.INSTANCE;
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
                // The statement is closed in finally, so a failing bind or step still releases it.
                // Kind 17 follows the same pattern.
                SqliteStatement stmt = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
                try {
                    // Note the argument order of bindLongAt: value first, then index. Returns the
                    // number of rows updated, which is 0 for an unknown id.
                    long code = NetworkUtils.stateCode(state);
                    stmt.bindLongAt(code, 1);
                    // Index 2 binds the id to the WHERE placeholder, and index 1 above binds the
                    // new state code.
                    stmt.bindText(2, id);
                    stmt.step();
                    int changes = SqlUtils.lastChangeCount(connection);
                    // The count is boxed to an Integer, unlike the Unit returned by the other
                    // database kinds.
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
                    // Returns Unit whether or not the id matched a row, so callers cannot tell an
                    // unknown id from a success here.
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
                // Every kind without its own case, such as 8 or anything above 18, lands here and
                // casts first to KeyState, so a mismatched object fails with ClassCastException.
                KeyState access = (KeyState) this.first;
                WorkTagEntry keyCallback = (WorkTagEntry) this.second;
                DatabaseConnection connection = (DatabaseConnection) ctx;
                connection.getClass();
                access.insertAdapter.insert(connection, keyCallback);
                return Unit.INSTANCE;
            }
}
