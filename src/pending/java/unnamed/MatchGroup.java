/*
 * A value pair of a matched group's text and its index range, with equality and hashing over both
 * fields.
 */
package unnamed;

public final class MatchGroup {
  public final String value;

  public final IndexRange range;

  public MatchGroup(String value, IndexRange range) {
    super();
    this.value = value;
    this.range = range;
  }

  @Override
  public String toString() {
    return "MatchGroup(value=" + this.value + ", range=" + this.range + ")";
  }

  @Override
  public int hashCode() {
    // Computed as 31 * value hash + range hash; both fields must be non-null, or this method and
    // equals throw NullPointerException.
    return (this.value.hashCode() * 31 + this.range.hashCode());
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof MatchGroup) {
         return this.value.equals(((MatchGroup) other).value) && this.range.equals(((MatchGroup) other).range);
      } else {
         return false;
      }
    } else {
      return true;
    }
  }
}
