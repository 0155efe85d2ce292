package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public abstract class Reflection {
    public static final ReflectionFactory factory;

    // Uses the full reflection implementation when it is on the classpath.
    static {
        ReflectionFactory f = null;
        try {
            f = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {

        }
        // Falls back to the base factory when the full implementation is absent or has the wrong
        // type.
        factory = f != null ? f : new ReflectionFactory();
    }

    /**
     * Returns a class reference for the given Java class.
     */
    public static KClass createKotlinClass(Class clazz) {
        return new ClassReference(clazz);
    }

    public static KClass getOrCreateKotlinClass(Class clazz) {
        return factory.getOrCreateKotlinClass(clazz);
    }
}
