/*
 * Reacts to edits in a text field, choosing its behaviour from the mode byte fixed at
 * construction, together with a host screen and a target object. Only onTextChanged does any work.
 * Modes 0 to 4 push the current text into a search query on the target and show the host's clear
 * button only while text is present. Mode 4 delays that push by 200 ms and drops any earlier
 * pending one. Higher modes mark the target input layout as required while its field is empty.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.permissionsSummary.search.PermissionsSearchFragment;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * Selects the branch in onTextChanged; 0 to 6 are matched explicitly and any other value falls
     * to the WebDAV branch.
     */
    public final byte mode;
    /**
     * Cast to a specific fragment or activity per mode, so a host of the wrong type throws
     * ClassCastException on the first edit rather than at construction.
     */
    public final Object host;
    /**
     * A search view model for modes 0 to 4 and a TextInputLayout for the rest, cast the same way
     * as host.
     */
    public final Object target;

    public FieldTextWatcher(Object host, Object target, byte mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
    }

    // Unused no-op hooks, one per watcher mode.
    private final void afterAddAppQueryChanged(Editable editable) {
    }

    private final void afterSearchAppsQueryChanged(Editable editable) {
    }

    private final void afterAppSearchQueryChanged(Editable editable) {
    }

    private final void afterSearchQueryChanged(Editable editable) {
    }

    private final void afterPermissionsQueryChanged(Editable editable) {
    }

    private final void afterSftpFieldChanged(Editable editable) {
    }

    private final void afterSmbFieldChanged(Editable editable) {
    }

    private final void afterWebDavFieldChanged(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Called on every edit with s holding the whole current text; each branch returns at once, so
     * exactly one mode's handling runs per change.
     */
    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
        TextInputLayout textInputLayout;
        PermissionsSearchFragment fragment;
        switch (this.mode) {
            case (byte) 0:
                ((SearchAppsViewModel) this.target).query.setQuery(s.toString());
                // The clear button shows only while there is text.
                if (s.length() > 0) {
                    ((AddAppDialogFragment) this.host).clearButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    ((AddAppDialogFragment) this.host).clearButton.setVisibility(View.GONE);
                    return;
                }
            // Same handling as mode 0 but with a SearchAppsDialogFragment host; mode 3 repeats
            // this branch exactly.
            case (byte) 1:
                ((SearchAppsViewModel) this.target).query.setQuery(s.toString());
                if (s.length() > 0) {
                    ((SearchAppsDialogFragment) this.host).clearButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    ((SearchAppsDialogFragment) this.host).clearButton.setVisibility(View.GONE);
                    return;
                }
            // Writes the text directly to the query of a SearchViewModel instead of calling
            // setQuery, and toggles the host's searchClearButton.
            case (byte) 2:
                ((SearchViewModel) this.target).query.setValue(s.toString());
                if (s.length() > 0) {
                    ((AppSearchDialogFragment) this.host).searchClearButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    ((AppSearchDialogFragment) this.host).searchClearButton.setVisibility(View.GONE);
                    return;
                }
            case (byte) 3:
                ((SearchAppsViewModel) this.target).query.setQuery(s.toString());
                if (s.length() > 0) {
                    ((SearchAppsDialogFragment) this.host).clearButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    ((SearchAppsDialogFragment) this.host).clearButton.setVisibility(View.GONE);
                    return;
                }
            case (byte) 4:
                fragment = (PermissionsSearchFragment) this.host;
                // Clearing with a null token cancels every pending post on this handler, so rapid
                // typing only dispatches the last text. Typing "a" then "ab" within 200 ms posts
                // "a", cancels it, and delivers only "ab". Anything else the fragment has posted
                // to this handler is cancelled too.
                fragment.handler.removeCallbacksAndMessages(null);
                Handler handler = fragment.handler;
                Runnable runnable = new DispatchRunnable((SearchViewModel) this.target, s, (byte) 15);
                // The clear button below is updated immediately, while the query update waits 200
                // ms.
                handler.postDelayed(runnable, 200L);
                if (s.length() > 0) {
                    fragment.clearButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    fragment.clearButton.setVisibility(View.GONE);
                    return;
                }
            case (byte) 5:
                textInputLayout = (TextInputLayout) this.target;
                // Reads the length from the layout's own EditText rather than from s.
                if (textInputLayout.getEditText().length() == 0) {
                    textInputLayout.setError(((SFTPActivity) this.host).getString(R.string.required));
                    return;
                } else {
                    // Disabling the error hides the message set by setError and removes its space
                    // under the field.
                    textInputLayout.setErrorEnabled(false);
                    return;
                }
            case (byte) 6:
                textInputLayout = (TextInputLayout) this.target;
                if (textInputLayout.getEditText().length() == 0) {
                    textInputLayout.setError(((SMBActivity) this.host).getString(R.string.required));
                    return;
                } else {
                    textInputLayout.setErrorEnabled(false);
                    return;
                }
            // Every mode from 7 upward lands here and treats the host as a WebDAVActivity.
            default:
                textInputLayout = (TextInputLayout) this.target;
                if (textInputLayout.getEditText().length() == 0) {
                    textInputLayout.setError(((WebDAVActivity) this.host).getString(R.string.required));
                    return;
                } else {
                    textInputLayout.setErrorEnabled(false);
                    return;
                }
        }
    }

    private final void beforeAddAppQueryChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSearchAppsQueryChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeAppSearchQueryChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSearchQueryChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforePermissionsQueryChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSftpFieldChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSmbFieldChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeWebDavFieldChanged(int i, int i2, int i3, CharSequence charSequence) {
    }
}
