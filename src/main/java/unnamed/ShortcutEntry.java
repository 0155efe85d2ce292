package unnamed;

/** A row of the launcher-shortcut list: a screen (ShortcutItem), a tag (TagItem) or a divider. */
public interface ShortcutEntry {
}
