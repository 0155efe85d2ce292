/*
 * Read-only CharSequence view over a char array, with String conversion cached on first use.
 */
package unnamed;

public final class CharArraySequence implements CharSequence {
    public char[] chars;

    public String cachedString;

    @Override
    public final char charAt(int index) {
        return this.chars[index];
    }

    @Override
    public final int length() {
        return this.chars.length;
    }

    @Override
    public final CharSequence subSequence(int startIndex, int endIndex) {
        return new String(this.chars, startIndex, endIndex - startIndex);
    }

    @Override
    public final String toString() {
        // After the first call the cached String is returned, so later edits to chars no longer
        // show in toString.
        String str = this.cachedString;
        if (str != null) {
            return str;
        }
        String result = new String(this.chars);

        this.cachedString = result;
        return result;
    }
}
