/*
 * Plain mutable holder for the dialog values that AlertDialogBuilder.create() copies onto its
 * builder.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

/**
 * What an AlertDialogBuilder's callers write before create(): a plain holder, applied to the
 * dialog by AlertDialogBuilder.create(). Unset values (null, 0, -1) leave the builder as it is.
 */
public class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public Drawable icon;
    /**
     * Used only when icon is null. A value of 0 means no icon.
     */
    public int iconId;
    public View view;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    /**
     * -1 means no item is checked in a single-choice list.
     */
    public int checkedItem = -1;
    public boolean isSingleChoice;
    public CharSequence negativeButtonText;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public DialogInterface.OnClickListener neutralButtonListener;
    /**
     * Boxed so that null can mean not set, whereas a boolean would always force a value onto the
     * dialog.
     */
    public Boolean cancelable;

    public AlertParams(Context context) {
        this.context = context;
    }
}
