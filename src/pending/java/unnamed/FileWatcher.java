package unnamed;

import android.os.FileObserver;

import java.io.File;

public final class FileWatcher extends FileObserver {
    public final String fileName;

    public FileWatcher(ClientRegistry clientRegistry, File file) {
        // Observes the parent directory, so events for other entries arrive and are filtered by
        // name in onEvent.
        super(file.getParent(), 1984);
        file.getParent();
        this.fileName = file.getName();
    }

    // Quits the process when the watched file is touched or its directory itself is deleted
    @Override
    public final void onEvent(int i, String str) {
        if (i == 1024 || this.fileName.equals(str)) {
            System.exit(0);
        }
    }
}
