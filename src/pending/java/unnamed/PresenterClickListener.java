/*
 * Click handler for the tag options fragment whose mode byte selects the action: mode 0 dismisses
 * the fragment, and any other mode queues background work.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.MainApp;

public final class PresenterClickListener implements View.OnClickListener {
    public final byte mode;
    public final TagOptionsFragment fragment;

    public PresenterClickListener(TagOptionsFragment tagOptionsFragment, byte b) {
        this.mode = b;
        this.fragment = tagOptionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.onDismiss();
                return;
            default:
                TagOptionsFragment tagOptionsFragment = this.fragment;
                // Submitting to the background pool keeps GlideCallable mode 8 off the UI thread
                // that delivers the click.
                MainApp.backgroundThreadPool.submit(new GlideCallable(tagOptionsFragment, (byte) 8));
                return;
        }
    }
}
