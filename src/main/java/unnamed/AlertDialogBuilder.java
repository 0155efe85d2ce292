/*
 * Wraps MaterialAlertDialogBuilder so callers can fill an AlertParams object field by field and
 * have create() copy those values onto the builder just before building. Because create() applies
 * params last, a non-null value there overrides an earlier setter call for the same slot. Positive
 * buttons have no slot in params and must go through the setters.
 */
package unnamed;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's alert dialog builder: a Material alert dialog builder whose params (title, message,
 * icon, view, items, buttons) are open to the callers, who often write them directly; create()
 * hands whatever was written there to the dialog.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        super(context);
        // getContext() returns the builder's themed context, so params.context carries the dialog
        // theme.
        this.params = new AlertParams(getContext());
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        this.params = new AlertParams(getContext());
    }

    /** A button with the given text that only closes the dialog. */
    public AlertDialogBuilder setPositiveButton(int textId) {
        setPositiveButton(textId, null);
        return this;
    }

    /** A button with the given text that only closes the dialog. */
    public AlertDialogBuilder setNegativeButton(int textId) {
        setNegativeButton(textId, null);
        return this;
    }

    /** A button with the given text that only closes the dialog. */
    public AlertDialogBuilder setNeutralButton(int textId) {
        setNeutralButton(textId, null);
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertParams p = params;
        if (p.title != null) {
            setTitle(p.title);
        }
        if (p.message != null) {
            setMessage(p.message);
        }
        // A drawable icon takes precedence over a resource id when both are set.
        if (p.icon != null) {
            setIcon(p.icon);
        } else if (p.iconId != 0) {
            setIcon(p.iconId);
        }
        if (p.view != null) {
            setView(p.view);
        }
        // An item array takes precedence over an adapter. isSingleChoice chooses between a radio
        // list, with checkedItem preselected (-1 for none), and a plain list, and the same
        // onClickListener serves both.
        if (p.items != null) {
            if (p.isSingleChoice) {
                setSingleChoiceItems(p.items, p.checkedItem, p.onClickListener);
            } else {
                setItems(p.items, p.onClickListener);
            }
        } else if (p.adapter != null) {
            if (p.isSingleChoice) {
                setSingleChoiceItems(p.adapter, p.checkedItem, p.onClickListener);
            } else {
                setAdapter(p.adapter, p.onClickListener);
            }
        }
        if (p.negativeButtonText != null) {
            setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        }
        if (p.neutralButtonText != null) {
            setNeutralButton(p.neutralButtonText, p.neutralButtonListener);
        }
        // The value is a Boolean, so null leaves the builder's own cancelable setting untouched.
        if (p.cancelable != null) {
            setCancelable(p.cancelable);
        }
        return super.create();
    }
}
