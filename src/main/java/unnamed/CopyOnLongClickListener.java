/*
 * Copies the text of one of the DirsHolder's TextViews to the system clipboard as a plain-text
 * clip labelled with R.string.copied_text. The listener keeps its holder and a fixed kind, and
 * onLongClick switches on kind to pick the view. Every branch returns true, so the long press
 * counts as handled.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * On a long press, copies one directory of the holder to the clipboard. kind picks which one: 0
 * app, 1 data, 2 protected, 3 external, anything else the native library directory.
 */
public final class CopyOnLongClickListener implements View.OnLongClickListener {
    public final DirsHolder owner;
    public final byte kind;

    /**
     * The holder is kept by reference, so each long press copies whatever text the view shows at
     * that moment.
     */
    public CopyOnLongClickListener(DirsHolder viewHolder, byte type) {
        this.kind = type;
        this.owner = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Any kind outside 0 to 3, negative values included, falls to the default branch.
        switch (this.kind) {
            case (byte) 0:
                {
                    // "clipboard" is the value of Context.CLIPBOARD_SERVICE, so the cast to
                    // ClipboardManager holds; setPrimaryClip replaces whatever the clipboard held
                    // before.
                    TextView textView = owner.appDir;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            case (byte) 1:
                {
                    TextView textView = owner.dataDir;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            case (byte) 2:
                {
                    TextView textView = owner.protectedDir;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            case (byte) 3:
                {
                    TextView textView = owner.extDir;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            owner.protectedDir.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            // With the text "a\nb" the clip gets "a"; empty text splits into a single empty
            // element, so an empty string is copied and nothing throws.
            default:
                {
                    // Only the first line of the text is copied
                    TextView textView = owner.nativeDir;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            owner.protectedDir.getContext().getString(R.string.copied_text),
                                            textView.getText().toString().split("\n")[0]));
                    return true;
                }
        }
    }
}
