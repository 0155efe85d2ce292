/*
 * A PrivilegedExceptionAction that yields a sun.misc.Unsafe instance. Mode 1 takes it from
 * AppRuntime.getUnsafe. Every other mode scans Unsafe's declared fields, makes each accessible,
 * reads it as a static field and returns the first value that is an Unsafe, or null when none is.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class PrivilegedUnsafeLookup implements PrivilegedExceptionAction {
    public final byte mode;

    public PrivilegedUnsafeLookup(byte mode) {
        this.mode = mode;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        byte mode = this.mode;
        int i = 0;
        Unsafe unsafe = null;
        switch (mode) {
            case 0:
                Field[] fields = Unsafe.class.getDeclaredFields();
                int length = fields.length;
                // Field.get(null) reads each field without an instance; the first Unsafe value
                // ends the loop, so the declared-field order decides which one is returned, and a
                // read that is refused leaves run by IllegalAccessException.
                while (i < length) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    Object obj = field.get(null);
                    if (Unsafe.class.isInstance(obj)) {
                        unsafe = (Unsafe) Unsafe.class.cast(obj);
                        break;
                    }
                    i++;
                }
                return unsafe;
            case 1:
                return AppRuntime.getUnsafe();
            default:
                Field[] fields2 = Unsafe.class.getDeclaredFields();
                int length2 = fields2.length;
                while (i < length2) {
                    Field f = fields2[i];
                    f.setAccessible(true);
                    Object x = f.get(null);
                    if (Unsafe.class.isInstance(x)) {
                        unsafe = (Unsafe) Unsafe.class.cast(x);
                        break;
                    } else {
                        i++;
                    }
                }
                return unsafe;
        }
    }
}
