/*
 * Computes the value of a dispatched task: getValue switches on the task's type, casts the shared
 * payload to what that type expects, and builds or runs one thing. It returns Unit.INSTANCE when
 * there is no real result. Most branches are single calls. The larger ones build an open helper
 * whose database path depends on the name and WAL settings, read a raw JSON resource into a
 * view-model factory, and create a navigation controller for a host fragment. The controller's
 * lifecycle, view-model store, navigators, saved state and graph are set up in that order. Types
 * with no case fall to default, which calls a() on a Worker.
 */
package unnamed;

// Library internals merged into DispatchTask by the build, moved here unchanged: OkHttp's certificate list and HTTP/2
// ping (cases 1, 5), Room's / sqlite-framework's open-helper factories (cases 2, 3), a media player state check
// (case 6), aboutlibraries' LibsSupportFragment view-model factory (case 7), Navigation's NavDeepLink,
// NavHostFragment.onCreate and NavControllerViewModel (cases 8, 9, 17), Activity's OnBackPressedDispatcher (case
// 10), kotlin/okhttp task lambdas (cases 11, 18), SavedStateHandles support (cases 14, 15) and WorkManager's
// Worker.doWork future (default). The app builds none of them (LazyOpenHelper kind 3 and BackCallbackOwner kind 10
// are themselves copies of those libraries); the build uses the real libraries. Not in the build.

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringWriter;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

