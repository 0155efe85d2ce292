/*
 * Runs one of several tag jobs against a TagsViewModel, picked by the kind byte given at
 * construction. Kind 2 walks the installed-app list, gives each untagged system app a tag
 * (creating the tag first when needed), then asks the view model to refresh. Kind 5 queues an
 * AppInfoTask per stored tag on the view model's executor, and kind 3 copies the current tag flow
 * into the pending list. All other kinds just reload the list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CategoryAssignTask implements Runnable {

	/**
	 * Selects the branch in run(); values other than 2, 3 and 5 all end in reloadList().
	 */
	public final byte kind;
	public final TagsViewModel host;

	public CategoryAssignTask(TagsViewModel viewModel, byte kind) {
		this.kind = kind;
		this.host = viewModel;
	}

	@Override
	public final void run() {
		// Arrow cases do not fall through, so exactly one branch runs.
		switch (this.kind) {
			case 0 -> {
				host.reloadList();
			}
			case 1 -> {
				host.reloadList();
			}
			case 2 -> {
				Context mContext = host.app;
				AppRepository2 database = host.database;

				try {
					List<AppInfo3> apps = (List<AppInfo3>) AppInfoRepository.getInstance(mContext).getValue();
					// Returning here leaves run() entirely, so refreshData() at the end of this
					// branch is skipped when no app list is loaded yet.
					if (apps == null) { return; }
					// Names of tags that already exist; the store-category path adds to it so a
					// category shared by several apps is created once in this pass.
					List<String> tags = new ArrayList();
					for (AppEntry2 tagItem : (List<AppEntry2>) database.getAllTags()) { tags.add(tagItem.name); }

					final String[] keywords = {"kernel", "network", "system", "3c", "device", "cpu", "tool", "monitor", "battery", "signal", "info", "terminal", "apk", "app", "manager", "skit", "mark", "clean", "aida64", "backup"};

					// Untagged system apps get a tag from store data, name keywords or their ApplicationInfo category
					for (AppInfo3 appInfo : apps) {
						String packageName = appInfo.packageName;
						// Only apps whose first findTags result holds no tags are handled, so apps
						// that already carry a tag keep it.
						if (appInfo.isSystemApp() && ((AppResult) database.findTags(packageName).get(0)).tags.size() <= 0) {

							AppData app = database.getTagInfo(packageName);
							String category = app.category;
							String appGenre = app.categoryId;

							if (category != null) {

								// Store genre codes replace the store category text with a local
								// tag name; e.g. genre GAME_PUZZLE becomes the games string and
								// WEATHER becomes news. The checks test distinct values, so at
								// most one replacement applies.
								if (appGenre != null && appGenre.startsWith("GAME_")) {
									category = mContext.getString(R.string.games);
								}

								if (appGenre != null && appGenre.equals("VIDEO_PLAYERS")) {
									category = mContext.getString(R.string.video);
								}

								if (appGenre != null && appGenre.equals("NEWS_AND_MAGAZINES")) {
									category = mContext.getString(R.string.news);
								}

								if (appGenre != null && appGenre.equals("LIBRARIES_AND_DEMO")) {
									category = mContext.getString(R.string.tools);
								}

								if (appGenre != null && appGenre.equals("BUSINESS")) {
									category = mContext.getString(R.string.productivity);
								}

								if (appGenre != null && appGenre.equals("WEATHER")) {
									category = mContext.getString(R.string.news);
								}

								if (appGenre != null && appGenre.equals("TRAVEL_AND_LOCAL")) {
									category = mContext.getString(R.string.travel);
								}

								if (appGenre != null && appGenre.equals("MAPS_AND_NAVIGATION")) {
									category = mContext.getString(R.string.travel);
								}

								if (appGenre != null && appGenre.equals("LIFESTYLE")) {
									category = mContext.getString(R.string.entertainment);
								}

								if (appGenre != null && appGenre.equals("EVENTS")) {
									category = mContext.getString(R.string.entertainment);
								}

								if (!tags.contains(category)) {
									host.addTag(mContext, category);
									tags.add(category);
								}

								// Queues a CategoryLink pairing the integer looked up for the tag
								// name with the one looked up for the package.
								database.submitTask(new CategoryLink(database.getIntValue(category), database.getIntTag(packageName)));

							} else if (Arrays.stream(keywords).anyMatch(appInfo.label.toLowerCase()::contains)) {

								// Without store data, a keyword found anywhere in the lowercased
								// label picks tools; e.g. label "Battery Saver" becomes "battery
								// saver", which contains "battery".
								host.addTag(mContext, mContext.getString(R.string.tools));
								database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.tools)), database.getIntTag(packageName)));
							} else if (packageName.contains("flar2")) {

								// Packages whose name contains flar2 are also tagged tools.
								host.addTag(mContext, mContext.getString(R.string.tools));
								database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.tools)), database.getIntTag(packageName)));

							} else {

								// Last fallback is the manifest category; categories not listed
								// here, such as CATEGORY_UNDEFINED, leave the app untagged.
								// CATEGORY_MAPS goes to tools here, while the store genre
								// MAPS_AND_NAVIGATION goes to travel.
								switch (appInfo.applicationInfo.category) {
									case ApplicationInfo.CATEGORY_GAME: {
										host.addTag(mContext, mContext.getString(R.string.games));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.games)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_AUDIO: {
										host.addTag(mContext, mContext.getString(R.string.music_and_audio));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.music_and_audio)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_VIDEO: {
										host.addTag(mContext, mContext.getString(R.string.video));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.video)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_IMAGE: {
										host.addTag(mContext, mContext.getString(R.string.photography));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.photography)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_SOCIAL: {
										host.addTag(mContext, mContext.getString(R.string.social));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.social)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_NEWS: {
										host.addTag(mContext, mContext.getString(R.string.news));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.news)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_MAPS: {
										host.addTag(mContext, mContext.getString(R.string.tools));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.tools)), database.getIntTag(packageName)));
										break;
									}
									case ApplicationInfo.CATEGORY_PRODUCTIVITY: {
										host.addTag(mContext, mContext.getString(R.string.productivity));
										database.submitTask(new CategoryLink(database.getIntValue(mContext.getString(R.string.productivity)), database.getIntTag(packageName)));
										break;
									}
								}
							}
						}
					}
				} catch (Exception ignored) {}
				// Reached after the loop or after any exception, such as get(0) on an empty
				// findTags result, which stops processing the remaining apps without any report.
				host.refreshData();
			}
			case 5 -> {
				for (AppEntry2 tagItem : (List<AppEntry2>) host.database.getAllTags()) {
					// Each stored tag gets its own AppInfoTask of kind 20 on the host's executor;
					// this branch does not wait for them to finish.
					host.executor.submit(new AppInfoTask(host, tagItem, (byte) 20));
				}
			}
			case 3 -> {
				// A null flow value means no tags are loaded yet, and the branch does nothing.
				List<AppEntry2> tags = (List<AppEntry2>) host.tagsFlow.getValue();
				if (tags != null) {
					// Clearing, refilling and reloading under the pendingList lock keeps other
					// code that locks the same list from seeing it empty or half filled.
					synchronized (host.pendingList) {
						host.pendingList.clear();
						host.pendingList.addAll(tags);
						host.reloadList();
					}
				}
			}
			default -> {
				host.reloadList();
			}
		}
	}
}
