/*
 * Immutable row of the tags list. apps holds AppRow items, which TagsAdapter casts. tagId is both
 * the identity DiffUtil uses and the base of the "tag"+id transition name.
 */
package unnamed;

import android.content.res.ColorStateList;

import java.util.ArrayList;

/** One tag of the tags list (TagsViewModel.buildRows): its name (search match highlighted), colour, id and app rows. */
public final class TagSection {
    public final String name;
    public final ColorStateList color;
    public final int tagId;
    public final ArrayList apps;

    public TagSection(String name, ColorStateList color, int tagId, ArrayList apps) {
        this.name = name;
        this.color = color;
        this.tagId = tagId;
        this.apps = apps;
    }
}
