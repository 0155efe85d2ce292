/*
 * Declares one native method that turns a seed string into a string; its body comes from a loaded
 * native library.
 */
package unnamed;

/**
 * The app's native helper (libnative-lib, loaded by Tools; not part of these sources): derives
 * the secret behind the entitlement and backup encryption keys. Without the library the call
 * throws UnsatisfiedLinkError, so nothing can be decrypted or unlocked.
 */
public class Utils {
    public native String getRvvEkeretKenOske(String seed);
}
