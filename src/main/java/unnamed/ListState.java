package unnamed;

import java.util.ArrayList;

/**
 * Plain holder for a list's entries, an active flag and a last-update time.
 */
public final class ListState {

    public ArrayList entries;
    public boolean active;
    public long lastUpdated;

}
