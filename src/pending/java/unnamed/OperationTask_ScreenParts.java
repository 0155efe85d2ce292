/*
 * Saves a list of package names, read from the host's repository under argument, to one of the
 * host's stores chosen by operation. Operation 1 saves the array as it is to ignoreStore,
 * operation 2 saves it as an ArrayList to ignoreListStore, and any other value does nothing. host
 * and argument must be set before run is called for operations 1 and 2.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import flar2.appdashboard.tags.TagDatabase;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stays out of the build: OperationTask operations 1 and 2 (saving the selected packages to the
 * explore view model's ignore stores, ignoreStore and ignoreListStore, which ExploreViewModel does
 * not hold), moved unchanged out of OperationTask.run's switch. No code builds these operations;
 * put them back when those stores are written.
 */
final class OperationTask_ScreenParts {
  public byte operation;
  public ExploreViewModel host;
  public String argument;

  public void run() {
    String[] packages;
    switch (operation) {
      case 1:
        packages = this.host.repository.getStringArray(argument);
        this.host.ignoreStore.save(packages);
        return;
      case 2:
        packages = this.host.repository.getStringArray(argument);
        // Arrays.asList gives a fixed-size view backed by the array, so its contents are copied
        // into a new ArrayList before saving.
        this.host.ignoreListStore.save(new ArrayList(Arrays.asList(packages)));
        return;
    }
  }
}
