package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;

/**
 * On a long press, copies one text view of the holder to the clipboard. kind picks which one: 0
 * title, 1 subtitle, 2 detail, 3 extra, anything else the multiline text.
 */
public final class CopyOnLongClickListener implements View.OnLongClickListener {
    public final TextViewHolder owner;
    public final byte kind;

    public CopyOnLongClickListener(TextViewHolder viewHolder, byte type) {
        this.kind = type;
        this.owner = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case (byte) 0:
                {
                    TextView textView = owner.titleText;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    // Returning true marks the long press as handled.
                    return true;
                }
            case (byte) 1:
                {
                    TextView textView = owner.subtitleText;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            case (byte) 2:
                {
                    TextView textView = owner.detailText;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            textView.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            case (byte) 3:
                {
                    TextView textView = owner.extraText;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            owner.detailText.getContext().getString(R.string.copied_text), textView.getText().toString()));
                    return true;
                }
            default:
                {
                    // Only the first line of the text is copied
                    TextView textView = owner.multilineText;
                    ((ClipboardManager) textView.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(
                                    ClipData.newPlainText(
                                            owner.detailText.getContext().getString(R.string.copied_text),
                                            textView.getText().toString().split("\n")[0]));
                    return true;
                }
        }
    }
}
