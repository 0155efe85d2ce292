/*
 * Handles a click in one of several ways, chosen by the mode byte fixed at construction. It can
 * show a short-lived balloon naming a backup item, open a connect/remove popup for a storage
 * entry, or gather an SFTP or SMB form into an Intent for a background task. Each constructor
 * stores a mode and four Object fields, and onClick casts the fields back to the types that mode
 * expects. For the SMB form, the resulting connection string is also checked against the saved set
 * before the task runs.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.utils.Tools;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;

public final class ActionClickListener4 implements View.OnClickListener {
    public final byte mode;
    /**
     * The real type of each of these fields depends on mode. For mode 0, context is a Context and
     * both args are BackupRowHolders. For mode 1, primaryArg is a StorageItem. For the form modes,
     * the three are TextInputLayouts, so the mode and the constructor must agree.
     */
    public final Object owner;
    public final Object primaryArg;
    public final Object secondaryArg;
    public final Object context;

    // Mode 0: shows the backup item's name in a badge
    public ActionClickListener4(MainListAdapter owner, BackupRowHolder primaryArg, Context context, BackupRowHolder secondaryArg){
        this.mode = 0;
        this.owner = owner;
        this.primaryArg = primaryArg;
        this.context = context;
        this.secondaryArg = secondaryArg;
    }

    // Mode 1: connect/remove popup menu
    public ActionClickListener4(MainListAdapter owner, Context context, StorageItem primaryArg, FolderViewHolder secondaryArg){
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
    }

    // Mode 2 saves the SFTP settings, any other mode the SMB settings
    public ActionClickListener4(LocaleAwareActivity owner, TextInputLayout primaryArg, TextInputLayout secondaryArg, TextInputLayout context, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        boolean success = true;
        Object context = this.context;
        Object secondaryArg = this.secondaryArg;
        Object primaryArg = this.primaryArg;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                MainListAdapter adapter = (MainListAdapter) owner;
                BackupRowHolder holder = (BackupRowHolder) primaryArg;
                Context badgeContext = (Context)context;
                BackupRowHolder anchorHolder = (BackupRowHolder) secondaryArg;

                // The position is checked against the differ's current list because
                // getBindingAdapterPosition returns -1 for an unbound holder, and a list swapped
                // since binding can be shorter than the position.
                AsyncListDiffer differ = (AsyncListDiffer) adapter.itemHolder;

                // Any exception while looking up the item or building the balloon is swallowed, so
                // the click then shows nothing.
                try {
                    int position = holder.getBindingAdapterPosition();
                    if (position >= 0 && position < differ.getCurrentList().size()) {
                        BackupItem item = (BackupItem) differ.getCurrentList().get(position);
                        if (item != null) {
                            String itemName = item.name;
                            Balloon.Builder badge = new Balloon.Builder(badgeContext);
                            badge.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
                            badge.setPaddingHorizontal(16);
                            badge.setPaddingVertical(16);
                            badge.setMarginHorizontal(8);
                            badge.setMarginVertical(8);
                            badge.setMarginRight(Tools.dpToPx(badgeContext, 16));
                            badge.setTextSize(15.0F);
                            badge.setCornerRadius(8.0F);
                            badge.setAlpha(0.8F);
                            badge.setText(itemName);
                            badge.setBackgroundColor(badgeContext.getColor(R.color.colorPrimary));
                            badge.setTextColor(badgeContext.getColor(R.color.white));
                            // setPosition(5) of the obfuscated builder: the arrow set up as in the app's other tooltips.
                            badge.setArrowOrientation(ArrowOrientation.TOP);
                            badge.setIsVisibleArrow(false);
                            Balloon dismissible = badge.build();
                            // The balloon is anchored to anchorHolder's status icon, which can
                            // belong to a different holder from the one whose position picked the
                            // item.
                            View anchorView = anchorHolder.statusIcon;
                            // Showing is posted to the anchor view's queue, so it runs after this
                            // click returns, while the 2000 ms dismissal below is scheduled right
                            // away.
                            anchorView.post(new BalloonShowRunnable(dismissible, anchorView, dismissible, anchorView, 1));
                            dismissible.dismissWithDelay(2000L);
                        }
                    }
                } catch (Exception ignored) {
                }

                return;

            case 1:
                MainListAdapter adapter1 = (MainListAdapter) owner;
                Context menuContext = (Context)context;
                StorageItem item1 = (StorageItem) primaryArg;
                FolderViewHolder holder1 = (FolderViewHolder) secondaryArg;
                PopupMenu popup = new PopupMenu(menuContext, view);

                // Connect, with id 3, is disabled while item1.enabled is false; remove has id 2,
                // and these ids reach the listener through the clicked menu item.
                popup.getMenu().add(0, 3, 0, R.string.connect).setEnabled(item1.enabled);
                popup.getMenu().add(0, 2, 1, R.string.remove);
                popup.setOnMenuItemClickListener(new MenuItemClickListener(adapter1, holder1, (byte)0));
                popup.show();
                return;

            case 2:
                SFTPActivity sftpActivity = (SFTPActivity) owner;
                TextInputLayout web_server = (TextInputLayout) primaryArg;
                TextInputLayout userLayout = (TextInputLayout) secondaryArg;
                TextInputLayout RenderChartView = (TextInputLayout) context;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("SFTP_HOST", sftpActivity.serverInput.getText().toString().trim());
                String portText = web_server.getEditText().getText().toString().trim();
                // An empty port field falls back to "22"; any other text is passed through
                // unchecked, as a string.
                resultIntent.putExtra("SFTP_PORT", portText.isEmpty() ? "22" : portText);
                String pathText = sftpActivity.pathLayout.getEditText().getText().toString().trim();
                boolean absolutePath = pathText.startsWith("/");
                // The path always ends in AppDash and keeps a leading slash only if the user typed
                // one. For example, "backups" gives "backups/AppDash", and "/srv/" gives
                // "/srv//AppDash" and then "/srv/AppDash". An empty field gives "/AppDash", whose
                // slash is then dropped to leave "AppDash".
                String appDashPath = pathText.endsWith("AppDash") ? pathText : pathText.concat("/AppDash");
                pathText = appDashPath.replace("//", "/");
                String finalPath;
                if(!absolutePath && pathText.startsWith("/")) finalPath = pathText.replaceFirst("/", "");
                else finalPath = pathText;
                resultIntent.putExtra("SFTP_PATH", finalPath);
                String userName = userLayout.getEditText().getText().toString().trim();
                resultIntent.putExtra("SFTP_USERNAME", userName);
                // The intent only carries a key; the secret itself is stored through DigestFactory
                if (!userName.isEmpty()) {
                    StringBuilder passwordKeyBuilder = (new StringBuilder()).append("");
                    Editable passwordText = RenderChartView.getEditText().getText();
                    // The key is the decimal text of the password Editable's hashCode, such as
                    // "-1204" for a hash of -1204; the password is stored only when a username was
                    // entered.
                    int passwordHash = passwordText.hashCode();
                    String passwordKey = passwordKeyBuilder.append(passwordHash).toString();
                    resultIntent.putExtra("SFTP_PASSWORD", passwordKey);
                    new DigestFactory(sftpActivity);
                    Editable networkUtils = RenderChartView.getEditText().getText();
                    String passwordValue = networkUtils.toString();
                    DigestFactory.putPref(passwordKey, passwordValue);
                }
                // With a host key chosen, a username is required: an empty one puts an error on
                // the user field and returns before the dialog and task start.
                if(sftpActivity.hostKey != null){
                    if(userName.isEmpty()){
                        userLayout.setError(sftpActivity.getString(R.string.required));
                        return;
                    }
                    StringBuilder keyBuilder = (new StringBuilder()).append("");
                    int keyHash = sftpActivity.hostKey.hashCode();
                    // String.hashCode depends only on the characters, so the same key text always
                    // maps to the same preference name.
                    String keyId = keyBuilder.append(keyHash).toString();
                    resultIntent.putExtra("SFTP_KEY", keyId);
                    new DigestFactory(sftpActivity);
                    String keyValue = sftpActivity.hostKey;
                    DigestFactory.putPref(keyId, keyValue);
                    String passphrase = sftpActivity.keyPassLayout.getEditText().getText().toString();
                    // The passphrase is not trimmed, and an empty one adds no extra and stores
                    // nothing.
                    if(!passphrase.isEmpty()){
                        StringBuilder passphraseBuilder = (new StringBuilder()).append("");
                        int passphraseHash = passphrase.hashCode();
                        String passphraseKey = passphraseBuilder.append(passphraseHash).toString();
                        resultIntent.putExtra("SFTP_KEY_PASSPHRASE", passphraseKey);
                        new DigestFactory(sftpActivity);
                        DigestFactory.putPref(passphraseKey, passphrase);
                    }
                }

                // When not editing, isDefault is true; when editing, it is true only if the edited
                // entry's text equals the string stored under "pbdsftp".
                boolean isDefault = sftpActivity.isEditing ? sftpActivity.intentData.toString().equals(FeatureFlags.getString("pbdsftp")) : true;

                sftpActivity.progressDialog = new ProgressDialog(sftpActivity, R.style.AppTheme_AlertDialogTheme);
                sftpActivity.progressDialog.setMessage(sftpActivity.getString(R.string.working));
                sftpActivity.progressDialog.setCancelable(false);
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = sftpActivity.getTheme();
                theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int colorPrimary = typedValue.data;
                ProgressBar progressBar = new ProgressBar(sftpActivity);
                // mutate gives this drawable its own state, so the color filter tints only the
                // dialog's spinner and not other users of the same drawable.
                Drawable indeterminate = progressBar.getIndeterminateDrawable().mutate();
                indeterminate.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);

                sftpActivity.progressDialog.setIndeterminateDrawable(indeterminate);
                sftpActivity.progressDialog.show();
                // The dialog cannot be cancelled by the user and is kept in the activity's
                // progressDialog field; the intent and isDefault go to a BackgroundTask4 of kind 4
                // on the shared thread pool.
                MainApp.threadPool.execute(new BackgroundTask4(sftpActivity, resultIntent, isDefault, (byte)4));
                return;

            default:
                SMBActivity smbActivity = (SMBActivity) owner;
                TextInputLayout portLayout = (TextInputLayout) primaryArg;
                TextInputLayout TextInputLayout = (TextInputLayout) secondaryArg;
                TextInputLayout passwordLayout = (TextInputLayout) context;

                boolean editingFlag = SMBActivity.isEditing;
                Intent networkUtils = new Intent();
                networkUtils.putExtra("SMB_HOST", smbActivity.serverInput.getText().toString().trim());
                String internetAvailability = smbActivity.pathLayout.getEditText().getText().toString().trim();
                // Unlike the SFTP form, the leading slash is always removed. For example,
                // "/share/" gives "/share//AppDash", then "/share/AppDash", then "share/AppDash".
                String smbPath = internetAvailability.endsWith("/AppDash") ? internetAvailability : internetAvailability.concat("/AppDash");
                smbPath = smbPath.replace("//", "/");
                String relativePath = smbPath.startsWith("/") ? smbPath.replaceFirst("/", "") : smbPath;
                networkUtils.putExtra("SMB_PATH", relativePath);
                String serializableList = portLayout.getEditText().getText().toString().trim();
                // An empty port field falls back to "445".
                networkUtils.putExtra("SMB_PORT", serializableList.isEmpty() ? "445" : serializableList);
                MaterialCheckBox isLoading = smbActivity.findViewById(R.id.guest_checkbox);
                // A checked guest box saves an empty username and no password key; a missing
                // checkbox view counts as unchecked.
                if (isLoading != null && isLoading.isChecked()) {
                    networkUtils.putExtra("SMB_USERNAME", "");
                } else {
                    String smbUser = TextInputLayout.getEditText().getText().toString().trim();
                    networkUtils.putExtra("SMB_USERNAME", smbUser);
                    // The key is computed twice from the same Editable with no edit in between, so
                    // the extra and the stored preference name match.
                    networkUtils.putExtra("SMB_PASSWORD", "" + passwordLayout.getEditText().getText().hashCode());
                    new DigestFactory(smbActivity);
                    String passwordValue = passwordLayout.getEditText().getText().toString();
                    DigestFactory.putPref("" + passwordLayout.getEditText().getText().hashCode(), passwordValue);
                }

                // toUri(0) turns the intent and its extras into one string, which is the form kept
                // in the saved set.
                String uriString = networkUtils.toUri(0);
                HashSet savedUris = FeatureFlags.getStringSet("pbdssmbu");
                // When editing, the old entry is removed first so that the edited connection
                // replaces it, and success becomes whether that entry equals the string stored
                // under "pbds"; otherwise success stays true.
                if (SMBActivity.isEditing) {
                    savedUris.remove(smbActivity.intentData.toString());
                    success = smbActivity.intentData.toString().equals(FeatureFlags.getString("pbds"));
                }

                // A connection with the same host, path, port and user is not saved twice
                alreadySaved:
                {
                    try {
                        Intent parsedIntent = Intent.parseUri(uriString, 0);
                        // A connection is identified by host, path, port and username joined
                        // together and compared ignoring case. The password key is not part of it,
                        // so a new entry differing from a saved one only in password is not added.
                        String connectionKey = parsedIntent.getStringExtra("SMB_HOST") + parsedIntent.getStringExtra("SMB_PATH") + parsedIntent.getStringExtra("SMB_PORT") + parsedIntent.getStringExtra("SMB_USERNAME");
                        Iterator iterator = savedUris.iterator();

                        while (iterator.hasNext()) {
                            String savedUri = (String) iterator.next();
                            try {
                                // An unparsable saved entry is skipped and does not stop the
                                // search.
                                Intent savedIntent = Intent.parseUri(savedUri, 0);
                                String savedKey = savedIntent.getStringExtra("SMB_HOST") + savedIntent.getStringExtra("SMB_PATH") + savedIntent.getStringExtra("SMB_PORT") + savedIntent.getStringExtra("SMB_USERNAME");
                                // A match leaves the labelled block, so the new string is not
                                // added.
                                if (savedKey.equalsIgnoreCase(connectionKey)) break alreadySaved;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    savedUris.add(uriString);
                }

                // The task gets the set, whether or not the new string was added, together with
                // success and the new string as its one argument.
                new SmbBackupTask(smbActivity, savedUris, success).execute(new String[]{uriString});
        }
    }
}
