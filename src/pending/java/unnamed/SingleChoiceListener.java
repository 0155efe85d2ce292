package unnamed;

import android.content.DialogInterface;

/**
 * Stores the clicked item on the owning dialog, resets its pending index and dismisses.
 */
public final class SingleChoiceListener implements DialogInterface.OnClickListener {

    public final SingleChoiceDialog owner;

    public SingleChoiceListener(SingleChoiceDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // i is stored as given, whether it is an item position or a button constant.
        owner.clickedIndex = i;
        // Resets the pending index to -1 before dismissing.
        owner.pendingIndex = -1;
        dialog.dismiss();
    }
}