final class DispatchTask_LibraryParts /* cases of DispatchTask.getValue(), switch (this.type) */ {
            case 1:
                Iterable certificates = ((CertificateSource) this.payload).getCertificates();
                // 10 is the fallback capacity handed to the size helper.
                ArrayList x509Certificates = new ArrayList<>(CollectionSizes.sizeOrDefault(certificates, 10));
                for (Certificate certificate : (Iterable<Certificate>) certificates) {
                    // A certificate that is not X.509 throws ClassCastException here.
                    x509Certificates.add((X509Certificate) certificate);
                }
                /**
                 * The result is a new list in the source's order, and an empty source gives an
                 * empty list.
                 */
                return x509Certificates;
            case 2:
                // ":memory:" is SQLite's name for an in-memory database.
                return ((DatabaseFactory) this.payload).open(":memory:");
            case 3:
                LazyOpenHelper lazyOpenHelper = (LazyOpenHelper) this.payload;
                SQLiteOpenHelper openHelper;
                // Only a named database with useWal set is moved under the no-backup files
                // directory as an absolute path. Otherwise the name is used as given, and a null
                // name gives an in-memory database.
                if (lazyOpenHelper.databaseName != null && lazyOpenHelper.useWal) {
                    Context context = lazyOpenHelper.context;
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    // Objects.requireNonNull throws NullPointerException when no no-backup
                    // directory is returned, rather than building a path from null.
                    String name = new File(Objects.requireNonNull(noBackupFilesDir), lazyOpenHelper.databaseName).getAbsolutePath();
                    Context context2 = lazyOpenHelper.context;
                    TypedHolder holder = new TypedHolder((byte) 22);
                    OpenHelperCallback callback = lazyOpenHelper.callback;
                    boolean ownsDatabase = lazyOpenHelper.ownsDatabase;
                    // Both branches pass the same holder, callback and ownsDatabase; only the name
                    // argument differs.
                    openHelper = new DatabaseOpenHelper(context2, name, holder, callback, ownsDatabase);
                } else {
                    openHelper = new DatabaseOpenHelper(lazyOpenHelper.context, lazyOpenHelper.databaseName, new TypedHolder((byte) 22), lazyOpenHelper.callback, lazyOpenHelper.ownsDatabase);
                }
                // This applies to both branches above.
                openHelper.setWriteAheadLoggingEnabled(lazyOpenHelper.writeAheadLogging);
                return openHelper;
            case 5:
                FrameConnection connection = (FrameConnection) this.payload;
                /**
                 * getClass() is called only for its side effect: it throws NullPointerException on
                 * a null payload before any ping is tried.
                 */
                connection.getClass();
                try {
                    // If the ping cannot be written, the whole connection is closed with a
                    // protocol error.
                    connection.writer.ping(2, 0, false);
                } catch (IOException e) {
                    FrameErrorCode errorCode = FrameErrorCode.PROTOCOL_ERROR;
                    // The same error code is passed twice, together with the IOException that
                    // caused the close.
                    connection.close(errorCode, errorCode, e);
                }
                /**
                 * Unit.INSTANCE is returned whether the ping was written or the connection was
                 * closed, so the result does not tell the two apart.
                 */
                return Unit.INSTANCE;
            case 6:
                PlaybackController player = ((PlayerHolder) this.payload).player;
                // True when the player is inactive or already stopped.
                return Boolean.valueOf(!player.isActive() || player.isStopped());
            case 7:
                AboutFragment aboutFragment = (AboutFragment) this.payload;
                Context appContext = aboutFragment.requireContext().getApplicationContext();
                Bundle bundle = aboutFragment.arguments;
                /**
                 * A missing arguments bundle, a missing "data" entry and a value of another type
                 * all end as null here, so all three reach the placeholder branch below.
                 */
                Serializable serializable = bundle != null ? bundle.getSerializable("data") : null;
                AppDetails appDetails = serializable instanceof AppDetails ? (AppDetails) serializable : null;
                // With no usable "data" argument, a placeholder is built with every flag set to
                // true.
                if (appDetails == null) {
                    // The placeholder is a new AppDetails on each call, so no two factories share
                    // it.
                    appDetails = new AppDetails();
                    appDetails.isSelected = true;
                    appDetails.isInstalled = true;
                    appDetails.isLaunchable = true;
                    appDetails.isUpdatable = true;
                    appDetails.isRooted = true;
                    appDetails.isHidden = true;
                }
                /**
                 * The builder is created before the read, so the factory always gets one, with or
                 * without jsonData.
                 */
                LibraryDataBuilder libraryData = new LibraryDataBuilder();
                Context fragmentContext = aboutFragment.requireContext();
                /**
                 * getIdentifier returns 0 when the package has no raw resource of that name.
                 * openRawResource then throws, and the catch below turns that into a log line.
                 */
                int identifier = fragmentContext.getResources().getIdentifier("aboutlibraries", "raw", fragmentContext.getPackageName());
                // Any failure to find or read the raw resource is only logged. The factory is
                // still returned, with jsonData left unset.
                try {
                    InputStream openRawResource = fragmentContext.getResources().openRawResource(identifier);
                    // This getClass() call only throws if the stream is null.
                    openRawResource.getClass();
                    InputStreamReader inputStreamReader = new InputStreamReader(openRawResource, CharsetConstants.UTF_8);
                    // The reader's buffer holds 8192 characters, the same length as the copy
                    // buffer below.
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    String contents;
                    try {
                        StringWriter stringWriter = new StringWriter();
                        char[] buffer = new char[8192];
                        // Reading stops at the -1 that marks end of stream. Every other count is
                        // appended as read, so the whole resource ends up in the writer.
                        for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
                            stringWriter.write(buffer, 0, read);
                        }
                        contents = stringWriter.toString();
                        contents.getClass();
                    } catch (Throwable readError) {
                        // The reader is closed on failure too, and the original error is rethrown.
                        StreamClosing.closeFinally(bufferedReader, readError);
                        throw readError;
                    }
                    // On success the reader is closed here; on failure it has already been closed
                    // before the rethrow.
                    bufferedReader.close();
                    libraryData.jsonData = contents;
                } catch (Throwable unused) {
                    Log.e("AboutLibraries", "Unable to retrieve library information given the `raw` resource identifier. \n" + "Please make sure either the gradle plugin is properly set up, or the file is manually provided. ");
                    System.out.println("Could not retrieve libraries");
                }
                /**
                 * The application context read at the start is passed, not the fragment's own
                 * context.
                 */
                return new ViewModelFactory(appContext, appDetails, libraryData, (byte) 1);
            case 8:
                /**
                 * Only the URI string is given; the other two constructor arguments are null.
                 */
                return new DeepLink((String) this.payload, null, null);
            case 9:
                NavigationHelper2 navigationHelper2 = (NavigationHelper2) this.payload;
                Context hostContext = navigationHelper2.getContext();
                // The controller needs a context, so this throws while the fragment is not
                // attached.
                if (hostContext == null) {
                    KeyFactory2.throwIllegalState("NavController cannot be created before the fragment is attached");
                    return null;
                }
                /**
                 * The controller is built from the host's context, which is read once above and
                 * reused later for the class loader.
                 */
                NavigationController navController = new NavigationController(hostContext);
                Dispatcher navController2 = navController.impl;
                NavLifecycleObserver lifecycleObserver = navController2.lifecycleObserver;
                NavigatorRegistry r = navController2.navigatorProvider;
                LifecycleSource previousOwner = navController2.lifecycleOwner;
                // Move the lifecycle observer from the previous owner to the host fragment.
                if (navigationHelper2 != previousOwner) {
                    // With no previous owner nothing is removed. A previous owner whose
                    // getLifecycle() returns null is skipped the same way.
                    if (previousOwner != null) {
                        LifecycleTracker previousLifecycle = previousOwner.getLifecycle();
                        if (previousLifecycle != null) {
                            previousLifecycle.removeObserver(lifecycleObserver);
                        }
                    }
                    navController2.lifecycleOwner = navigationHelper2;
                    navigationHelper2.lifecycleRegistry.addObserver(lifecycleObserver);
                }
                /**
                 * The store is fetched before the check below. If a holder already exists, that
                 * holder is left unchanged.
                 */
                ViewModelStore2 viewModelStore = navigationHelper2.getViewModelStore();
                // The ViewModelStore is attached only once and only while the back stack is empty.
                // Once entries exist, attaching it throws.
                if (navController2.viewModelHolder == null) {
                    if (!navController2.backQueue.isEmpty()) {
                        KeyFactory2.throwIllegalState("ViewModelStore should be set before setGraph call");
                        return null;
                    }
                    navController2.viewModelHolder = new TypedHolder(new DataRequest(viewModelStore), (byte) 28);
                }
                Context dialogContext = navigationHelper2.requireContext();
                FragmentManager dialogFragmentManager = navigationHelper2.getChildFragmentManager();
                /**
                 * The dialog navigator is added before the fragment navigator, and both use the
                 * host's child fragment manager.
                 */
                r.addNavigator(new DialogScreenNavigator(dialogContext, dialogFragmentManager));
                Context navigatorContext = navigationHelper2.requireContext();
                FragmentManager navigatorFragmentManager = navigationHelper2.getChildFragmentManager();
                int containerId = navigationHelper2.containerId;
                // A container id of 0 or -1 falls back to the default nav host container.
                if (containerId == 0 || containerId == -1) {
                    containerId = R.id.nav_host_fragment_container;
                }
                r.addNavigator(new FragmentScreenNavigator(navigatorContext, navigatorFragmentManager, containerId));
                /**
                 * Null here means no state was restored under this key, and the whole restore
                 * block below is skipped.
                 */
                Bundle savedState = ((SavedStateController) navigationHelper2.savedStateHolder.controller).consumeRestoredState("android-support-nav:fragment:navControllerState");
                if (savedState != null) {
                    // The class loader is set before any parcelable is read, so saved classes that
                    // belong to the app can be rebuilt.
                    savedState.setClassLoader(hostContext.getClassLoader());
                    LinkedHashMap linkedHashMap = navController2.backStackStates;
                    Bundle navigatorState;
                    if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                        navigatorState = savedState.getBundle("android-support-nav:controller:navigatorState");
                        // A key that is present but holds null is treated as missing and throws,
                        // which differs from an absent key, which yields null.
                        if (navigatorState == null) {
                            BundleErrors.throwMissingKey("android-support-nav:controller:navigatorState");
                            throw null;
                        }
                    } else {
                        navigatorState = null;
                    }
                    navController2.navigatorStateToRestore = navigatorState;
                    // Without the backStack key this is null. With it, the saved parcelables are
                    // copied into a new Bundle array in list order.
                    navController2.backStackToRestore = savedState.containsKey("android-support-nav:controller:backStack")
                            ? (Bundle[]) BundleReader.getParcelableList(savedState, "android-support-nav:controller:backStack").toArray(new Bundle[0])
                            : null;
                    // Saved back stack states are cleared before the restore so that no stale
                    // entries stay mixed with the restored ones.
                    linkedHashMap.clear();
                    // Destination ids and back stack ids are paired by position, so both keys must
                    // be present for either to be read. An empty id is stored as null.
                    if (savedState.containsKey("android-support-nav:controller:backStackDestIds") && savedState.containsKey("android-support-nav:controller:backStackIds")) {
                        int[] intArray = savedState.getIntArray("android-support-nav:controller:backStackDestIds");
                        if (intArray == null) {
                            BundleErrors.throwMissingKey("android-support-nav:controller:backStackDestIds");
                            throw null;
                        }
                        ArrayList<String> stringArrayList = savedState.getStringArrayList("android-support-nav:controller:backStackIds");
                        if (stringArrayList == null) {
                            BundleErrors.throwMissingKey("android-support-nav:controller:backStackIds");
                            throw null;
                        }
                        int i2 = 0;
                        // Example: dest ids [5, 7] with ids ["a", ""] map 5 to "a" and 7 to null.
                        // The ids list is indexed by i2, so a list shorter than the int array
                        // makes get throw IndexOutOfBoundsException.
                        for (int i3 : intArray) {
                            String str = stringArrayList.get(i2);
                            i2++;
                            // get(i2 - 1) is the same element as str, since i2 was incremented
                            // just before.
                            navController2.backStackMap.put(i3, !ValueComparison.areEqual(str, "") ? stringArrayList.get(i2 - 1) : null);
                        }
                    }
                    if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                        ArrayList<String> stringArrayList2 = savedState.getStringArrayList("android-support-nav:controller:backStackStates");
                        if (stringArrayList2 == null) {
                            BundleErrors.throwMissingKey("android-support-nav:controller:backStackStates");
                            throw null;
                        }
                        // Each name points at its own key, the prefix plus the name. A name whose
                        // key is absent gets no entry in the map.
                        for (String str2 : stringArrayList2) {
                            if (savedState.containsKey("android-support-nav:controller:backStackStates:" + str2)) {
                                ArrayList entries = BundleReader.getParcelableList(savedState, "android-support-nav:controller:backStackStates:" + str2);
                                // The queue keeps the saved order: each bundle is appended at the
                                // back as a BackStackEntryState.
                                ArrayQueue arrayDeque = new ArrayQueue(entries.size());
                                for (Object entry : entries) {
                                    Bundle bundle2 = (Bundle) entry;
                                    arrayDeque.addLast(new BackStackEntryState(bundle2));
                                }
                                linkedHashMap.put(str2, arrayDeque);
                            }
                        }
                    }
                    // deepLinkHandled is false when the key is absent, and it is set on the outer
                    // controller, not on its impl.
                    navController.deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false);
                }
                ((SavedStateController) navigationHelper2.savedStateHolder.controller)
                        .registerProvider("android-support-nav:fragment:navControllerState", new ProviderTask(navController, (byte) 3));
                /**
                 * Both keys follow the same order: the saved bundle is read first, then a provider
                 * is registered under that same key.
                 */
                Bundle graphState = ((SavedStateController) navigationHelper2.savedStateHolder.controller).consumeRestoredState("android-support-nav:fragment:graphId");
                if (graphState != null) {
                    // getInt returns 0 when the bundle lacks the key, and 0 counts as no graph
                    // below.
                    navigationHelper2.graphId = graphState.getInt("android-support-nav:fragment:graphId");
                }
                ((SavedStateController) navigationHelper2.savedStateHolder.controller)
                        .registerProvider("android-support-nav:fragment:graphId", new ProviderTask(navigationHelper2, (byte) 4));
                // A graph id from saved state wins over the arguments. The arguments are read only
                // when it is 0. If neither gives an id, no graph is set here.
                int graphId = navigationHelper2.graphId;
                SynchronizedLazy2 synchronizedLazy2 = navController.navInflater;
                if (graphId != 0) {
                    navController2.setGraph(((GraphInflater) synchronizedLazy2.getValue()).inflate(graphId), null);
                } else {
                    Bundle bundle3 = navigationHelper2.arguments;
                    int argumentsGraphId = bundle3 != null ? bundle3.getInt("android-support-nav:fragment:graphId") : 0;
                    // Start destination arguments are passed only on this path. A graph id from
                    // saved state is set with null arguments.
                    Bundle bundle4 = bundle3 != null ? bundle3.getBundle("android-support-nav:fragment:startDestinationArgs") : null;
                    if (argumentsGraphId != 0) {
                        navController2.setGraph(((GraphInflater) synchronizedLazy2.getValue()).inflate(argumentsGraphId), bundle4);
                    }
                }
                /**
                 * The outer controller is returned, although all the setup above went through its
                 * impl.
                 */
                return navController;
            case 10:
                return new BackDispatcher((BackCallbackOwner) this.payload);
            case 11:
                BoundInvocation invocation = (BoundInvocation) this.payload;
                /**
                 * The bound target is called with its stored argument, and whatever it returns
                 * becomes the task's value.
                 */
                return invocation.target.invoke(invocation.argument);
            case 14:
                return StateHandles.forOwner((StoreOwner) this.payload);
            case 15:
                /**
                 * The payload is cast to SavedStateOwner but held as a LifecycleSource, so only
                 * getLifecycle is used through it.
                 */
                LifecycleSource owner = (SavedStateOwner) this.payload;
                // The observer is attached to the owner's own lifecycle.
                owner.getLifecycle().addObserver(new LifecycleTask(owner, (byte) 0));
                return Unit.INSTANCE;
            case 17:
                DataRequest request = (DataRequest) this.payload;
                ViewModelStore2 store = (ViewModelStore2) request.store;
                NavGraphState navGraphState;
                // With a store, one NavGraphState is kept per key and reused. Without one, every
                // call builds a fresh, unshared instance.
                if (store != null) {
                    String key = (String) request.key;
                    LinkedHashMap viewModels = store.viewModels;
                    Object obj = viewModels.get(key);
                    // Example: two calls with the same store and key "a" get one shared instance,
                    // while a different key gets its own.
                    if (obj == null) {
                        obj = new NavGraphState();
                        viewModels.put(key, obj);
                    }
                    navGraphState = (NavGraphState) obj;
                } else {
                    navGraphState = new NavGraphState();
                }
                return navGraphState;
            case 18:
                TaskRunner.run((PendingTask) this.payload);
                return Unit.INSTANCE;
            default:
                /**
                 * Any type without a case above lands here, so its payload must be a Worker or the
                 * cast throws ClassCastException.
                 */
                result = ((Worker) this.payload).a();
                return result;
}
