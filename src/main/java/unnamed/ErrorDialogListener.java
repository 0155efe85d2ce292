package unnamed;

/** Shows the next queued error message; called again when an error dialog closes. */
public interface ErrorDialogListener {
    void showErrorDialog();
}
