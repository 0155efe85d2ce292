/*
 * Declares an abstract data source that adds no members to DataSourceBase.
 */
package unnamed;

public abstract class AbstractDataSource extends DataSourceBase {
}
