/*
 * Holds a message's default instance, info string and object table, and decodes a flags integer
 * from the start of the info string; getSyntax maps two of those flag bits to a syntax number.
 */
package unnamed;

public final class RawMessageInfo {
  public final MessageItem defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(MessageItem defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    int index = 0;

    // Flags are packed in 13-bit chunks; chars at or above 0xD800 mark a continuation
    int val = info.charAt(index++);
    // A first char below 0xD800 is the whole flags value; for example, char 0x0005 gives flags 5.
    if (val < 0xD800) {
      this.flags = val;
      return;
    }
    int result = val & 0x1FFF;
    int shift = 13;
    while ((val = info.charAt(index++)) >= 0xD800) {
      result |= (val & 0x1FFF) << shift;
      shift += 13;
    }
    // The last char, which is below 0xD800, supplies the top bits: chars 0xE001 then 0x0002 give 1
    // | 2<<13 = 16385.
    result |= val << shift;

    this.flags = result;
  }

  public final int getSyntax() {
    // Bit 0 wins over bit 2: flags 5 gives 1, flags 4 gives 3 and flags 0 gives 2.
    if ((flags & 0x1) != 0) return 1;
    if ((flags & 0x4) == 0x4) return 3;
    return 2;
  }
}
