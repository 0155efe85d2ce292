/*
 * Creates objects by calling a stored reflective method on a stored target, passing in the
 * requested class after an instantiability check.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An allocator that creates instances by invoking a factory method through reflection.
 */
public final class ReflectiveAllocator extends ObjectAllocator {
	public final Method factoryMethod;
	public final Object target;

	public ReflectiveAllocator(Method factoryMethod, Object target) {
		this.factoryMethod = factoryMethod;
		this.target = target;
	}

	@Override
	public final Object newInstance(Class c) throws IllegalAccessException, InvocationTargetException {
		// A non-null result describes the problem and aborts with an AssertionError before the
		// factory method runs.
		String problem = InstantiationChecks.checkInstantiable(c);
		if (problem != null) {
			throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(problem));
		}
		// Reflection failures reach the caller as the declared IllegalAccessException or
		// InvocationTargetException.
		return factoryMethod.invoke(target, c);
	}
}
