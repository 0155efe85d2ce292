/*
 * A two-argument suspend lambda whose behaviour is chosen by kind. Kind 0 increments a counter
 * held by its LambdaCarrier receiver. Any other kind builds the shortcut picker list: fourteen
 * fixed shortcuts, then a divider and one TagItem per tag from the data source's tag repository,
 * if any tags exist. invoke makes a fresh instance bound to the same receiver and the given
 * continuation, then runs its body at once with Unit.
 */
package unnamed;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutListLoader extends SuspendLambda implements Function2 {
    /**
     * 0 means the receiver is a LambdaCarrier and any other value means an AppDataSource; create
     * casts on that basis, so a mismatched receiver throws ClassCastException.
     */
    public final byte kind;
    public final Object receiver;

    public ShortcutListLoader(Object receiver, Continuation continuation, byte kind) {
        // 2 is the lambda's arity.
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                ValueTransform value = (ValueTransform) obj;
                Continuation continuation = (Continuation) obj2;
                Continuation create = create(continuation, value);
                ((ShortcutListLoader) create).invokeSuspend(unit);
                return unit;
            default:
                ObjectWrapper objectWrapper = (ObjectWrapper) obj;
                Continuation continuation2 = (Continuation) obj2;
                Continuation create2 = create(continuation2, objectWrapper);
                return ((ShortcutListLoader) create2).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.kind) {
            case 0:
                return new ShortcutListLoader((LambdaCarrier) this.receiver, continuation, (byte) 0);
            // Every non-zero kind is normalized to 1 on the new instance.
            default:
                return new ShortcutListLoader((AppDataSource) this.receiver, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineResults.throwOnFailure(obj);
                ((LambdaCarrier) this.receiver).counter.incrementAndGet();
                return Unit.INSTANCE;
            default:
                CoroutineResults.throwOnFailure(obj);
                ShortcutItem applistitem = new ShortcutItem("applist", R.string.apps, R.mipmap.ic_shortcut_applist);
                ShortcutItem tagsitem = new ShortcutItem("tags", R.string.tags, R.mipmap.ic_shortcut_tags);
                ShortcutItem backupsitem = new ShortcutItem("backups", R.string.backups, R.mipmap.ic_shortcut_backups);
                ShortcutItem toolsitem = new ShortcutItem("tools", R.string.tools, R.mipmap.ic_shortcut_tools);
                ShortcutItem usageitem = new ShortcutItem("usage", R.string.usage, R.mipmap.ic_shortcut_usage);
                ShortcutItem historyitem = new ShortcutItem("history", R.string.history, R.mipmap.ic_shortcut_history);
                ShortcutItem permissionsitem = new ShortcutItem("permissions", R.string.permissions, R.mipmap.ic_shortcut_perms);
                ShortcutItem notesitem = new ShortcutItem("notes", R.string.notes, R.mipmap.ic_shortcut_notes);
                ShortcutItem updateditem = new ShortcutItem("updated", R.string.updated, R.mipmap.ic_shortcut_updated);
                ShortcutItem developersitem = new ShortcutItem("developers", R.string.developers, R.mipmap.ic_shortcut_developers);
                ShortcutItem uninstalleditem = new ShortcutItem("uninstalled", R.string.uninstalled, R.mipmap.ic_shortcut_uninstalled);
                ShortcutItem runningitem = new ShortcutItem("running", R.string.running_apps, R.mipmap.ic_shortcut_running);
                ShortcutItem largeitem = new ShortcutItem("large", R.string.large_apps, R.mipmap.ic_shortcut_large);
                ShortcutItem unuseditem = new ShortcutItem("unused", R.string.unused_apps, R.mipmap.ic_shortcut_unused);
                // Fixed order of the fourteen shortcuts; each has a string id key, a label
                // resource and an icon resource.
                List shortcutItems = ArrayUtils.asList(new ShortcutItem[]{applistitem, tagsitem, backupsitem, toolsitem, usageitem, historyitem, permissionsitem, notesitem, updateditem, developersitem, uninstalleditem, runningitem, largeitem, unuseditem});
                AppRepository repository = ((AppDataSource) this.receiver).tagRepository;
                if (repository == null) {
                    ChunkedQueryRunner.requireInitialized("tagRepository");
                    // Should requireInitialized return, throw null still ends the method with a
                    // NullPointerException.
                    throw null;
                }
                Iterable allTags = repository.getAllTags();
                // Calling getClass throws a NullPointerException at once if the repository
                // returned null.
                allTags.getClass();
                // Presizes the list from the tag collection, passing 10 as the fallback.
                ArrayList tagItems = new ArrayList(CollectionUtils.sizeOrDefault(allTags, 10));
                for (Object item : allTags) {
                    TagData it = (TagData) item;
                    tagItems.add(new TagItem(it.id, it.color, it.name));
                }
                List allItems = new ArrayList();
                allItems.addAll(shortcutItems);
                // With no tags the result is exactly the fourteen shortcuts and no divider.
                if (!tagItems.isEmpty()) {
                    allItems.add(new ShortcutDivider());
                    allItems.addAll(tagItems);
                }
                return allItems;
        }
    }
}
