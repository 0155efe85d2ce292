package unnamed;

/** Companion of License (the Kotlin companion object); callers use none of its members. */
public final class LicenseCompanion {
}
