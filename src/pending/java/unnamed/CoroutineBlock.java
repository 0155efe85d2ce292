package unnamed;

/**
 * Both kinds make the same call, with receiver cast to RoomDatabase and the two arguments cast
 * to Mapper and Dispatcher.
 */
public final class CoroutineBlock extends FunctionRef implements ContinuationContext {
    public final byte kind;

    public CoroutineBlock(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.kind = b;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return PermissionUtils.execute((androidx.room.RoomDatabase) this.receiver, (Mapper) obj, (Dispatcher) obj2);
            default:
                return PermissionUtils.execute((androidx.room.RoomDatabase) this.receiver, (Mapper) obj, (Dispatcher) obj2);
        }
    }
}
