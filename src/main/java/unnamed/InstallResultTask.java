/*
 * Runs work in the background for an install or package event, chosen by the action byte. Action 0
 * forwards the intent's extras as a broadcast within this app. Action 1 marks a known app with an
 * uninstall date, links it to the adfree tag and saves a history record. Action 2 clears the
 * package's notification, stamps the install date, saves a record and asks AppInfoRepository to
 * refresh. Action 3 and any other action relay an install session status to the result receiver
 * broadcast and to RestoreReceiver.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.RestoreReceiver;
import flar2.appdashboard.tags.TagDatabase;

import java.util.List;

/**
 * Background work run for an install or package event; the action selects what is done
 * with the received intent.
 */
public final class InstallResultTask implements Runnable {
  public final byte action;
  public final Intent intent;
  public final Context context;

  public InstallResultTask(byte b, Context context, Intent intent) {
    this.action = b;
    this.intent = intent;
    this.context = context;
  }

  /**
   * The short constructor always uses action 2, the package install path.
   */
  public InstallResultTask(Context context, Intent intent) {
    this.action = ((byte) 2);
    this.context = context;
    this.intent = intent;
  }

  @Override
  public void run() {

    byte defaultAction  = this.action;
    Context context = this.context;
    Intent intent = this.intent;

    // Action 0 is handled before the switch, and any exception while forwarding is dropped without
    // logging.
    if (defaultAction == 0) {
      try {
        Intent new_intent = new Intent("flar2.appdashboard.installservice.resultreceiver");
        new_intent.putExtras(intent.getExtras());
        // setPackage limits delivery to receivers in this app's own package.
        new_intent.setPackage(context.getPackageName());
        context.sendBroadcast(new_intent);
        return;
      } catch (Exception e) {

          return;
      }

    }

    final String pkgName;
    switch (defaultAction) {
      case 1:
        pkgName = intent.getStringExtra("packageName");
          final AppRepository2 repo = new AppRepository2((Application) this.context.getApplicationContext());
          // An app with no stored info is skipped entirely: no uninstall date, no tag link and no
          // history record.
          AppData appDetails2 = repo.getTagInfo(pkgName);
          if (appDetails2 != null) {
            appDetails2.uninstallDate = System.currentTimeMillis();

            // The new uninstall date is written back on the single-thread tag executor.
            TagDatabase.singleThreadExecutor.execute(new AppInfoTask(repo, appDetails2, (byte) 11));
            List tags = repo.getAllTags();

            // Only the first tag whose name matches the adfree string gets a link, built as tag id
            // then app id.
            for (Object tag : tags) {
              AppEntry2 tagInfo = (AppEntry2) tag;
              if (tagInfo.name.equals(context.getString(R.string.adfree))) {
                final int i = appDetails2.appId;
                final int j = tagInfo.tagId;
                repo.submitTask(new CategoryLink(j, i));
                break;
              }
            }

            // No package info is read on this path, so the record carries version "0" and code 0,
            // with the first boolean flag set.
            TagRecord tagRecord = new TagRecord(appDetails2.packageName, appDetails2.appName,System.currentTimeMillis(),true,false,false,false,"0",0L);
            repo.saveTag(tagRecord);
          }


        return;
      case 2:
        AppRepository2 repository = new AppRepository2((Application) this.context.getApplicationContext());
        PackageManager pm = this.context.getApplicationContext().getPackageManager();
        pkgName = intent.getStringExtra("packageName");
        Context hostContext = context;
        // The notification is cleared before the lookup, so it goes even when the package cannot
        // be found.
        ArrayUtil.clearNotification(hostContext,pkgName);

        try {
          PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 8192);
          long currentTime = System.currentTimeMillis();

          // The install date is stamped only for apps that already have stored info, but the
          // history record below is saved either way.
          AppData tagInfo = repository.getTagInfo(pkgName);

          if (tagInfo != null) {
            tagInfo.installDate = currentTime;
            TagDatabase.singleThreadExecutor.execute(new AppInfoTask(repository, tagInfo,(byte) 11));
          }

          TagRecord tagRecord = new TagRecord(pkgInfo.packageName,pkgInfo.applicationInfo.loadLabel(pm).toString(),currentTime, false,false, true,false,pkgInfo.versionName,pkgInfo.versionCode);
          repository.saveTag(tagRecord);

          PlayDataRepository.getInstance(context.getApplicationContext()).removeApp(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

          // Runs on every action 2, whether or not the lookup succeeded, as task kind 1 on the
          // repository's runner.
          AppInfoRepository avm = AppInfoRepository.getInstance(context.getApplicationContext());
          RepositoryTask repositoryAdapter = new RepositoryTask(avm, (byte) 1);
          avm.taskRunner.submit(repositoryAdapter);

        return;
      case 3:
        try {
          Intent new_intent;

          // A missing status reads as 1. Status 0 goes out as an action broadcast, and any other
          // status is addressed to RestoreReceiver.
          if(intent.getIntExtra("android.content.pm.extra.STATUS", 1)==0){
            new_intent = new Intent("flar2.appdashboard.installservice.resultreceiver");
          }
          else {
            new_intent = new Intent(context, RestoreReceiver.class);
            new_intent.setAction("flar2.appdashboard.installservice.resultreceiver");
          }

          new_intent.putExtras(intent.getExtras());
          // Unlike action 0, the package name here is fixed rather than taken from the context.
          new_intent.setPackage("flar2.appdashboard");
          context.sendBroadcast(new_intent);


        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      default:
        try {
          // A non-zero or missing status sends two broadcasts: one to RestoreReceiver and then the
          // general action broadcast below, which is always sent.
          if(intent.getIntExtra("android.content.pm.extra.STATUS", 1)!=0){
          Intent implicitIntent = new Intent(context, RestoreReceiver.class);
          implicitIntent.setAction("flar2.appdashboard.installservice.resultreceiver");
          implicitIntent.putExtras(intent.getExtras());
          implicitIntent.setPackage("flar2.appdashboard");
             context.sendBroadcast(implicitIntent);
           }

          Intent new_intent = new Intent("flar2.appdashboard.installservice.resultreceiver");
          new_intent.putExtras(intent.getExtras());
          new_intent.setPackage("flar2.appdashboard");
          context.sendBroadcast(new_intent);
        }catch (Exception e) {
          e.printStackTrace();
        }
    }
  }
}
