/*
 * A message type with static setters that write fields and presence bits. dynamicMethod answers
 * numbered requests from GeneratedMessageBase, and one shared default instance is registered once
 * when the class loads.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageBase {
   private static final ProtoMessage2 DEFAULT_INSTANCE;
   /**
    * Presence bits: 1 for index and 2 for mode.
    */
   private int bitField;
   private Object value;
   private int index;
   private int mode;
   /**
    * Records which message value holds: 3 for special, 4 for detail, 0 for neither. Setting one
    * replaces the other.
    */
   private int valueCase = 0;

   static {
      ProtoMessage2 defaultInstance = new ProtoMessage2();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageBase.registerDefaultInstance(ProtoMessage2.class, defaultInstance);
   }

   public static void setIndex(final ProtoMessage2 message, final int value) {
      // Stored one below the given value; for example, 3 is stored as 2.
      message.index = value - 1;
      message.bitField |= 1;
   }

   public static void setMode(final ProtoMessage2 message, final Mode value) {
      message.mode = value.number;
      message.bitField |= 2;
   }

   public static void setSpecial(final ProtoMessage2 message, final SpecialMessage value) {
      message.value = value;
      message.valueCase = 3;
   }

   public static void setDetail(final ProtoMessage2 message, final DetailMessage value) {
      message.value = value;
      message.valueCase = 4;
   }

   public static LinkedStateHolder newBuilder() {
      return (LinkedStateHolder) DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   public final Object dynamicMethod(final int methodToInvoke) {
      // Request numbers are shifted down by one. Request 1 returns (byte) 1, 3 the field table, 4
      // a new empty message, 5 a builder and 6 the default instance; any other number throws.
      switch (methodToInvoke - 1) {
         case 0 -> {
            return (byte) 1;
         }
         case 2 -> {
            return new RawMessageInfo(
               DEFAULT_INSTANCE,
               "",
               new Object[]{"", "", "", "", EnumVerifiers.INDEX_VERIFIER, OptionMessage.class, SpecialMessage.class, DetailMessage.class, "", EnumVerifiers.MODE_VERIFIER}
            );
         }
         case 3 -> {
            return new ProtoMessage2();
         }
         case 4 -> {
            return new LinkedStateHolder(DEFAULT_INSTANCE);
         }
         case 5 -> {
            return DEFAULT_INSTANCE;
         }
         default -> throw null;
      }
   }

   public final DetailMessage getDetail() {
      // When value holds something else, the detail's default instance is returned instead of
      // null.
      return this.valueCase == 4 ? (DetailMessage)this.value : DetailMessage.getDefaultInstance();
   }
}
