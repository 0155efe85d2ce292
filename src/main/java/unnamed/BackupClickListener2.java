/*
 * Handles taps on the backup options sheet. The type byte fixed at construction picks one of six
 * branches, each acting on the sheet's BackupFragment and each ending with owner.dismiss(). Types
 * 2, 4 and the default share a prelude: while NetworkUtils.isSetupRequired() holds, they show a
 * BackupDialog if storage permission is granted, or a BackupFolderDialog if it is not, instead of
 * doing their own work. Background work goes through the fragment's view model, either as a
 * BackupTask on its executor or as a CHECK_NETWORK message when the network is unavailable or
 * restricted.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.AbstractExecutorService;

public final class BackupClickListener2 implements View.OnClickListener {
   /**
    * Selects the branch in onClick: 0 to 4 each have their own case, and any other value takes the
    * default branch.
    */
   public final byte type;
   /**
    * The sheet that was tapped; its backupFragment is the target of every branch, and the sheet is
    * dismissed afterwards.
    */
   public final BackupOptionsSheet owner;

   public BackupClickListener2(final BackupOptionsSheet owner, final byte type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final void onClick(final View view) {
      // Only case 3 uses this, as the write position while copying the package set into an array.
      int index = 0;
      BackupFragment fragment;
      PackagesViewModel viewModel;
      switch (this.type) {
         case 0: {
            fragment = this.owner.backupFragment;
            // The new dialog is stored on the fragment before showing, then shown through the
            // parent fragment manager under its own dialogTag.
            BackupDialog dialog = BackupDialog.newInstance(fragment, null);
            fragment.backupDialog = dialog;
            fragment = this.owner.backupFragment;
            dialog = fragment.backupDialog;
            dialog.show(fragment.getParentFragmentManager(), fragment.backupDialog.dialogTag);
            this.owner.dismiss();
            break;
         }
         case 1: {
            fragment = this.owner.backupFragment;
            WishlistFilterSheet2 sheet = new WishlistFilterSheet2();
            fragment.wishlistSheet = sheet;
            fragment = this.owner.backupFragment;
            sheet = fragment.wishlistSheet;
            // The filter sheet reads its parent fragment as the BackupFragment, so it is the fragment's child.
            sheet.show(fragment.getChildFragmentManager(), "TAG");
            this.owner.dismiss();
            break;
         }
         case 2: {
            fragment = this.owner.backupFragment;
            // While setup is required, no task is queued here; the user gets the backup dialog, or
            // the folder dialog if storage permission is missing.
            if (NetworkUtils.isSetupRequired()) {
               if (NetworkUtils.hasStoragePermission(fragment.requireContext())) {
                  BackupDialog dialog = BackupDialog.newInstance(fragment, null);
                  fragment.backupDialog = dialog;

                  // An IllegalStateException from show, such as after the fragment manager has
                  // saved its state, is ignored, and the sheet is still dismissed below.
                  try {
                     dialog = fragment.backupDialog;
                     dialog.show(fragment.getParentFragmentManager(), fragment.backupDialog.dialogTag);
                  } catch (IllegalStateException e) {
                  }
               } else {
                  fragment.backupFolderDialog = BackupFolderDialog.create((Activity)AppContext.activityRef.get());

                  try {
                     // The loading dialog is shown only when the fragment is added and its state
                     // is not saved. Any exception from show is dropped.
                     if (fragment.isAdded() && !fragment.isStateSaved()) {
                        fragment.backupFolderDialog.show();
                     }
                  } catch (Exception e) {
                  }
               }
            } else {
               viewModel = fragment.viewModel;
               Application application = viewModel.getApplication();
               // The task is queued only when the network is neither unavailable nor restricted;
               // otherwise the fragment is told through messageData and nothing runs.
               if (!NetworkUtils.isNetworkUnavailable(application) && !NetworkUtils.isNetworkRestricted(application)) {
                  // Task code 1 is submitted to the view model's executor; onClick returns without
                  // waiting for it.
                  viewModel.executor.submit(new BackupTask(viewModel, (byte)1));
               } else {
                  viewModel.messageData.setValue("CHECK_NETWORK");
               }
            }

            this.owner.dismiss();
            break;
         }
         case 3: {
            // Unlike the other branches, this one checks the network with the sheet's own context
            // and reports the problem with a Snackbar instead of through the view model.
            if (NetworkUtils.isNetworkUnavailable(this.owner.requireContext()) || NetworkUtils.isNetworkRestricted(this.owner.requireContext())) {
               // Duration -1 is Snackbar.LENGTH_SHORT; the bar attaches to the activity's content
               // view and is anchored to the bottom navigation so it appears above it.
               Snackbar snackbar = Snackbar.make(this.owner.requireActivity().findViewById(android.R.id.content), this.owner.requireActivity().getString(R.string.check_network), -1);
               snackbar.setAnchorView(this.owner.requireActivity().findViewById(R.id.bottom_navigation));
               snackbar.show();
               this.owner.dismiss();
               break;
            }

            Context context = this.owner.requireContext();

            try {
               // The names come from the string set stored under "abl", and the array is sized to
               // the set, so three names fill indexes 0, 1 and 2 in the set's iteration order.
               HashSet packages = FeatureFlags.getStringSet("abl");
               String[] packageNames = new String[packages.size()];
               Iterator iterator = packages.iterator();

               while(iterator.hasNext()) {
                  packageNames[index] = (String)iterator.next();
                  index++;
               }

               Intent intent = NetworkUtils.backupServiceIntent(context);
               intent.putExtra("packages", packageNames);
               intent.putExtra("donotnotify", true);
               intent.putExtra("autobackup", true);
               // The service gets the names with notifications suppressed and the autobackup flag
               // set; any exception here, including one from reading the set, is only printed.
               context.startForegroundService(intent);
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.owner.dismiss();
            break;
         }
         case 4: {
            fragment = this.owner.backupFragment;
            if (NetworkUtils.isSetupRequired()) {
               if (NetworkUtils.hasStoragePermission(fragment.requireContext())) {
                  BackupDialog dialog = BackupDialog.newInstance(fragment, null);
                  fragment.backupDialog = dialog;

                  try {
                     dialog = fragment.backupDialog;
                     dialog.show(fragment.getParentFragmentManager(), fragment.backupDialog.dialogTag);
                  } catch (IllegalStateException e) {
                  }
               } else {
                  fragment.backupFolderDialog = BackupFolderDialog.create((Activity)AppContext.activityRef.get());

                  try {
                     if (fragment.isAdded() && !fragment.isStateSaved()) {
                        fragment.backupFolderDialog.show();
                     }
                  } catch (Exception e) {
                  }
               }
            } else {
               viewModel = fragment.viewModel;
               AbstractExecutorService executor = viewModel.executor;
               Application application = viewModel.getApplication();
               if (!NetworkUtils.isNetworkUnavailable(application) && !NetworkUtils.isNetworkRestricted(application)) {
                  // The name stored under "pbl" must match a BackendType constant, because valueOf
                  // throws for any other name and nothing in this method catches it.
                  BackendType backend = BackendType.valueOf(FeatureFlags.getString("pbl"));
                  // A backend registered in BackupProviderRegistry.providers gets task code 6, and
                  // an unregistered backend with ordinal 0 gets code 5. Any other unregistered
                  // backend queues nothing, though the sheet is still dismissed.
                  if (BackupProviderRegistry.providers.containsKey(backend)) {
                     executor.submit(new BackupTask(viewModel, (byte)6));
                  } else if (backend.ordinal() == 0) {
                     executor.submit(new BackupTask(viewModel, (byte)5));
                  }
               } else {
                  viewModel.messageData.setValue("CHECK_NETWORK");
               }
            }

            this.owner.dismiss();
            break;
         }
         default: {
            fragment = this.owner.backupFragment;
            if (NetworkUtils.isSetupRequired()) {
               if (NetworkUtils.hasStoragePermission(fragment.requireContext())) {
                  BackupDialog dialog = BackupDialog.newInstance(fragment, null);
                  fragment.backupDialog = dialog;

                  try {
                     dialog = fragment.backupDialog;
                     dialog.show(fragment.getParentFragmentManager(), fragment.backupDialog.dialogTag);
                  } catch (IllegalStateException e) {
                  }
               } else {
                  fragment.backupFolderDialog = BackupFolderDialog.create((Activity)AppContext.activityRef.get());

                  try {
                     if (fragment.isAdded() && !fragment.isStateSaved()) {
                        fragment.backupFolderDialog.show();
                     }
                  } catch (Exception e) {
                  }
               }
            } else {
               // When setup is not required, the default branch asks for confirmation first: No
               // has no listener and only closes the dialog, while Yes calls deleteAllBackups on
               // the fragment.
               MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context)AppContext.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
               String text = fragment.requireActivity().getString(R.string.no);
               builder.setNegativeButton(text, null);
               // The variable fragment is reassigned throughout this method, so the lambda
               // captures this final copy.
               final BackupFragment host = fragment;
               DialogInterface.OnClickListener listener = (d, which) -> host.deleteAllBackups();
               text = fragment.requireActivity().getString(R.string.yes);
               builder.setPositiveButton(text, listener);
               text = fragment.requireActivity().getString(R.string.delete_all_backups_msg);
               builder.setMessage(text);
               // The confirmation reuses fragment.backupFolderDialog and replaces any loading dialog
               // stored there.
               fragment.backupFolderDialog = builder.create();

               try {
                  if (fragment.isAdded() && !fragment.isStateSaved()) {
                     fragment.backupFolderDialog.show();
                  }
               } catch (Exception e) {
               }
            }

            this.owner.dismiss();
         }
      }

   }
}
