/*
 * Copies a TextView's current text to the system clipboard on a long press, labelling the clip
 * with the copied_text string resolved through the owning fragment's context.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

public final class CopyOnLongClickListener2 implements View.OnLongClickListener {
    /**
     * Selects a switch branch, but every branch runs the same copy steps, so any value gives the
     * same behaviour.
     */
    public final byte type;
    public final TextView textView;
    public final AppDetailFragment fragment;

    public CopyOnLongClickListener2(AppDetailFragment appDetailFragment, TextView textView, byte b) {
        this.type = b;
        this.fragment = appDetailFragment;
        this.textView = textView;
    }

    @Override 
    public boolean onLongClick(View view) {
        // Each branch returns true to report the long click as consumed, so the view does not
        // continue with its default long-press handling.
        switch (this.type) {
            case 0:
                // The clipboard service comes from the text view's context, while the label comes
                // from the fragment. requireContext throws IllegalStateException once the fragment
                // is detached, so the listener must only fire while the fragment is attached.
                ClipboardManager clipboardManager = (ClipboardManager) this.textView.getContext().getSystemService("clipboard");
                String string = this.fragment.requireContext().getString(R.string.copied_text);
                CharSequence text = this.textView.getText();
                // The text is turned into a String at copy time, so later edits to the view do not
                // change the copied clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(string, text.toString()));
                return true;
            case 1:
                ClipboardManager clipboardManager2 = (ClipboardManager) this.textView.getContext().getSystemService("clipboard");
                String string2 = this.fragment.requireContext().getString(R.string.copied_text);
                CharSequence text2 = this.textView.getText();
                clipboardManager2.setPrimaryClip(ClipData.newPlainText(string2, text2.toString()));
                return true;
            case 2:
                ClipboardManager clipboardManager3 = (ClipboardManager) this.textView.getContext().getSystemService("clipboard");
                String string3 = this.fragment.requireContext().getString(R.string.copied_text);
                CharSequence text3 = this.textView.getText();
                clipboardManager3.setPrimaryClip(ClipData.newPlainText(string3, text3.toString()));
                return true;
            default:
                ClipboardManager clipboardManager4 = (ClipboardManager) this.textView.getContext().getSystemService("clipboard");
                String string4 = this.fragment.requireContext().getString(R.string.copied_text);
                CharSequence text4 = this.textView.getText();
                clipboardManager4.setPrimaryClip(ClipData.newPlainText(string4, text4.toString()));
                return true;
        }
    }
}
