/*
 * Force-stops each package in a list by running the am force-stop shell command, through a shell
 * wrapper in mode 0 or a Shizuku service session in mode 1. It posts a StoppingToast on the main
 * looper for each package whose command did not throw. The constructor's argument order alone
 * selects the mode.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ForceStopTask implements Runnable {
   public final byte mode;
   public final Application context;
   public final List packageNames;

   public ForceStopTask(List packageNames, Application context) {
      this.mode = 0;
      this.packageNames = packageNames;
      this.context = context;
   }

   public ForceStopTask(Application context, List packageNames) {
      this.mode = 1;
      this.context = context;
      this.packageNames = packageNames;
   }

   public final void run() {
      byte mode = this.mode;
      List packageNames = this.packageNames;
      Application context = this.context;
      Iterator iterator;
      switch (mode) {
         case 0:
            iterator = packageNames.iterator();

            while(iterator.hasNext()) {
               String packageName = (String)iterator.next();

               // A failure for one package is swallowed and the loop goes on with the next,
               // without a toast for the failed one.
               try {
                  String[] command = new String[]{"am force-stop " + packageName};
                  ExecutorService service = AppExecutors.executor;
                  FeatureFlags.shell(true, command).exec();
                  (new Handler(Looper.getMainLooper())).post(new StoppingToast(context, packageName, (byte)0));
               } catch (Exception e) {
               }
            }

            return;
         default:
            // One session is fetched for the whole list; if a call on it throws, that package is
            // skipped without a toast and the loop continues.
            IShizukuService session = PermissionChecker.getService(context);
            Iterator packageIterator = packageNames.iterator();

            while(packageIterator.hasNext()) {
               String packageName = (String)packageIterator.next();

               try {
                  session.run("am force-stop " + packageName, 4L);
                  (new Handler(Looper.getMainLooper())).post(new StoppingToast(context, packageName, (byte)1));
               } catch (Exception e) {
               }
            }
      }

   }
}
