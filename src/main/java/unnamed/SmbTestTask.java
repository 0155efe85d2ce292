/*
 * Runs as an AsyncTask with the activity's modal progress dialog showing. doInBackground probes
 * the subnet in parallel and returns the hosts that accepted a TCP connection. onPostExecute, on
 * the UI thread, dismisses the dialog and shows either a toast or a picker dialog, which it keeps
 * in activity.activeDialog.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.smb.SMBActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Looks for SMB servers on the local network: every address of the device's /24 subnet is tried on
 * port 445. The servers found are offered in a list, and the one picked goes into the server field.
 */
public final class SmbTestTask extends AsyncTask<Void, Void, List<String>> {
    public static final int SMB_PORT = 445;
    /**
     * This is the connect timeout per address. With 254 addresses on 32 threads that is about 8
     * rounds, so a subnet with no servers takes roughly 2.4 seconds.
     */
    public static final int TIMEOUT_MS = 300;
    public final SMBActivity activity;

    public SmbTestTask(SMBActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage(activity.getString(R.string.working));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        ArrayList<String> found = new ArrayList<>();
        InetAddress local = activity.getLocalIpAddress();
        if (local == null) return found;
        byte[] ip = local.getAddress();
        ExecutorService pool = Executors.newFixedThreadPool(32);
        try {
            ArrayList<Future<String>> probes = new ArrayList<>();
            for (int i = 1; i < 255; i++) {
                // Each probe gets its own copy of the address, because the lambdas run later on
                // pool threads and would otherwise share one array.
                final byte[] candidate = ip.clone();
                candidate[3] = (byte) i;
                probes.add(pool.submit(() -> {
                    InetAddress address = InetAddress.getByAddress(candidate);
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(address, SMB_PORT), TIMEOUT_MS);
                        return address.getHostAddress();
                    } catch (Exception e) {
                        return null;
                    }
                }));
            }
            // Results are collected in submission order. get blocks until each probe finishes, and
            // null means nothing answered at that address.
            for (Future<String> probe : probes) {
                try {
                    String host = probe.get();
                    if (host != null) found.add(host);
                } catch (Exception ignored) {
                }
            }
        } finally {
            // The pool is shut down even if collection fails, so its threads do not outlive the
            // task.
            pool.shutdownNow();
        }
        Collections.sort(found);
        return found;
    }

    @Override
    protected void onPostExecute(List<String> hosts) {
        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        // Stops before building the dialog when the activity is finishing.
        if (activity.isFinishing()) return;
        if (hosts.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] items = hosts.toArray(new String[0]);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    activity.serverInput.setText(items[which]);
                    activity.serverInput.setSelection(items[which].length());
                })
                .create();
        activity.activeDialog = dialog;
        dialog.show();
    }
}
