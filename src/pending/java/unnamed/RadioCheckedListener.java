/*
 * Applies the backup location chosen in a BackupDialog's radio group. The first item that
 * CheckedIdPredicate matches to checkedId decides what is saved. A folder stores "pbl" as FOLDER
 * and its uri under "pbdsfs". A type registered in BackupProviderRegistry stores its name under
 * "pbl" and the entry name under the provider's key. In both cases BackupRepository is refreshed
 * and the dialog's listener is told; host.Y0() runs last in every case.
 */
package unnamed;

import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.OptionalInt;
import java.util.stream.IntStream;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
   public final BackupDialog host;
   public final ArrayList items;

   public RadioCheckedListener(BackupDialog host, ArrayList items) {
      this.host = host;
      this.items = items;
   }
   public final void onCheckedChanged(RadioGroup group, int checkedId) {

      // The dialog's state is read once at the start, and the listener calls below use these
      // copies.
      BackupDialog host = this.host;
      int currentId = host.selectedId;
      boolean dialogMode = host.isNew;
      String newLabel = host.newName;
      String fallbackLabel = host.defaultName;
      BackupLocationListener listener = host.listener;
      ArrayList items = this.items;
      OptionalInt location = IntStream.range(0, items.size()).filter(new CheckedIdPredicate(items, checkedId)).findFirst();
      // The index is -1 when no item matches; then nothing is saved and only Y0 runs.
      int matchedIndex = location.orElse(-1);
      BackupEntry entry = null;
      if (matchedIndex >= 0) {
         entry = (BackupEntry)items.get(matchedIndex);
         BackendType backendType = entry.type;
         if (backendType == BackendType.FOLDER) {
            FeatureFlags.setString("pbl", "FOLDER");
            FeatureFlags.setString("pbdsfs", entry.uri.toString());
            BackupRepository repository = BackupRepository.getInstance(host.requireContext());
            repository.refresh();
            // isNew picks onNewLocation over onExistingLocation; a selectedId of -1 sends
            // defaultName and any other id sends newName, so isNew false with id 4 gives
            // onExistingLocation(4, newName).
            if (dialogMode) {
               if (currentId == -1) {
                  listener.onNewLocation(currentId, fallbackLabel);
               } else {
                  listener.onNewLocation(currentId, newLabel);
               }
            } else if (currentId == -1) {
               listener.onExistingLocation(currentId, fallbackLabel);
            } else {
               listener.onExistingLocation(currentId, newLabel);
            }
         } else if (BackupProviderRegistry.providers.containsKey(backendType)) {
            BackupProvider provider = BackupProviderRegistry.getProvider(backendType);
            FeatureFlags.setString("pbl", backendType.name());
            FeatureFlags.setString(provider.getPrefKey(), entry.name);
            BackupRepository repository = BackupRepository.getInstance(host.requireContext());
            repository.refresh();
            // The same choice of callback and label as for a folder.
            if (dialogMode) {
               if (currentId == -1) {
                  listener.onNewLocation(currentId, fallbackLabel);
               } else {
                  listener.onNewLocation(currentId, newLabel);
               }
            } else if (currentId == -1) {
               listener.onExistingLocation(currentId, fallbackLabel);
            } else {
               listener.onExistingLocation(currentId, newLabel);
            }
         }
      }

      host.Y0();
   }

}
