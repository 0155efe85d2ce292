/*
 * c() adds config, when it is set, to a new SourceBuilder, then returns a new CompositeSequence
 * over that builder with cachedSize set to -1.
 */
package unnamed;

public final class ListConfigProvider extends a1 {
   public SourceCallback config;

   @Override
   public final n1 c() {
      SourceBuilder builder = new SourceBuilder(1);
      SourceCallback config = this.config;
      if (config != null) {
         builder.add(config);
      }

      CompositeSequence sequence = new CompositeSequence(builder);
      sequence.cachedSize = -1;
      return sequence;
   }
}
