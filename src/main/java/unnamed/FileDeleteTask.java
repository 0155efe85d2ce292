/*
 * Runs on a worker thread. node.delete removes the remote backup, and only after that succeed
 * createBackupArchive(name) and the post of name. Any exception from the delete posts
 * DELETE_FAILED instead and ends the task.
 */
package unnamed;

/**
 * Deletes one backup at a remote location (kind 1): the backup's folder goes, then the package's
 * ".appdash" marker is rebuilt from the backups left and the deleted name is posted to
 * backupState, as the device-folder delete does.
 */
public final class FileDeleteTask implements Runnable {
    public final byte kind;
    public final AppBackupViewModel viewModel;
    public final DocumentNode node;
    public final String name;

    public FileDeleteTask(AppBackupViewModel viewModel, DocumentNode node, String name, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.node = node;
        this.name = name;
    }

    @Override
    public final void run() {
        try {
            node.delete();
        } catch (Exception e) {
            e.printStackTrace();
            viewModel.backupState.postValue("DELETE_FAILED");
            return;
        }
        viewModel.createBackupArchive(name);
        viewModel.backupState.postValue(name);
    }
}
