/*
 * Static helpers with no shared state. App actions turn a package list into intents or shell
 * commands, run through a root shell job, the Shizuku service or the system uninstall screen.
 * Backup helpers read the provider registry and storage stats. The field section splits 16-byte
 * chunks into limbs and joins them back, and forwards the rest to Bouncy Castle's X25519Field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import androidx.work.NetworkType;

import org.bouncycastle.math.ec.rfc7748.X25519Field;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Static helpers the build gathered in one class: resources and checks, the backup location's
 * needs (network type, free space), and the field arithmetic of X25519 (ten 25/26-bit limbs).
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    // ---- resources and checks ----

    public static Drawable getDrawable(Context context, int resId) {
        // Uses Context.getDrawable, so the drawable follows the context's theme.
        return context.getDrawable(resId);
    }

    /**
     * The message comes first and is built before the check, even when the condition holds.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(String message, T value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    // ---- app actions ----

    /**
     * Opens the system uninstall screen for each package, one after the other.
     */
    public static void uninstallPackage(Context context, List<String> packages) {
        // Each package gets its own ACTION_DELETE intent. NEW_TASK lets a context that is not an
        // activity start it. An empty list opens nothing.
        for (String packageName : packages) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Root mode ("pr"): uninstalls each package with "pm uninstall", one shell job in the
     * background (callers are on the main thread).
     */
    public static void uninstallPackages(Context context, List<String> packages) {
        // wait is false, so the job is handed to the shared executor and this returns at once.
        runAsRoot(packages, "pm uninstall ", false);
    }

    /**
     * Root mode: the same uninstall, as the backup details screen asks for it.
     */
    public static void uninstall(Context context, List<String> packages) {
        uninstallPackages(context, packages);
    }

    /**
     * Shizuku mode ("ps"): uninstalls each package with "pm uninstall" through the bound Shizuku
     * service, in the background; nothing happens while no service is bound.
     */
    public static void uninstallWithShizuku(Context context, List<String> packages) {
        // The service is looked up once on the calling thread, and the background loop reuses it.
        IShizukuService service = PermissionChecker.getService(context);
        if (service == null) {
            return;
        }
        ShellExecutors.EXECUTOR.execute(() -> {
            for (String packageName : packages) {
                try {
                    // Each package runs on its own, and a failure is swallowed so the remaining
                    // packages are still tried.
                    service.run("pm uninstall " + packageName, 5L);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Root mode: clears each package's data ("pm clear"); waits until done.
     */
    public static void clearAppData(Context context, List<String> packages) {
        // wait is true, so the job runs on the calling thread, which blocks until the commands
        // finish.
        runAsRoot(packages, "pm clear ", true);
    }

    /**
     * Root mode: clears the data of the packages (the delete-data action); waits until done.
     */
    public static void removeResources(Context context, List<String> packages) {
        clearAppData(context, packages);
    }

    /**
     * Root mode: force-closes each package ("am force-stop"); waits until done.
     */
    public static void handle(Context context, List<String> packages) {
        runAsRoot(packages, "am force-stop ", true);
    }

    private static void runAsRoot(List<String> packages, String command, boolean wait) {
        // One command per package, all in one root job: two packages give ["pm clear a.b", "pm
        // clear c.d"]. An empty list gives an empty array.
        String[] commands = new String[packages.size()];
        for (int i = 0; i < commands.length; i++) {
            // The prefix carries its trailing space, so the package name follows it directly.
            commands[i] = command + packages.get(i);
        }
        ShellJob job = ShellJob.create(true, commands);
        if (wait) {
            job.exec();
        } else {
            job.submit(ShellExecutors.EXECUTOR);
        }
    }

    /**
     * A plain colour picker: a preview above alpha, red, green and blue sliders, starting at
     * initialColor. OK hands the chosen colour to onPicked; Cancel picks nothing.
     */
    public static void showColorPicker(Activity activity, String title, int initialColor, IntConsumer onPicked) {
        // The channels live in an array so the listener can change them; index 0 is alpha through
        // 3 blue, each 0 to 255.
        final int[] argb = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, and the preview is four times that tall: 48 px padding and a 192 px
        // preview at density 3.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        final View preview = new View(activity);
        preview.setBackgroundColor(initialColor);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4 * pad));
        for (int i = 0; i < 4; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(activity);
            bar.setMax(255);
            // The listener is attached after this call, so setting the start values does not
            // repaint the preview, which already shows initialColor.
            bar.setProgress(argb[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for user drags and programmatic changes alike; each change rebuilds
                    // the colour from all four channels.
                    argb[channel] = progress;
                    preview.setBackgroundColor(Color.argb(argb[0], argb[1], argb[2], argb[3]));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // OK builds the colour from the channel values current at click time, so sliders at 255,
        // 0, 128, 255 give opaque 0xFF0080FF.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPicked.accept(Color.argb(argb[0], argb[1], argb[2], argb[3])))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // ---- backup location ----

    /**
     * Auto backups to a remote location need a network, an unmetered one when the location's
     * Wi-Fi only setting (its getTag() key) is on; backups to the device need none.
     */
    public static NetworkType getRequiredNetworkType() {
        // No provider is treated as backing up to the device.
        BackupProvider provider = BackupProviderRegistry.getProvider();
        if (provider == null) {
            return NetworkType.NOT_REQUIRED;
        }
        String wifiOnlyKey = provider.getTag();
        // The provider's tag is used as the preference key; a null tag skips the check and asks
        // only for some connection.
        if (wifiOnlyKey != null && Prefs.getBoolean(wifiOnlyKey)) {
            return NetworkType.UNMETERED;
        }
        return NetworkType.CONNECTED;
    }

    /**
     * Bytes free on the shared storage that holds the device backup folder.
     */
    public static long getFreeSpace(Context context) {
        try {
            // If the shared storage path cannot be read, this falls back to the app's files
            // directory, and that fallback can throw too.
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
        }
    }

    // ---- X25519 field ----

    /** Little-endian int at off. */
    public static int decode32(int off, byte[] bs) {
        // The top byte is not masked because shifting it left 24 pushes its sign-extension bits
        // out, which gives the same result.
        return (bs[off] & 0xFF) | (bs[off + 1] & 0xFF) << 8 | (bs[off + 2] & 0xFF) << 16 | bs[off + 3] << 24;
    }

    private static void encode32(int n, byte[] bs, int off) {
        bs[off] = (byte) n;
        bs[off + 1] = (byte) (n >>> 8);
        bs[off + 2] = (byte) (n >>> 16);
        bs[off + 3] = (byte) (n >>> 24);
    }

    /**
     * 16 bytes of bs from bsOff into the five limbs of z from zOff (26, 26, 25, 26, 25 bits).
     */
    public static void decodeLimbs(int bsOff, int zOff, byte[] bs, int[] z) {
        int t0 = decode32(bsOff, bs);
        int t1 = decode32(bsOff + 4, bs);
        int t2 = decode32(bsOff + 8, bs);
        int t3 = decode32(bsOff + 12, bs);
        z[zOff] = t0 & 0x3FFFFFF;
        // Limb 1 takes t0's top 6 bits and t1's low 20; limb 2 takes t1's top 12 and t2's low 13;
        // limb 3 takes t2's top 19 and t3's low 7, for 128 bits in all.
        z[zOff + 1] = ((t1 << 6) | (t0 >>> 26)) & 0x3FFFFFF;
        z[zOff + 2] = ((t2 << 12) | (t1 >>> 20)) & 0x1FFFFFF;
        z[zOff + 3] = ((t3 << 19) | (t2 >>> 13)) & 0x3FFFFFF;
        // The unsigned shift leaves exactly t3's top 25 bits, so no mask is needed.
        z[zOff + 4] = t3 >>> 7;
    }

    /**
     * The five limbs of x from xOff back into 16 bytes of bs from bsOff.
     */
    public static void encodeLimbs(int xOff, int bsOff, byte[] bs, int[] x) {
        // Inverse of decodeLimbs: each output word ORs one limb's remaining high bits with the
        // next limb shifted up. The limbs must fit their widths, since extra bits would overlap
        // the next limb's bits.
        int x0 = x[xOff], x1 = x[xOff + 1], x2 = x[xOff + 2], x3 = x[xOff + 3], x4 = x[xOff + 4];
        // x1's top 6 bits fall off this 32-bit shift and are picked up by x1 >>> 6 in the next
        // word.
        encode32(x0 | (x1 << 26), bs, bsOff);
        encode32((x1 >>> 6) | (x2 << 20), bs, bsOff + 4);
        encode32((x2 >>> 12) | (x3 << 13), bs, bsOff + 8);
        encode32((x3 >>> 19) | (x4 << 7), bs, bsOff + 12);
    }

    /** Copies the ten limbs of x from xOff to z from zOff. */
    public static void square(int xOff, int zOff, int[] x, int[] z) {
        X25519Field.copy(x, xOff, z, zOff);
    }

    /** z = x + y, w = x - y. */
    public static void addSub(int[] x, int[] y, int[] z, int[] w) {
        X25519Field.apm(x, y, z, w);
    }

    public static void add(int[] x, int[] y, int[] z) {
        X25519Field.add(x, y, z);
    }

    /** z = x - y. */
    public static void mulRaw(int[] x, int[] y, int[] z) {
        X25519Field.sub(x, y, z);
    }

    /** z = x * 121666, the ladder's (A + 2) / 4. */
    public static void mulSmall(int[] x, int[] z) {
        X25519Field.mul(x, 121666, z);
    }

    public static void mul(int[] x, int[] y, int[] z) {
        X25519Field.mul(x, y, z);
    }

    public static void sqr(int[] x, int[] z) {
        X25519Field.sqr(x, z);
    }

    /**
     * swap 1 exchanges the limbs of a and b and 0 leaves them; no other value is meant to be
     * passed.
     */
    public static void cswap(int swap, int[] a, int[] b) {
        X25519Field.cswap(swap, a, b);
    }

    public static void invert(int[] x, int[] z) {
        X25519Field.inv(x, z);
    }

    /**
     * Brings z's limbs back within their bit widths, as encodeLimbs requires.
     */
    public static void normalize(int[] z) {
        X25519Field.normalize(z);
    }
}
