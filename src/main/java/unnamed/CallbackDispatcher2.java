/*
 * Adapts four AppDataDao loaders to the Mapper interface. The kind chosen at construction decides
 * which loader receives the stored connection and the mapped collection, and map returns Unit in
 * every case.
 */
package unnamed;

public final class CallbackDispatcher2 implements Mapper {
    public final AppDataDao target;

    public final DatabaseConnection argument;

    /**
     * 0 loads apps by developer ids, 1 tags by app ids, and 2 apps by tag ids, each from a
     * LongSparseArray. Any other value loads apps by package names from an ArrayMap.
     */
    public final byte kind;

    public CallbackDispatcher2(AppDataDao target, DatabaseConnection argument, byte kind) {
        this.kind = kind;

        this.target = target;

        this.argument = argument;
    }


    @Override
    public final Object map(Object o) {
        byte kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        DatabaseConnection argument = this.argument;
        AppDataDao target = this.target;

        switch (kind) {
            case 0: {
                target.loadAppsByDeveloperIds(argument, (androidx.collection.LongSparseArray) o);
                break;
            }
            case 1: {
                target.loadTagsByAppIds(argument, (androidx.collection.LongSparseArray) o);
                break;
            }
            case 2: {
                target.loadAppsByTagIds(argument, (androidx.collection.LongSparseArray) o);
                break;
            }
            default: {
                target.loadAppsByPackageNames(argument, (androidx.collection.ArrayMap) o);
                break;
            }
        }
        // Returns Unit for every kind.
        return unit;
    }
}
