/*
 * Fills the static providers list once, at class initialization, from an iterator over a single
 * ServiceProvider.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry
{
	public static final List providers;

	static {
		Iterator iterator;
		try {
			iterator = Arrays.asList(new ServiceProvider[]{new ServiceProvider()}).iterator();
		} catch (Throwable e) {
			// A failure while creating the provider is rethrown as ServiceConfigurationError.
			throw new ServiceConfigurationError(e.getMessage(), e);
		}
		providers = SequenceHelper.toList(SequenceHelper.asSequence(iterator));
	}
}
