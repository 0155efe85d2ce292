/*
 * Three named SQIsign parameter levels, each carrying a public key size and a signature size.
 */
package unnamed;

public final class SqisignLevel {

    public final String name;
    public final short publicKeySize;
    public final short signatureSize;

    public SqisignLevel(String name, int publicKeySize, int signatureSize) {
        this.name = name;
        // Sizes are narrowed to short, so each must stay within 32767.
        this.publicKeySize = (short) publicKeySize;
        this.signatureSize = (short) signatureSize;
    }

    public static final SqisignLevel LVL1 = new SqisignLevel("sqisign_lvl1", 65, 353);

    public static final SqisignLevel LVL3 = new SqisignLevel("sqisign_lvl3", 97, 529);

    public static final SqisignLevel LVL5 = new SqisignLevel("sqisign_lvl5", 129, 701);
}
