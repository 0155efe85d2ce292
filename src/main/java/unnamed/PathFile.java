/*
 * Abstract File subclass offering File's name and parent-plus-name constructors.
 */
package unnamed;

import java.io.File;

public abstract class PathFile extends File {

    public PathFile(String name) {
        super(name);
    }

    public PathFile(String path, String name) {
        super(path, name);
    }

}
