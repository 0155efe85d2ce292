/*
 * Immutable pair of a boolean flag and a label; the two constructors differ only in argument
 * order.
 */
package unnamed;

public final class LabeledFlag {
    public final boolean flag;
    public final String label;

    public LabeledFlag(boolean z, String str) {

        this.flag = z;
        this.label = str;
    }

    public LabeledFlag(String str, boolean z) {

        this.label = str;
        this.flag = z;
    }

}
