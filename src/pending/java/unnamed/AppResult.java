package unnamed;

import java.util.List;

/**
 * One stored app with its tags (the app row joined with its tag rows through crossRefs).
 */
public final class AppResult {
    public AppData app;
    public List<TagData> tags;

    public AppResult(AppData app, List<TagData> tags) {
        this.app = app;
        this.tags = tags;
    }
}
