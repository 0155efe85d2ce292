package unnamed;

import androidx.emoji2.text.EmojiCompat;

/**
 * Adds nothing to EmojiCompat.Config; it only passes the metadata loader to the parent constructor.
 */
public final class ScopeWrapper extends EmojiCompat.Config {
    public ScopeWrapper(EmojiCompat.MetadataRepoLoader scopeOwner) {
        super(scopeOwner);
    }
}
