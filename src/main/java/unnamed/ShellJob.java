/*
 * Commands and streams are queued with add. exec starts the shell and two threads that drain
 * stderr and stdout into the Result while the calling thread feeds stdin; it then writes exit,
 * waits for the process and joins the readers. call and await run exec on the current thread, and
 * submit runs it on the given executor. exec closes every added stream after copying it, so a
 * job's streams are used up by one run.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One job for the shell runner. The job starts its own shell ("su" for root, "sh" otherwise) and
 * writes every command and every added input stream to that shell's stdin, in the order they were
 * added, so a command like "pm install-write -S size session name" reads the bytes of the stream
 * added after it. stdout and stderr lines are collected into a {@link Result}.
 */
public final class ShellJob implements Callable<ShellJob.Result> {
    public final boolean root;
    // Each element is a String (a command line) or an InputStream (raw stdin data).
    public final ArrayList<Object> inputs = new ArrayList<>();

    public ShellJob(boolean root) {
        this.root = root;
    }

    public static ShellJob create(boolean root, String... commands) {
        ShellJob job = new ShellJob(root);
        job.add(commands);
        return job;
    }

    public final ShellJob add(String... commands) {
        if (commands != null) {
            // The (Object[]) cast passes the strings as the varargs array instead of adding the
            // array as a single element; a null array adds nothing.
            Collections.addAll(inputs, (Object[]) commands);
        }
        return this;
    }

    public final ShellJob add(InputStream in) {
        // A null stream is skipped, so nothing is queued for it.
        if (in != null) {
            inputs.add(in);
        }
        return this;
    }

    public final ShellJob addInput(InputStream in) {
        return add(in);
    }

    public final Result exec() {
        Process process;
        try {
            process = new ProcessBuilder(root ? "su" : "sh").start();
        } catch (IOException e) {
            // No such shell on this device: nothing ran.
            Result failed = new Result();
            // -1 is also the code for an interrupted wait and the default, so -1 means the shell
            // did not finish normally; String.valueOf turns a null message into "null".
            failed.code = -1;
            failed.err.add(String.valueOf(e.getMessage()));
            return failed;
        }
        Result result = new Result();
        // The readers start before stdin is written, so the shell never stalls on a full output
        // pipe while it is still waiting for input.
        Thread errReader = new Thread(new LineCollector(process.getErrorStream(), result.err));
        Thread outReader = new Thread(new LineCollector(process.getInputStream(), result.out));
        errReader.start();
        outReader.start();
        try (OutputStream stdin = process.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (Object input : inputs) {
                // Each command gets a trailing newline, so the shell reads it as one line; the
                // text is encoded as UTF-8.
                InputStream in = input instanceof String
                        ? new ByteArrayInputStream((input + "\n").getBytes(StandardCharsets.UTF_8))
                        : (InputStream) input;
                try {
                    int n;
                    // The stream is copied in chunks of up to 8192 bytes until read stops
                    // returning data; a 20000-byte stream goes as 8192, 8192 and 3616 bytes.
                    while ((n = in.read(buf)) > 0) {
                        stdin.write(buf, 0, n);
                    }
                } finally {
                    // The stream is closed even when writing to the shell fails partway.
                    in.close();
                }
            }
            // exit ends the shell after the last input so waitFor returns; try-with-resources then
            // closes stdin as well.
            stdin.write("exit\n".getBytes(StandardCharsets.UTF_8));
            stdin.flush();
        } catch (IOException e) {
            // The shell closed its stdin early; its output and exit code still tell the result.
        }
        try {
            // The readers are joined after the exit so that out and err hold every line before the
            // result is returned.
            result.code = process.waitFor();
            outReader.join();
            errReader.join();
        } catch (InterruptedException e) {
            // On interrupt the process is killed and the thread's interrupt flag is set again. The
            // readers are not joined, so out and err may be incomplete.
            process.destroy();
            Thread.currentThread().interrupt();
            result.code = -1;
        }
        return result;
    }

    public final Result await() {
        return exec();
    }

    public final Future<Result> submit(ExecutorService executor) {
        return executor.submit(this);
    }

    @Override
    public final Result call() {
        return exec();
    }

    /** Reads a stream line by line into a list until it ends. */
    public static final class LineCollector implements Runnable {
        public final InputStream stream;
        public final List<String> lines;

        public LineCollector(InputStream stream, List<String> lines) {
            this.stream = stream;
            this.lines = lines;
        }

        @Override
        public final void run() {
            // Try-with-resources closes the stream at its end; an IOException stops reading
            // quietly and keeps the lines read so far.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Adds are made while holding the list's own lock, so anyone reading the list
                    // under that lock sees consistent contents.
                    synchronized (lines) {
                        lines.add(line);
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** Output of a finished job. */
    public static final class Result {
        public final List<String> out = new ArrayList<>();
        public final List<String> err = new ArrayList<>();
        /**
         * Stays -1 until waitFor sets the exit code.
         */
        public int code = -1;

        public final List<String> getOut() {
            return out;
        }

        public final List<String> getOutput() {
            return out;
        }

        public final List<String> getErr() {
            return err;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Only the exit code decides success; lines in err do not change it.
         */
        public final boolean isSuccess() {
            return code == 0;
        }
    }
}
