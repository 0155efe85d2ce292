/*
 * Reads one block of UTF-8 text up to an end marker, optionally collecting its lines. Mode 0 only
 * drains the block. Every other mode then reads the next line as an integer status, returning 1
 * when that line is missing or not a number.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

public final class LineReaderTask implements Callable {
    public final byte mode;
    public final InputStream stream;
    public final List lines;

    public LineReaderTask(InputStream stream, List lines, byte mode) {
        this.mode = mode;
        this.stream = stream;
        this.lines = lines;
    }

    public final String readLines(boolean readLast) throws IOException {
        // The reader buffers ahead, so it may consume bytes from stream beyond the lines it
        // returns.
        BufferedReader reader = new BufferedReader(new InputStreamReader(this.stream, StandardCharsets.UTF_8));
        boolean more;
        do {
            String line = reader.readLine();
            more = false;
            if (line != null) {
                int length = line.length();
                // For lines shorter than 36 characters the offset is negative, and startsWith then
                // returns false: a 10-character line gets markerStart -26 and is kept whole.
                int markerStart = length - 36;
                // a line ending in the 36-character marker closes the output block
                boolean hasMarker = line.startsWith(OutputMarkers.END, markerStart);
                if (hasMarker) {
                    if (length == 36) {
                        // In a do-while, continue jumps to the loop condition. more is already
                        // false, so a line that is only the marker ends the block without being
                        // added.
                        continue;
                    }
                    line = line.substring(0, markerStart);
                }
                if (this.lines != null) {
                    this.lines.add(line);
                }
                more = !hasMarker;
            }
        } while (more);
        if (readLast) {
            return reader.readLine();
        }
        return null;
    }

    @Override
    public final Object call() throws IOException {
        String line;
        switch (this.mode) {
            case 0:
                readLines(false);
                return null;
            default:
                line = readLines(true);
                Integer result;
                try {
                    result = line == null ? 1 : Integer.parseInt(line);
                } catch (NumberFormatException e) {
                    result = 1;
                }
                return result;
        }
    }
}
