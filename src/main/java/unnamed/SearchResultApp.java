/*
 * Plain data holder filled field by field by the parser. Unset numbers stay 0 and unset booleans
 * stay false.
 */
package unnamed;

/**
 * One app of a store search (see SearchResults). Text fields are null when the result has none.
 */
public final class SearchResultApp {
    public String appId;
    public String title;
    public String developer;
    public String summary;
    public String icon;
    public double score;
    public long maxInstalls;
    public boolean free;
    public boolean adSupported;
    public boolean offersIAP;
    public String price;
    public int targetSdk;
}
