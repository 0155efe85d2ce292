/*
 * Holds one ArrayList reference in a final field that the constructor sets once.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayListHolder
{
  public final ArrayList list;

  public ArrayListHolder (ArrayList list) {
    this.list = list;
  }
}
