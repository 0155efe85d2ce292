package unnamed;

/**
 * Holds one TaggedHolder and adds nothing else to BaseMap.
 */
public final class DelegateWrapper extends BaseMap {
   public final TaggedHolder info;

   public DelegateWrapper(TaggedHolder info) {
      this.info = info;
   }
}
