/*
 * Callback contract that is handed an AppBarLayout together with its current vertical offset.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

public interface AppBarOffsetListener {

  void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
}
