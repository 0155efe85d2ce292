/*
 * Runs a backup download as an AsyncTask tied to a BackupDetailsFragment. The constructor builds
 * the fragment's progress dialog, onPreExecute takes a partial wake lock and shows the dialog,
 * onProgressUpdate turns it into a percentage bar, and onCancelled or onPostExecute release the
 * lock and dismiss it. On success the fragment's sheet is revealed with a fade-in and, unless the
 * package matches MainActivity's, the file in result goes to a DownloadTask on the shared pool.
 * The static helpers each forward one library call unchanged.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class BackupDownloadTask extends AsyncTask {
   public PowerManager.WakeLock wakeLock;
   /**
    * Held weakly so the task does not keep the activity alive; onPreExecute dereferences it, so
    * the activity must still exist when the task is executed.
    */
   public final WeakReference activityRef;
   public final BackupDetailsFragment fragment;
   public final BackupItem2 backupItem;
   /**
    * Holds the downloaded File; the success path casts and reads it, so it must be set before a
    * successful result is returned.
    */
   public final AtomicReference result = new AtomicReference<>();

   /**
    * Needs the fragment attached, since requireActivity throws otherwise; it replaces any progress
    * dialog the fragment already had.
    */
   public BackupDownloadTask(BackupDetailsFragment fragment1, Activity activity, BackupItem2 backupItem1) {
      this.fragment = fragment1;
      this.activityRef = new WeakReference(activity);
      fragment1.progressDialog = new ProgressDialog(fragment1.requireActivity(), R.style.AppTheme_AlertDialogTheme);
      fragment1.progressDialog.setMessage(fragment1.requireActivity().getString(R.string.downloading));
      fragment1.progressDialog.setIndeterminate(true);
      // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which can show a numeric bar once progress
      // arrives.
      fragment1.progressDialog.setProgressStyle(1);
      fragment1.progressDialog.setCancelable(true);
      fragment1.progressDialog.setOnCancelListener(new DialogCancelListener(this, (byte)0));
      this.backupItem = backupItem1;
   }

   public static Boolean getFalse() {
      return Boolean.FALSE;
   }

   public static Boolean getTrue() {
      return Boolean.TRUE;
   }

   /**
    * The numbered duplicates from here on behave the same as their twins; each is a single call
    * with nothing added.
    */
   public static void addSuppressedFirst(Throwable e, Throwable suppressed) {
      e.addSuppressed(suppressed);
   }

   public static void addSuppressedSecond(Throwable e, Throwable suppressed) {
      e.addSuppressed(suppressed);
   }

   public static void closeInput1(InputStream stream) throws IOException {
      stream.close();
   }

   public static void closeInput2(InputStream stream) throws IOException {
      stream.close();
   }

   public static void closeOutput1(OutputStream stream) throws IOException {
      stream.close();
   }

   public static void closeInput3(InputStream stream) throws IOException {
      stream.close();
   }

   public static void closeOutput2(OutputStream stream) throws IOException {
      stream.close();
   }

   public static void closeInput4(InputStream stream) throws IOException {
      stream.close();
   }

   public static void closeOutput3(OutputStream stream) throws IOException {
      stream.close();
   }

   public static void closeOutput4(OutputStream stream) throws IOException {
      stream.close();
   }

   public static boolean deleteFile1(File file) {
      return file.delete();
   }

   public static boolean deleteFile2(File file) {
      return file.delete();
   }

   public static boolean fileExists(File file) {
      return file.exists();
   }

   public static Object getReferent1(Reference reference) {
      return reference.get();
   }

   public static Object getAtomic1(AtomicReference reference) {
      return reference.get();
   }

   public static Object getAtomic2(AtomicReference reference) {
      return reference.get();
   }

   public static Object getAtomic3(AtomicReference reference) {
      return reference.get();
   }

   public static Object getAtomic4(AtomicReference reference) {
      return reference.get();
   }

   public static Object getAtomic5(AtomicReference reference) {
      return reference.get();
   }

   public static Object getReferent2(Reference reference) {
      return reference.get();
   }

   public static File cacheDirOf(Context context) {
      return context.getCacheDir();
   }

   public static InputStream openItemStream(BackupItem2 item) throws IOException {
      return item.getInputStream();
   }

   public static String getItemName(BackupItem2 item) {
      return item.getName();
   }

   public static long getItemSize(BackupItem2 item) throws IOException {
      return item.getSize();
   }

   public static boolean isTaskCancelled(AsyncTask task) {
      return task.isCancelled();
   }

   public static long fileLength(File file) {
      return file.length();
   }

   public static void printStackTrace1(Throwable e) {
      e.printStackTrace();
   }

   public static void printStackTrace2(Throwable e) {
      e.printStackTrace();
   }

   /**
    * Gives a static entry point to the protected publishProgress of a given task.
    */
   public static void publishTaskProgress(BackupDownloadTask task, Object[] values) {
      task.publishProgress(values);
   }

   /**
    * Returns the count read, or -1 at the end of the stream as InputStream defines.
    */
   public static int readBytes(InputStream stream, byte[] buffer) throws IOException {
      return stream.read(buffer);
   }

   /**
    * Runs at once when already on the UI thread, otherwise posts to it.
    */
   public static void runOnUi(Activity activity, Runnable runnable) {
      activity.runOnUiThread(runnable);
   }

   public static void setReference(AtomicReference reference, Object value) {
      reference.set(value);
   }

   public static void writeBytes(OutputStream stream, byte[] buffer, int offset, int count) throws IOException {
      stream.write(buffer, offset, count);
   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
      PowerManager pm = (PowerManager)((Activity)this.activityRef.get()).getSystemService("power");
      // Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, keeping the CPU running while the screen may
      // turn off.
      this.wakeLock = pm.newWakeLock(1, BackupDownloadTask.class.getName());
      // The 300000 ms (five minute) timeout lets the lock lapse even if neither release path runs.
      this.wakeLock.acquire(300000L);
      BackupDetailsFragment fragment = this.fragment;
      // When the fragment is detached or its state saved, the download still runs with no dialog
      // shown.
      if (fragment.isAdded() && !fragment.isStateSaved()) {
         fragment.progressDialog.show();
      }

   }

   @Override
   public final Object doInBackground(Object[] params) {
      return null;
   }

   @Override
   public final void onCancelled() {
      // AsyncTask calls onCancelled instead of onPostExecute, so the lock is released on exactly
      // one of the two paths.
      this.wakeLock.release();
      BackupDetailsFragment fragment = this.fragment;
      if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
         fragment.progressDialog.dismiss();
      }

   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      // Values are expected as Integers giving a percentage; the first update switches the dialog
      // from spinning to a bar of 100, so publishing 42 shows 42 of 100.
      Integer[] progress = (Integer[]) values;
      BackupDetailsFragment fragment = this.fragment;

      super.onProgressUpdate(progress);

      try {
         if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setIndeterminate(false);
            fragment.progressDialog.setMax(100);
            fragment.progressDialog.setProgress(progress[0]);
         }
      } catch (NullPointerException cnce) {
      }
   }

   @Override
   public final void onPostExecute(Object value) {
      Boolean success = (Boolean) value;
      this.wakeLock.release();
      BackupDetailsFragment fragment = this.fragment;
      if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
         fragment.progressDialog.dismiss();
      }

      if (success) {
         ((MainActivity) AppContext.mainActivity.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
         fragment.sheet.setVisibility(View.VISIBLE);
         // Both -1 values are MATCH_PARENT; the top margin of topInset keeps the sheet below the
         // inset area.
         ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
         params.setMargins(0, fragment.topInset, 0, 0);
         fragment.sheet.setLayoutParams(params);
         fragment.openButton.setBackgroundColor(fragment.tintColor);
         fragment.closeButton.setTextColor(fragment.tintColor);
         ColorStateList tint = ColorStateList.valueOf(fragment.tintColor);
         fragment.progressBar.setIndeterminateTintList(tint);
         // Fades the sheet from fully transparent to opaque over 300 ms.
         Animation animFadeIn = new AlphaAnimation(0.0F, 1.0F);
         animFadeIn.setDuration(300L);
         fragment.sheet.startAnimation(animFadeIn);
         // Skipped for the package that MainActivity belongs to.
         if (!fragment.packageName.equals("flar2.appdashboard")) {
            Uri uri = Uri.fromFile(new File(((File)this.result.get()).getPath()));
            androidx.fragment.app.FragmentActivity host = fragment.requireActivity();
            // Mode 4 of DownloadTask receives the file URI built from result's path and runs on
            // MainApp.threadPool, off the UI thread.
            MainApp.threadPool.execute(new DownloadTask(host, uri, (byte) 4));
         }
      }

   }
}
