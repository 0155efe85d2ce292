/*
 * Wraps a level stored as a byte; three shared instances hold 2, 3 and 5.
 */
package unnamed;

public final class Level2 {
   public static final Level2 VALUE_2 = new Level2(2);
   public static final Level2 VALUE_3 = new Level2(3);
   public static final Level2 VALUE_5 = new Level2(5);
   public final byte value;

   public Level2(int value) {
      // Narrowing keeps the low eight bits, so 300 is stored as 44.
      this.value = (byte)value;
   }
}
