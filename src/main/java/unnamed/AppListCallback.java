/*
 * Producer subtype that declares no methods of its own.
 */
package unnamed;

public interface AppListCallback extends Producer {
}
