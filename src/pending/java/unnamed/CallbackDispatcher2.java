package unnamed;

/**
 * Kinds 0 to 2 call a loader that takes a LongKeyMap; any other kind expects a StringKeyMap. A map
 * of the wrong type throws ClassCastException.
 */
public final class CallbackDispatcher2 implements Mapper {
    public final AppDataDao target;

    public final DatabaseConnection argument;

    public final byte kind;

    public CallbackDispatcher2(AppDataDao target, DatabaseConnection argument, byte kind) {
        this.kind = kind;

        this.target = target;

        this.argument = argument;
    }


    @Override
    public final Object map(Object o) {
        byte kind = this.kind;
        er4 unit = er4.a;
        DatabaseConnection argument = this.argument;
        AppDataDao target = this.target;

        switch (kind) {
            case 0: {
                target.loadAppsByDeveloperIds(argument, (LongKeyMap) o);
                break;
            }
            case 1: {
                target.loadTagsByAppIds(argument, (LongKeyMap) o);
                break;
            }
            case 2: {
                target.loadAppsByTagIds(argument, (LongKeyMap) o);
                break;
            }
            default: {
                target.loadAppsByPackageNames(argument, (StringKeyMap) o);
                break;
            }
        }
        // Returns er4.a for every kind.
        return unit;
    }
}
