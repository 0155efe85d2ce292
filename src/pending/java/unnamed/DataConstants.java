/*
 * Holds a shared logging tag, built once through Logger2 when the class loads.
 */
package unnamed;

public abstract class DataConstants {

    public static final String TAG;
    static {
        TAG = Logger2.createTag("Data");
    }
}
