/*
 * A deferred action that registers an activity result callback for a SettingsFragment and stores
 * the returned launcher in a shared AtomicReference. execute builds a request key from the
 * fragment's instance key and an incrementing counter. It then registers with the result registry
 * of the host's activity or, if there is no host, the owner fragment's own activity.
 */
package unnamed;

import flar2.appdashboard.SettingsFragment;

import java.util.concurrent.atomic.AtomicReference;

public final class SearchRequestTask extends PreAttachAction {
  public final SettingsFragment fragment;

  public final RangeState source;

  public final AtomicReference resultRef;

  public final ResultContract executor;

  public final ResultCallback callback;

  public SearchRequestTask(SettingsFragment fragment, RangeState source, AtomicReference resultRef, ResultContract executor, ResultCallback callback) {
    super();
    this.fragment = fragment;
    this.source = source;
    this.resultRef = resultRef;
    this.executor = executor;
    this.callback = callback;
  }

  @Override
  public final void execute() {
      HostedFragment fragment1 = fragment;
      // Each call consumes one counter value, so successive keys end in rq#0, rq#1 and so on and
      // differ between calls.
      String fragmentId = "fragment_" + fragment1.instanceKey + "_rq#" + fragment1.requestCounter.getAndIncrement();

      // Resolve the result registry through the host, or the fragment's activity without one
      HostedFragment owner = (SettingsFragment) source.target;
      FragmentHost host = owner.host;

      // Register the result callback
      ResultLauncher launcher =
          (host != null ? host.activity : owner.requireActivity()).resultRegistry.register(fragmentId, fragment1, executor, callback);

      // Store the launcher
      resultRef.set(launcher);
  }
}
