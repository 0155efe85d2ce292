/*
 * Pairs a ResultListener callback with an untyped list of entries.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
    public ResultListener callback;
    public ArrayList entries;
}
