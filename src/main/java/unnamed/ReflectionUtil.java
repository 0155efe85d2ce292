/*
 * Static helpers with no state. describe picks its label from the member's runtime type, and
 * parameters formats a parameter list by simple names.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.reflect.KClass;

/**
 * Reflection helpers: the Kotlin class of a Java class, and a readable description of a field,
 * method or constructor for error messages.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static KClass classRef(Class<?> clazz) {
        // Delegates to Kotlin's Reflection, which maps a Java Class to its KClass.
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(clazz);
    }

    /** "field Owner#name", "method Owner#name(ParamType, ...)" or "constructor Owner(ParamType, ...)"; capitalized when uppercaseFirst. */
    public static String describe(AccessibleObject member, boolean uppercaseFirst) {
        String description;
        if (member instanceof Field) {
            Field field = (Field) member;
            description = "field '" + field.getDeclaringClass().getName() + "#" + field.getName() + "'";
        } else if (member instanceof Method) {
            Method method = (Method) member;
            // A method foo(String, int) on com.x.Bar gives "method 'com.x.Bar#foo(String, int)'".
            description = "method '" + method.getDeclaringClass().getName() + "#" + method.getName() + parameters(method.getParameterTypes()) + "'";
        } else if (member instanceof Constructor) {
            Constructor<?> constructor = (Constructor<?>) member;
            description = "constructor '" + constructor.getDeclaringClass().getName() + parameters(constructor.getParameterTypes()) + "'";
        } else {
            // Other AccessibleObject types, and null, fall back to string concatenation, so null
            // gives "<unknown AccessibleObject> null" instead of throwing.
            description = "<unknown AccessibleObject> " + member;
        }
        // The isEmpty check guards charAt, though every branch above yields a non-empty string.
        if (uppercaseFirst && !description.isEmpty()) {
            description = Character.toUpperCase(description.charAt(0)) + description.substring(1);
        }
        return description;
    }

    private static String parameters(Class<?>[] types) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(", ");
            // Simple names drop the package, so java.lang.String shows as String and a String
            // array as String[].
            sb.append(types[i].getSimpleName());
        }
        return sb.append(")").toString();
    }
}
