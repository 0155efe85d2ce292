package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TagSelectionState extends BaseRepository {

    public static TagSelectionState instance;
    public static TagSelectionState sharedInstance;

    public final HashMap tagIndex;
    public final BatchSink completion;
    public final BatchSink items;
    public final byte mode;

    public TagSelectionState(byte mode) {
        super();
        this.mode = mode;
        this.completion = new BatchSink((byte) 2);
        this.items = new BatchSink((byte) 2);
        this.tagIndex = new HashMap();
        this.i(tagIndex);
    }

    public final void flush() {
        BatchSink completion = this.completion;
        BatchSink items = this.items;
        HashMap tagIndex = this.tagIndex;
        switch (mode) {
            case 0:
                if (!tagIndex.isEmpty()) {
                    try {
                        items.l(new ArrayList(tagIndex.values()));
                        tagIndex.clear();
                        i(tagIndex);
                        completion.l(Boolean.FALSE);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            default:
                if (!tagIndex.isEmpty()) {
                    try {
                        items.l(new ArrayList(tagIndex.values()));
                        tagIndex.clear();
                        i(tagIndex);
                        completion.l(Boolean.FALSE);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
        }
    }

    public List getSelectedTags() {
        return new ArrayList(tagIndex.keySet());
    }

    public final boolean updateIndex(int index, String tag) {
        switch (mode) {
            case 0:
                if (tagIndex.containsKey(tag)) {
                    tagIndex.put(tag, index);
                    return true;
                }
                return false;
            default:
                if (tagIndex.containsKey(tag)) {
                    tagIndex.put(tag, index);
                    return true;
                }
                return false;
        }
    }

    public void setTags(List tags) {
        for (int i = 0; i < tags.size(); i++) {
            HashMap map = tagIndex;
            if (!map.containsKey(((TrackedItem) tags.get(i)).label)) {
                map.put(((TrackedItem) tags.get(i)).label, i);
            }
        }
        i(tagIndex);
        try {
            completion.l(Boolean.TRUE);
        } catch (Exception ignored) {
        }
    }

    public void toggleTag(int index, int maxTags, String key) {
        HashMap map = tagIndex;
        if (map.containsKey(key)) {
            map.remove(key);
        } else {
            map.put(key, index);
        }
        i(map);

        int count;
        try {
            count = tagIndex.size();
        } catch (Exception ignored) {
            return;
        }
        BatchSink completion = this.completion;
        try {
            if (count == maxTags) {
                completion.l(Boolean.TRUE);
            } else {
                completion.l(Boolean.FALSE);
            }
        } catch (Exception ignored) {
        }
    }
}
