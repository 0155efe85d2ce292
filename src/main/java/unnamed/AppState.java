/*
 * Holds a shared TypedHelper executor and a volatile AppState singleton slot.
 */
package unnamed;

public final class AppState {

  public static final TypedHelper executor = new TypedHelper((byte)15);
  public static volatile AppState instance;
}
