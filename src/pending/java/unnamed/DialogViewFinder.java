/*
 * Finds views for a dialog fragment: the wrapped FragmentViewAdapter is asked first while it has a
 * view, then the host's Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogViewFinder extends ActionModeHelper {
    public final FragmentViewAdapter source;
    public final BaseDialogFragment host;

    public DialogViewFinder(BaseDialogFragment host, FragmentViewAdapter source) {
        this.host = host;
        this.source = source;
    }

    @Override
    public final View findViewInFragment(int id) {
        FragmentViewAdapter source = this.source;
        if (source.hasView()) {
            return source.findViewInFragment(id);
        }
        BaseDialogFragment host = this.host;
        Dialog dialogInstance = host.dialog;
        // Returns null when the source has no view and the host's dialog does not exist yet.
        if (dialogInstance != null) {
            return dialogInstance.findViewById(id);
        }
        return null;
    }

    @Override
    public final boolean hasView() {
        BaseDialogFragment host = this.host;
        FragmentViewAdapter source = this.source;
        // Can be true through dialogCreated while host.dialog is still null, in which case
        // findViewInFragment returns null.
        return source.hasView() || host.dialogCreated;
    }
}
