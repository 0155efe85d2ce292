/*
 * Parses, prints and serializes a GUID held as a 32-bit field, two 16-bit fields, two single bytes
 * and six trailing bytes. The text constructor reads fixed offsets of the dashed 36-character
 * form, toString writes the same layout in upper-case hex, and u and v read and write the fields
 * in one matching order through a buffer.
 */
package unnamed;

public final class Guid extends g83 {
   public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

   public int data1;
   public short data2;
   public short data3;
   public byte data4a;
   public byte data4b;
   public byte[] data4Bytes;

   public Guid(String text) {
      char[] c = text.toCharArray();
      // Offsets skip the dashes at 8, 13, 18 and 23; the two single bytes sit at 19 and 21 with no
      // dash between them, and the six trailing bytes start at 24.
      this.data1 = parseHex(c, 0, 8);
      this.data2 = (short)(parseHex(c, 9, 4) & '\uffff');
      this.data3 = (short)(parseHex(c, 14, 4) & '\uffff');
      this.data4a = (byte)(parseHex(c, 19, 2) & 255);
      this.data4b = (byte)(parseHex(c, 21, 2) & 255);
      this.data4Bytes = new byte[6];
      this.data4Bytes[0] = (byte)(parseHex(c, 24, 2) & 255);
      this.data4Bytes[1] = (byte)(parseHex(c, 26, 2) & 255);
      this.data4Bytes[2] = (byte)(parseHex(c, 28, 2) & 255);
      this.data4Bytes[3] = (byte)(parseHex(c, 30, 2) & 255);
      this.data4Bytes[4] = (byte)(parseHex(c, 32, 2) & 255);
      this.data4Bytes[5] = (byte)(parseHex(c, 34, 2) & 255);
   }

   /**
    * Only the low length nibbles are written, so sign extension is harmless: toHex((short)-1, 4)
    * gives FFFF and toHex(31, 4) gives 001F.
    */
   public static String toHex(int value, int length) {
      char[] c = new char[length];

      // Fill from the last position backwards, one nibble per character
      for (int i = length - 1; i >= 0; i--) {
         c[i] = HEX_DIGITS[value & 15];
         value >>>= 4;
      }

      return new String(c);
   }

   /**
    * Accumulates base-16 digits left to right, so "1F" gives 1*16+15 = 31. Digits past the end of
    * the array are silently omitted, and eight digits above 7FFFFFFF shift into the sign bit,
    * giving a negative int with the same bits.
    */
   public static int parseHex(char[] chars, int offset, int length) {
      int i = 0;

      for (int j = offset; j < chars.length && offset + length > j; j++) {
         // Character codes 48-57, 65-70 and 97-102 are '0'-'9', 'A'-'F' and 'a'-'f', so both
         // letter cases parse.
         int k = chars[j];
         switch (k) {
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
               k -= 48;
               break;
            default:
               switch (k) {
                  case 65:
                  case 66:
                  case 67:
                  case 68:
                  case 69:
                  case 70:
                     k -= 65;
                     k += 10;
                     break;
                  default:
                     switch (k) {
                        case 97:
                        case 98:
                        case 99:
                        case 100:
                        case 101:
                        case 102:
                           k -= 97;
                           k += 10;
                           break;
                        default:
                           // Any other character reports the whole slice being parsed; 0 is
                           // returned only if that call comes back.
                           KeyFactory2.throwIllegalArgumentText(new String(chars, offset, length));
                           return 0;
                     }
               }
         }

         i = (i << 4) + k;
      }

      return i;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(toHex(this.data1, 8));
      builder.append('-');
      builder.append(toHex(this.data2, 4));
      builder.append('-');
      builder.append(toHex(this.data3, 4));
      builder.append('-');
      builder.append(toHex(this.data4a, 2));
      builder.append(toHex(this.data4b, 2));
      builder.append('-');
      builder.append(toHex(this.data4Bytes[0], 2));
      builder.append(toHex(this.data4Bytes[1], 2));
      builder.append(toHex(this.data4Bytes[2], 2));
      builder.append(toHex(this.data4Bytes[3], 2));
      builder.append(toHex(this.data4Bytes[4], 2));
      builder.append(toHex(this.data4Bytes[5], 2));
      return builder.toString();
   }

   /**
    * Reads the fields in the order v writes them; the six trailing bytes go through the buffer g
    * returns for the position saved before a(6), and the array is allocated only when missing.
    */
   @Override
   public final void u(wo2 buffer) {
      buffer.b(4);
      this.data1 = buffer.c();
      this.data2 = (short)buffer.d();
      this.data3 = (short)buffer.d();
      this.data4a = (byte)buffer.e();
      this.data4b = (byte)buffer.e();
      int i = buffer.c;
      buffer.a(6);
      if (this.data4Bytes == null) {
         this.data4Bytes = new byte[6];
      }

      wo2 derived = buffer.g(i);

      for (int j = 0; j < 6; j++) {
         this.data4Bytes[j] = (byte)derived.e();
      }
   }

   /**
    * Mirrors u field for field, so reordering either method requires the same change in the other.
    */
   @Override
   public final void v(wo2 buffer) {
      buffer.b(4);
      buffer.h(this.data1);
      buffer.j(this.data2);
      buffer.j(this.data3);
      buffer.k(this.data4a);
      buffer.k(this.data4b);
      int i = buffer.c;
      buffer.a(6);
      wo2 derived = buffer.g(i);

      for (int j = 0; j < 6; j++) {
         derived.k(this.data4Bytes[j]);
      }
   }
}
