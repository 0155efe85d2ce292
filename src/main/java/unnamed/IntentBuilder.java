/*
 * Fills intent and options on build and returns itself, so a caller can chain build() and then
 * read both fields.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent that opens a sign-in page in the browser (EmptyClickListener kinds 13 and
 * 26): after build(), intent is an ACTION_VIEW intent whose data the caller sets, and options
 * holds the start options (none: the browser opens with its default animation).
 */
public final class IntentBuilder {
    public final byte kind;
    public Object intent;
    public Object options;

    public IntentBuilder(byte kind) {
        this.kind = kind;
    }

    public IntentBuilder build() {
        // Each build makes a new Intent and overwrites both fields; CATEGORY_BROWSABLE limits the
        // matching activities to those that accept browsable links.
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        this.intent = view;
        this.options = (Bundle) null;
        return this;
    }
}
