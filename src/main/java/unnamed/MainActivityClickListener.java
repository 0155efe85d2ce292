/*
 * Click handler that asks MainActivity's back-press dispatcher to go back. The mode picks which of
 * two held activity references is used.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {

  public final byte mode;

  public MainActivityClickListener(byte mode) {
    this.mode = mode;
  }

  private final void onViewClicked(View view) {
  }

  @Override
  public final void onClick(View view) {
     switch (mode) {
       // Mode 0 swallows any exception, such as a cleared reference or a failed cast, so the click
       // then does nothing.
       case 0:
         try {
            ((MainActivity) AppHolder.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
         } catch (Exception unused) {
         }
          break;
       // Mode 1 lets the same failures propagate to the caller.
       case 1:
          ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
          break;
       default:
          break;
     }
  }

}
