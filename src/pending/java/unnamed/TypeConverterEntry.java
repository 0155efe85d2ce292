/*
 * Binds a source class and a target class to the DataSourceFactory stored for that pair, with all
 * three fields fixed at construction.
 */
package unnamed;

public final class TypeConverterEntry {
    public final Class sourceType;
    public final Class targetType;
    public final DataSourceFactory converter;

    public TypeConverterEntry(Class sourceType, Class targetType, DataSourceFactory converter) {
        this.sourceType = sourceType;
        this.targetType = targetType;
        this.converter = converter;
    }
}
