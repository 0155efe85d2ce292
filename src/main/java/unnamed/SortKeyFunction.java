package unnamed;

import java.util.function.ToLongFunction;

/**
 * The long sort keys of the app's lists, one per kind, for Comparator.comparingLong. Kinds written
 * so far: 4, an AppInfo3's size in bytes. Other kinds are added with their callers.
 */
public final class SortKeyFunction implements ToLongFunction<Object> {
    public final byte kind;

    public SortKeyFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public long applyAsLong(Object value) {
        switch (kind) {
            case 4:
                return ((AppInfo3) value).sizeBytes;
            default:
                throw new UnsupportedOperationException("SortKeyFunction kind " + kind + " is not written yet");
        }
    }
}
