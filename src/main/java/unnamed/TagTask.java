package unnamed;

/**
 * Tag change run off the main thread: kind 0 renames tag oldName to newName, kind 1 removes the
 * tag oldName.
 */
public final class TagTask implements Runnable {
    public final AppRepository2 repository;
    public final String oldName;
    public final String newName;
    public final byte kind;

    public TagTask(AppRepository2 repository, String oldName, String newName, byte kind) {
        this.repository = repository;
        this.oldName = oldName;
        this.newName = newName;
        this.kind = kind;
    }

    public TagTask(AppRepository2 repository, String tagName, byte kind) {
        this(repository, tagName, null, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                repository.renameTag(newName, oldName);
                break;
            default:
                repository.removeTag(oldName);
                break;
        }
    }
}
