/*
 * Immutable bundle tying a config, a path entry and a callback together; none of them is checked
 * for null.
 */
package unnamed;

public final class ConfigHolder2 {
   public final Config config;
   public final Callback callback;
   public final PathEntry state;

   public ConfigHolder2(Config config, PathEntry state, Callback callback) {
      this.config = config;
      this.state = state;
      this.callback = callback;
   }
}
