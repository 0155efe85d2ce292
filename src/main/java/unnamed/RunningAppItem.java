/*
 * Immutable value for one insight list row.
 */
package unnamed;

/**
 * One row of an insight list: the app's package and label, a one-line summary, whether the app is
 * installed, and an optional HTML note (a changelog) shown under the summary.
 */
public final class RunningAppItem {
    public final String packageName;
    public final String label;
    public final String subtitle;
    public final boolean installed;
    public final String html;

    /**
     * For the common case: the app is installed and there is no note.
     */
    public RunningAppItem(String packageName, String label, String subtitle) {
        this(packageName, label, subtitle, true, null);
    }

    public RunningAppItem(String packageName, String label, String subtitle, boolean installed, String html) {
        this.packageName = packageName;
        this.label = label;
        this.subtitle = subtitle;
        this.installed = installed;
        this.html = html;
    }
}
