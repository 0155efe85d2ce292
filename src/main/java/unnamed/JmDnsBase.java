/*
 * Reads the version key from the bundled version.properties file once, when the class initializes,
 * and defines a default flags constant for subclasses, which must still implement close. A missing
 * or unreadable resource is swallowed by the outer catch, so it does not stop class loading.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Properties;

public abstract class JmDnsBase implements Closeable {
    private static final String VERSION = "jmdns.version";

    // Reads the bundled version properties; any failure is ignored.
    static {
        try {
            InputStream stream = JmDnsBase.class.getClassLoader()
                    .getResourceAsStream("version.properties");
            try {
                Properties props = new Properties();
                props.load(stream);
                props.getProperty(VERSION);
            } catch (Throwable e) {
                try {
                    // Rethrowing here closes the stream before the error leaves, and any close
                    // failure is attached as suppressed; the outer catch then discards it.
                    throw e;
                } catch (Throwable e2) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Throwable e3) {
                            e.addSuppressed(e3);
                        }
                    }
                    throw e2;
                }
            }
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static final int DEFAULT_FLAGS = 0;
}
