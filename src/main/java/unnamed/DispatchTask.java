package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import androidx.work.Worker;

import flar2.appdashboard.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringWriter;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Runs one of several small deferred actions; {@link #type} selects the action
 * and {@link #payload} is its single input.
 */
public final class DispatchTask implements kotlin.Lazy {
    public final byte type;
    public final Object payload;

    public DispatchTask(Object payload, byte type) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Each case casts payload to the type that case expects, so a mismatched payload throws
     * ClassCastException. Any type value without its own case falls to the default, which treats
     * payload as a Worker.
     */
    @Override
    public final Object getValue() {
        switch (this.type) {
            case 4:
                // The payload is returned unchanged, but it must be a List.
                return (List) this.payload;
            case 12:
                try {
                    return ((Callable) this.payload).call();
                } catch (Exception e) {
                    // Checked exceptions pass through unwrapped, so callers see the original type.
                    throw DispatchTask.<RuntimeException>sneakyThrow(e);
                }
            case 13:
                ((Runnable) this.payload).run();
                return kotlin.Unit.INSTANCE;
            case 16:
                return this.payload;
            default:
                // The other types were library internals, moved to DispatchTask_LibraryParts
                // (type 0, an absent screen's, to DispatchTask_ScreenParts).
                throw new IllegalStateException("type " + this.type);
        }
    }

    // Each getValue() computes anew; nothing is kept (kotlin.Lazy, for ValueProvider).
    @Override
    public final boolean isInitialized() {
        return false;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
