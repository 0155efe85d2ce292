/*
 * Immutable key made of two resource objects and a label. Its hash is computed once from all
 * three, and equals compares them pairwise, which suits use in hash maps.
 */
package unnamed;

import java.util.Arrays;

public final class ResourceKey {

  public final AnimatedHost primary;
  public final ResourceTag secondary;
  public final String label;
  public final int hash;


  public ResourceKey(AnimatedHost firstResource, ResourceTag secondResource, String label) {
    this.primary = firstResource;
    this.secondary = secondResource;
    this.label = label;
    // The hash is fixed here, so the three parts must keep stable hash codes while the key is in a
    // map. Arrays.hashCode counts a null element as 0.
    this.hash = Arrays.hashCode(new Object[]{this.primary, this.secondary, label});
  }

  @Override
  public final boolean equals(Object other) {
    if (other != null) {
      if (other == this) {
        return true;
      } else {
        // The class is final, so this instanceof check accepts only ResourceKey itself.
        if (!(other instanceof ResourceKey)) {
          return false;
        }
        ResourceKey otherKey = (ResourceKey) other;
        if (!ContextThemer.objectsEqual(this.primary, otherKey.primary)) {
          return false;
        }
        if (!ContextThemer.objectsEqual(this.secondary, otherKey.secondary)) {
          return false;
        }
        if (!ContextThemer.objectsEqual(this.label, otherKey.label)) {
          return false;
        }
        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }
}
