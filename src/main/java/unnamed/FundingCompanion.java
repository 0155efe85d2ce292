package unnamed;

/** Companion of Funding (the Kotlin companion object); callers use none of its members. */
public final class FundingCompanion {
}
