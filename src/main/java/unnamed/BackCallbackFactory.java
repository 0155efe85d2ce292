/*
 * Builds an OnBackInvokedCallback by wrapping this handler and the given SelectionListener in a
 * BackCallbackAdapter.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackHandler {

	@Override
	public final OnBackInvokedCallback createBackCallback(SelectionListener listener) {
		return new BackCallbackAdapter(this, listener);
	}

}
