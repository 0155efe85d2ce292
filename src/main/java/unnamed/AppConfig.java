/*
 * Holds process-wide shared state: two order-id patterns, two flags, a main-thread Handler and a
 * lazily built OkHttpClient. httpClient() and getConfig() return the same single client.
 * normalizeOrderId() cleans an order id and returns it only when it matches the loose pattern.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppConfig {
    /**
     * The whole string must be "GPA." followed by 10 to 30 digits or hyphens.
     */
    public static final Pattern orderIdLoose = Pattern.compile("^GPA\\.[0-9-]{10,30}$");
    public static final Pattern orderIdStrict = Pattern.compile("GPA\\.[0-9]{4}-[0-9]{4}-[0-9]{4}-[0-9]{5}");
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile OkHttpClient config;
    /** Set while a legacy purchase status check runs; the check clears it when done. */
    public static final AtomicBoolean legacyCheckInFlight = new AtomicBoolean(false);

    public static OkHttpClient getConfig() {
        // volatile lets the unlocked first read see a fully built client; the second null check
        // inside the lock stops two threads from each building one.
        if (config == null) {
            synchronized (AppConfig.class) {
                if (config == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(15L, TimeUnit.SECONDS);
                    builder.readTimeout(15L, TimeUnit.SECONDS);
                    builder.writeTimeout(20L, TimeUnit.SECONDS);
                    config = builder.build();
                }
            }
        }
        return config;
    }

    public static OkHttpClient httpClient() {
        return getConfig();
    }

    /**
     * Example: " gpa.1234-5678-9012-34567..0 " is trimmed and uppercased, cut at "..", and the
     * remaining "GPA.1234-5678-9012-34567" matches; null input or any non-matching result gives
     * null.
     */
    public static String normalizeOrderId(String orderId) {
        if (orderId == null) return null;
        // Removes inner whitespace as well, so spaces typed inside the id do not cause a mismatch.
        String cleaned = orderId.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "");
        int tPos = cleaned.indexOf("..");
        if (tPos >= 0) cleaned = cleaned.substring(0, tPos);
        Matcher m = orderIdLoose.matcher(cleaned);
        if (m.matches()) return cleaned;
        return null;
    }
}
