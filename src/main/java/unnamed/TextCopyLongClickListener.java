/*
 * Copies the text of a chosen row view to the clipboard on a long press. kind selects which holder
 * subclass and view the text comes from.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * On a long press, copies a row's text to the clipboard. Kind 0: the summary of a package info row;
 * kind 1: the text of a permissions card.
 */
public final class TextCopyLongClickListener implements View.OnLongClickListener {
    public final InfoHolder holder;
    public final byte kind;

    public TextCopyLongClickListener(InfoHolder holder, byte kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextView textView;
        switch (kind) {
            case 0:
                textView = ((PackageCardHolder) holder).summary;
                break;
            // Every kind other than 0 casts the holder to TextViewHolder2. A holder of another
            // type throws ClassCastException.
            default:
                textView = ((TextViewHolder2) holder).textView;
                break;
        }
        ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText(textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
        // Returning true consumes the long press, so no click is performed after it.
        return true;
    }
}
