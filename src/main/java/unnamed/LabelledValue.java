/*
 * Immutable pair of a label string and an AppInfo.
 */
package unnamed;

public final class LabelledValue {
    public final String label;
    public final AppInfo value;

    public LabelledValue(String str, AppInfo appInfo) {
        this.label = str;
        this.value = appInfo;
    }
}
