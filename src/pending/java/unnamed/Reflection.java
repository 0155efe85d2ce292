package unnamed;

public abstract class Reflection {
    public static final KotlinReflectionFactory factory;

    // Uses the full reflection implementation when it is on the classpath.
    static {
        KotlinReflectionFactory f = null;
        try {
            f = (KotlinReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {

        }
        // Falls back to the base factory when the full implementation is absent or has the wrong
        // type.
        factory = f != null ? f : new KotlinReflectionFactory();
    }

    /**
     * Returns a class reference for the given Java class.
     */
    public static ClassRef createKotlinClass(Class clazz) {
        return new ClassRef(clazz);
    }
}
