/*
 * Single-operation contract that writes data from two input streams into one output stream,
 * possibly throwing IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCombiner {
    void transfer(OutputStream dest, InputStream input1, InputStream input2) throws IOException;
}
