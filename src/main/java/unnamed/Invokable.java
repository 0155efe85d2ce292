package unnamed;

/**
 * Marker for the app's function objects (Mapper, TriFunction, ValueSupplier, ItemCountProvider,
 * DispatchFunction); it declares no method, each sub-interface adds its own call.
 */
public interface Invokable {
}
