/*
 * Map key that pairs an int id with a reflected method. Keys are compared by id and method name
 * only, so overloads that share a name and an id are equal.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {
    public final int id;
    public final Method method;

    public MethodKey(int id, Method method) {
        this.id = id;
        this.method = method;
        // The method is made accessible once here, so non-public methods can be invoked through
        // the stored key.
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MethodKey)) {
            return false;
        }
        MethodKey methodKey = (MethodKey) obj;
        if (this.id == methodKey.id && this.method.getName().equals(methodKey.method.getName())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals; for example, id 2 gives the name's hash plus 62.
        return this.method.getName().hashCode() + (this.id * 31);
    }
}
