/*
 * WindowInsetsCompatBase subclass that passes its holder and platform WindowInsets unchanged to
 * the base constructor.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatApi30 extends WindowInsetsCompatBase {
   public WindowInsetsCompatApi30(BootstrapHolder holder, WindowInsets insets) {
      super(holder, insets);
   }
}
