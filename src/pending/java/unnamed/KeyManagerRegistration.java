/*
 * Registers the HMAC key manager, its serializers and parsers, and its primitive constructors with
 * global registries when the class is loaded. The static block builds a one-entry map keyed by the
 * primitive class and then calls registerKeyManagers. A GeneralSecurityException from that call
 * becomes an ExceptionInInitializerError, so the class fails to load.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class KeyManagerRegistration {

  static {
    final KeyTypeEntry[] keyTypes =
        new KeyTypeEntry[] {
          new KeyTypeEntry(HmacKeyManager.class, (byte) 8),
        };
    final HashMap<Class<?>, KeyTypeEntry> newMap = new HashMap<>();
    final KeyTypeEntry entry = keyTypes[0];
    // The map was just created, so this duplicate check passes and registration runs.
    if (!newMap.containsKey(entry.primitiveClass)) {
      newMap.put(entry.primitiveClass, entry);
      Collections.unmodifiableMap(newMap);
      int configNameFieldNumber = ConfigProto.CONFIG_NAME_FIELD_NUMBER;
      try {
        registerKeyManagers();
      } catch (final GeneralSecurityException e) {
        throw new ExceptionInInitializerError(e);
      }
    } else {
      Errors.throwIllegalArgument(
          StringConcat.appendAndToString(
              entry.primitiveClass,
              new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
    }
  }

  /**
   * Wrappers are registered before the key manager, and the parameter and key serializers and
   * parsers before the primitive constructor. Any GeneralSecurityException propagates to the
   * caller.
   */
  public static void registerKeyManagers() throws GeneralSecurityException {
    Registry.registerPrimitiveWrapper(DefaultKeyTypes.DEFAULT_KEY_TYPE);
    Registry.registerPrimitiveWrapper(DefaultPrimitives.DEFAULT_PRIMITIVE);
    Registry.registerKeyManager(new ManagerWrapper(), true);
    SerializationRegistry serializationRegistry = SerializationRegistry.GLOBAL;
    serializationRegistry.registerParametersSerializer(HmacRegistryHelper.PARAMETERS_SERIALIZER);
    serializationRegistry.registerParametersParser(HmacRegistryHelper.PARAMETERS_PARSER);
    serializationRegistry.registerKeySerializer(HmacRegistryHelper.KEY_SERIALIZER);
    serializationRegistry.registerKeyParser(HmacRegistryHelper.KEY_PARSER);
    PrimitiveRegistry primitiveRegistry = PrimitiveRegistry.GLOBAL;
    primitiveRegistry.registerPrimitiveConstructor(ManagerWrapper.PRIMITIVE_CONSTRUCTOR);
    // The remaining manager is only registered outside FIPS mode.
    if (!FipsMode.isEnabled()) {
      // The second manager wraps a KeyProto entry built from the same HmacKeyManager class.
      KeyTypeEntry[] keyTypes = {new KeyTypeEntry(HmacKeyManager.class, (byte) 0)};
      Registry.registerKeyManager(new ManagerWrapper(KeyProto.class, keyTypes, (byte) 0), true);
      serializationRegistry.registerParametersSerializer(KeyedParamsMessage.PARAMETERS_SERIALIZER);
      serializationRegistry.registerParametersParser(KeyedParamsMessage.PARAMETERS_PARSER);
      serializationRegistry.registerKeySerializer(KeyedParamsMessage.KEY_SERIALIZER);
      serializationRegistry.registerKeyParser(KeyedParamsMessage.KEY_PARSER);
      primitiveRegistry.registerPrimitiveConstructor(ManagerWrapper.SECONDARY_PRIMITIVE_CONSTRUCTOR);
    }

  }


}
