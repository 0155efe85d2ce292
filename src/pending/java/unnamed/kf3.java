/*
 * Declares two operations over a source object and Options2; one may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface kf3 {
    hf3 a(Object source, int width, int height, Options2 options)
            throws IOException;

    boolean b(Object source, Options2 options);
}
