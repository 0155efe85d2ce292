/*
 * String helpers with fail-fast null checks and optional case-insensitive matching.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class StringHelper {

    public static boolean equalsMaybeIgnoreCase(String str1, String str2, boolean ignoreCase) {
        // Two nulls are equal, but a null and a non-null string are not.
        if (str1 == null) {
            return str2 == null;
        }
        return !ignoreCase ? str1.equals(str2) : str1.equalsIgnoreCase(str2);
    }

    public static boolean endsWith(String str, String suffix) {
        // Dereferences str, so a null argument fails at once.
        str.getClass();
        return str.endsWith(suffix);
    }

    public static boolean regionMatchesMaybeIgnoreCase(int thisStart, int otherStart, int length, String str1, String str2, boolean ignoreCase) {
        str1.getClass();
        return !ignoreCase ? str1.regionMatches(thisStart, str2, otherStart, length) : str1.regionMatches(ignoreCase, thisStart, str2, otherStart, length);
    }

    /**
     * Replaces every non-overlapping occurrence of str2 with str3, scanning left to right.
     * Example: ("aXbXc", "X", "--") copies "a--", then "b--", then the tail "c", giving "a--b--c".
     */
    public static String replaceAllOccurrences(String str, String str2, String str3) {
        str.getClass();
        int occurrence = StringsKt.indexOf(str, str2, 0, false);
        if (occurrence < 0) {
            return str;
        }
        int length = str2.length();
        // an empty search string still has to advance by one character
        int step = 1;
        if (length >= 1) {
            step = length;
        }
        // The capacity only assumes one replacement, and StringBuilder grows if more are made. A
        // negative sum means the int addition overflowed.
        int remaining = str.length() - length;
        int capacity = str3.length() + remaining;
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(capacity);
        int index = 0;
        do {
            sb.append(str, index, occurrence).append(str3);
            index = occurrence + length;
            // The loop stops when the last match was at the end or no further match exists. With
            // an empty str2 on "ab" and "r", matches fall at 0, 1 and 2, giving "rarbr".
            if (!(occurrence < str.length()) || (occurrence = StringsKt.indexOf(str, str2, occurrence + step, false)) <= 0) {
                sb.append(str, index, str.length());
                return sb.toString();
            }
        } while (true);
    }

    public static boolean startsWithMaybeIgnoreCase(String str, String str2, boolean ignoreCase) {
        str.getClass();
        // The case-insensitive test compares the first str2.length() characters of both strings,
        // so a str2 longer than str fails.
        return !ignoreCase ? str.startsWith(str2) : regionMatchesMaybeIgnoreCase(0, 0, str2.length(), str, str2, ignoreCase);
    }

    public static boolean startsWithAt(String str, String str2, int startIndex, boolean ignoreCase) {
        str.getClass();
        return !ignoreCase ? str.startsWith(str2, startIndex) : regionMatchesMaybeIgnoreCase(startIndex, 0, str2.length(), str, str2, ignoreCase);
    }
}
