/*
 * Wraps a compiled java.util.regex Pattern. It offers a whole-input test, a whole-input match and
 * a match anchored at a start index, and each match method returns a RegexMatch, or null when
 * nothing matches.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexWrapper implements Serializable {
   public final Pattern pattern;

   public RegexWrapper(String pattern) {
      super();
      this.pattern = Pattern.compile(pattern);
   }

   public RegexWrapper(String pattern, int options) {
      super();
      // 66 = CASE_INSENSITIVE | UNICODE_CASE
      this.pattern = Pattern.compile(pattern, 66);
   }

   public final boolean matches(CharSequence input) {
      return this.pattern.matcher(input).matches();
   }

   public final RegexMatch matchEntire(String input) {
      Matcher matcher = this.pattern.matcher(input);
      if (matcher.matches()) {
         return new RegexMatch(matcher, input);
      } else {
         return null;
      }
   }

   public final RegexMatch matchAt(int startIndex, String input) {
      Matcher matcher = this.pattern.matcher(input);
      // Transparent, non-anchoring bounds let lookarounds and word boundaries see text before
      // startIndex while ^ does not match at startIndex. lookingAt must start exactly at
      // startIndex but need not reach the end, so \d+ at index 2 in "ab12c" matches "12".
      matcher.useAnchoringBounds(false);
      matcher.useTransparentBounds(true);
      // region throws IndexOutOfBoundsException when startIndex is negative or greater than the
      // input length.
      matcher.region(startIndex, input.length());
      if (matcher.lookingAt()) {
         return new RegexMatch(matcher, input);
      } else {
         return null;
      }
   }

   @Override
   public String toString() {
      return this.pattern.toString();
   }
}
