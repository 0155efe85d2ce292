/*
 * Reads the view model's sortMode and showBackups on every call, so a changed setting applies to
 * the next sort. The mode gives a primary key, the label breaks ties, and the result may then be
 * reversed.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Order of the backups list (kind 0, BackupItem rows of PackagesViewModel): by the "bsb" sort mode,
 * 0 (or any other value) name, 1 latest backup first, 2 status; "brs" (showBackups) reverses it.
 */
public final class PackageComparator implements Comparator<Object> {
    private static final Collator COLLATOR = Collator.getInstance();

    public final PackagesViewModel viewModel;
    public final byte kind;

    public PackageComparator(PackagesViewModel viewModel, byte kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        BackupItem a = (BackupItem) first;
        BackupItem b = (BackupItem) second;
        int result;
        switch (viewModel.sortMode) {
            case 1:
                // Arguments are swapped for newest first: backup times 100 for a and 200 for b
                // give 1, so b sorts ahead.
                result = Long.compare(b.backupTime, a.backupTime);
                break;
            case 2:
                result = Integer.compare(a.status, b.status);
                break;
            default:
                result = 0;
                break;
        }
        if (result == 0) {
            // A missing label falls back to the package name, then to the empty string, so the
            // locale-aware collator never gets null.
            String left = a.getLabel() != null ? a.getLabel() : (a.packageName != null ? a.packageName : "");
            String right = b.getLabel() != null ? b.getLabel() : (b.packageName != null ? b.packageName : "");
            result = COLLATOR.compare(left, right);
        }
        return viewModel.showBackups ? -result : result;
    }
}
