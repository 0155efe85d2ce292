package unnamed;

/**
 * Holds one TaggedHolder and adds nothing else to ViewModel.
 */
public final class DelegateWrapper extends androidx.lifecycle.ViewModel {
   public final TaggedHolder info;

   public DelegateWrapper(TaggedHolder info) {
      this.info = info;
   }
}
