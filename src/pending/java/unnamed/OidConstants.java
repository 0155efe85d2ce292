package unnamed;

/**
 * Object identifier constants.
 */
public abstract class OidConstants {

    /**
     * Object identifier 1.3.6.1.4.1.3029.1.5.1.
     */
    public static final Digest BASE_OID = new Digest("1.3.6.1.4.1.3029")
            .branch("1")   // .1
            .branch("5")   // .5
            .branch("1");  // .1
}
