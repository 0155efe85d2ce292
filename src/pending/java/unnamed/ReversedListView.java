/*
 * Fixed-size list over one of two sources chosen by kind. With kind 0 it exposes the groups of a
 * regex Matcher held in a RegexMatch. Otherwise it shows a List back to front. Size, element
 * access and the containment and index checks dispatch on kind. Iteration uses
 * ReversedListIterator only for kind 1 and the base class for every other kind.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public final class ReversedListView extends AbstractFixedList {
    public final byte kind;
    public final Object data;

    public ReversedListView(Object data, byte kind) {
        super(0);
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                // groupCount leaves out group 0, the whole match, so one is added. A pattern with
                // two groups gives size 3.
                return ((Matcher) ((RegexMatch) this.data).matcher).groupCount() + 1;
            default:
                return ((List) this.data).size();
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // Group values are Strings, so any non-String argument returns false without a
                // scan.
                if (!(obj instanceof String)) {
                    return false;
                }
                return super.contains((String) obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public final Object get(int index) {
        switch (this.kind) {
            case 0:
                String str;
                RegexMatch result = (RegexMatch) this.data;
                Matcher groups = (Matcher) result.matcher;
                String group = groups.group(index);
                // A group that took no part in the match yields null, which is returned as an
                // empty string.
                if (group == null) {
                    str = "";
                } else {
                    str = group;
                }
                return str;
            default:
                List list = (List) this.data;
                // Valid indexes run from 0 to size-1. Index 5 on a 3-element list throws, and the
                // message names the range 0 to 2.
                if (index < 0 || index > size() - 1) {
                    throw new IndexOutOfBoundsException(MessageBuilder.wrap(index, "Element index ", " must be in range [")
                            .append(new IndexProgression(0, size() - 1, 1)).append("].").toString());
                }
                // Index 0 maps to the source's last element. With size 4, index 1 reads source
                // position 2.
                return list.get(size() - 1 - index);
        }
    }

    @Override
    public int indexOf(Object obj) {
        switch (this.kind) {
            case 0:
                // Same String-only shortcut as contains, so any other type is never found.
                if (!(obj instanceof String)) {
                    return -1;
                }
                return super.indexOf((String) obj);
            default:
                return super.indexOf(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, 0);
            default:
                return super.iterator();
        }
    }

    @Override
    public int lastIndexOf(Object obj) {
        switch (this.kind) {
            case 0:
                if (!(obj instanceof String)) {
                    return -1;
                }
                return super.lastIndexOf((String) obj);
            default:
                return super.lastIndexOf(obj);
        }
    }

    @Override
    public ListIterator listIterator() {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, 0);
            default:
                return super.listIterator();
        }
    }

    @Override
    public ListIterator listIterator(int index) {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, index);
            default:
                return super.listIterator(index);
        }
    }
}
