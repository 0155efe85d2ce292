/*
 * Runs one of three actions for a single package and posts the result to the view model: mode 0
 * reports whether stored details exist, mode 1 clears only the cache, and any other mode clears
 * the data.
 */
package unnamed;

import java.util.Collections;

public final class CacheTask implements Runnable {
   public final byte mode;
   public final String packageName;
   public final CacheViewModel viewModel;

   public CacheTask(CacheViewModel viewModel, String packageName, byte mode) {
      this.mode = mode;
      this.viewModel = viewModel;
      this.packageName = packageName;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            // A null lookup means no record, so FALSE is posted; any found record posts TRUE.
            AppDetails2 details = this.viewModel.details.findByPackageName(this.packageName);
            if (details == null) {
               this.viewModel.existsRepo.i(Boolean.FALSE);
            } else {
               this.viewModel.existsRepo.i(Boolean.TRUE);
            }
            break;
         case 1:
            // Both clearing paths post ERROR on failure, so observers tell cache and data deletion
            // apart only by the success string.
            if (AppShellUtils.clearAppsCacheOnly(this.viewModel.application, Collections.singletonList(this.packageName))) {
               this.viewModel.deleteRepo.i("CACHE_DELETED");
            } else {
               this.viewModel.deleteRepo.i("ERROR");
            }
            break;
         default:
            if (AppShellUtils.clearAppData(this.viewModel.application, Collections.singletonList(this.packageName))) {
               this.viewModel.deleteRepo.i("DATA_DELETED");
            } else {
               this.viewModel.deleteRepo.i("ERROR");
            }
      }
   }
}
