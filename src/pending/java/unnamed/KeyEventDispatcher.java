/*
 * Forwards each key event to the wrapped AlertDialogCompat and returns its boolean result
 * unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventDispatcher implements KeyEventListener {
	public final AlertDialogCompat delegate;

	public KeyEventDispatcher(AlertDialogCompat delegate) {
		this.delegate = delegate;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		return this.delegate.handleKeyEvent(event);
	}
}
