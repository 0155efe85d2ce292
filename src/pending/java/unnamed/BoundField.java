/*
 * Holds one reflected property of an object and writes it as a named entry. The value comes from
 * the accessor method when one is set, otherwise from the field itself, and typeAdapter encodes
 * it.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BoundField {

  public final String name;

  public final String fieldName;

  public final Field field;

  public final Method accessor;

  public final ValueAdapter typeAdapter;

  public final ValueAdapter declaredTypeAdapter;

  public final boolean serialized;

  public final boolean deserialized;

  public BoundField(String name, Field field, Method accessor, ValueAdapter typeAdapter, ValueAdapter declaredTypeAdapter, boolean serialized, boolean deserialized) {
    this.accessor = accessor;
    this.typeAdapter = typeAdapter;
    this.declaredTypeAdapter = declaredTypeAdapter;
    this.serialized = serialized;
    this.deserialized = deserialized;

    this.name = name;
    this.field = field;
    this.fieldName = field.getName();
  }

  /**
   * With no accessor set, the field must be readable by reflection, since Field.get throws
   * IllegalAccessException otherwise.
   */
  public final void write(OutputWriter writer, Object obj) throws IOException, IllegalAccessException {
    // Only the null check uses the accessor here; both branches replace the value before it is
    // used.
    Object fieldValue = this.accessor;

    if (fieldValue != null) {
      try {
        fieldValue = this.accessor.invoke(obj);
      } catch (InvocationTargetException e) {
        String methodName = ReflectionUtil.describe(this.accessor, false);

        // An exception thrown inside the accessor is rethrown as DataException carrying that
        // exception as its cause, not the reflection wrapper.
        throw new DataException(StringUtils.concat("Accessor ", methodName, " threw exception"), e.getCause());
      }
    } else {
      fieldValue = this.field.get(obj);
    }

    // A value that refers to its owner is skipped to avoid endless recursion
    if (fieldValue == obj) {
      return;
    } else {
      // Writes the serialized name passed to the constructor, which can differ from fieldName read
      // from the field.
      writer.name(this.name);
      this.typeAdapter.write(writer, fieldValue);
    }
  }
}
