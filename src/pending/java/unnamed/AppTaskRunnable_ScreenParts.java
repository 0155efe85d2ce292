/*
 * Carries a mode byte and four untyped slots; run dispatches on mode, and for mode 7 casts the
 * slots to an AppScanner, a HashSet, an ArrayList and a HashMap in that order before calling
 * process.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stays out of the build: AppTaskRunnable mode 7 (hands the "ppts" set and fresh result containers
 * to an AppScanner view model's process(..); that view model is in no file), moved unchanged out of
 * AppTaskRunnable.run's switch. Only ResultDispatcher case 2 builds mode 7, and no
 * code builds that case.
 */
final class AppTaskRunnable_ScreenParts {
   public byte mode;
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;

   public void run() {
      // Any mode other than 7 falls through the switch and does nothing.
      switch (mode) {
         case 7:
            ((AppScanner)this.first).process((HashSet)this.second, (ArrayList)this.third, (HashMap)this.fourth);
            break;
      }
   }
}
