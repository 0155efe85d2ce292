/*
 * call() blocks until the process closes its error stream, reading it line by line.
 * Try-with-resources closes the reader even on failure, and any exception ends the loop while
 * keeping the text gathered so far.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Reads a shell process's error output (kind 4) to its end, for the shell runner to append after
 * the standard output. Lines are joined with CRLF; a read failure gives what was read so far.
 */
public final class ProcessTask implements Callable<String> {
    public final Process process;
    public final byte kind;

    public ProcessTask(Process process, byte kind) {
        this.process = process;
        this.kind = kind;
    }

    @Override
    public final String call() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so CRLF is added back after every line, the last
                // one included.
                sb.append(line).append("\r\n");
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }
}
