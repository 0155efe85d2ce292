package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventBatcher extends BaseRepository {
    public static EventBatcher instance;
    public final BatchSink sink;
    public final HashMap pending;

    public EventBatcher() {
        this.sink = new BatchSink((byte) 2);
        this.pending = new HashMap<>();
        resetPending(pending);
    }

    public List getKeys() {
        // Returns a copy, so callers cannot change pending through it.
        return new ArrayList(pending.keySet());
    }

    public void flush() {
        if (!pending.isEmpty()) {
            // pending is cleared and reset only after send succeeds. If send throws, the entries
            // stay for the next flush.
            try {
                List batch = new ArrayList(pending.values());
                sink.send(batch);
                pending.clear();
                resetPending(pending);
            } catch (Exception e) {
            }
        }
    }
}
