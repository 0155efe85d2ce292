/*
 * Accepts only http and https URIs and passes each to the wrapped loader as its string form.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriLoader implements cj2 {
   public static final Set SUPPORTED_SCHEMES =
           Collections.unmodifiableSet(new HashSet(Arrays.asList("http", "https")));
   public final cj2 loader;

   public UriLoader(cj2 loader) {
      this.loader = loader;
   }

   @Override
   public final boolean a(Object model) {
      // Matching is exact, so "HTTP" is rejected, and a URI with no scheme gives null, which the
      // set does not contain.
      return SUPPORTED_SCHEMES.contains(((Uri) model).getScheme());
   }

   @Override
   public final bj2 b(Object model, int width, int height, xw2 options) {
      // The model must be a Uri or the cast throws.
      return this.loader.b(new cn1(((Uri) model).toString()), width, height, options);
   }
}
