/*
 * One network callback whose behavior is picked by kind. Kind 0 reports capability changes and
 * losses to a DbActionFunction through map, kind 1 keeps a ConnectivityTracker's published
 * NetworkState current, and kind 2 posts a DeferredTask to the main handler when a network becomes
 * available. Any kind other than 0 or 1 also posts a DeferredTask, flagged false, when a network
 * is lost, and events a kind does not handle fall back to the platform defaults.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
   public static final int DEFAULT_KIND;
   /**
    * Chosen at construction and never changed; target is cast to DbActionFunction for kind 0 and
    * to ConnectivityTracker for kind 1.
    */
   public final byte kind;
   public final Object target;

   static {
      DEFAULT_KIND = 0;
   }

   /**
    * The typed constructor always selects kind 0.
    */
   public NetworkCallbackAdapter(DbActionFunction target) {
      this.kind = 0;
      this.target = target;
   }

   public NetworkCallbackAdapter(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onAvailable(Network network) {
      switch (this.kind) {
         case 2:
            DeferredTask task = new DeferredTask(this, true);
            ColorUtils2.mainHandler().post(task);
            break;
         default:
            super.onAvailable(network);
      }
   }

   @Override
   public void onBlockedStatusChanged(Network network, boolean blocked) {
      switch (this.kind) {
         case 1:
            // Calling getClass on the parameter acts as a null check, throwing
            // NullPointerException for a null network.
            network.getClass();
            // Only changes for the active network matter; the cached state, or a fresh read when
            // none is cached, supplies the other four flags.
            if (network.equals(((ConnectivityTracker)this.target).connectivityManager.getActiveNetwork())) {
               Logger2 logger = Logger2.getInstance();
               String tag = NetworkStateHelper.TAG;
               logger.getClass();
               ConnectivityTracker tracker = (ConnectivityTracker)this.target;
               Object current = tracker.currentState;
               NetworkState state = (NetworkState)(current == null ? tracker.readState() : current);
               ConnectivityTracker lockedTracker = (ConnectivityTracker)this.target;
               synchronized (lockedTracker.lock) {
                  // The tracker's connected field holds the last blocked value seen; checking and
                  // updating it under the lock turns a repeated value into a no-op, so only real
                  // changes publish a new state.
                  if (lockedTracker.connected == blocked) {
                     return;
                  }

                  lockedTracker.connected = blocked;
               }

               StateTracker publisher = (ConnectivityTracker)this.target;
               boolean connected = state.connected;
               boolean validated = state.validated;
               boolean metered = state.metered;
               boolean vpn = state.vpn;
               publisher.publishState(new NetworkState(connected, validated, metered, vpn, blocked));
            }

            return;
         default:
            super.onBlockedStatusChanged(network, blocked);
      }
   }

   @Override
   public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
      switch (this.kind) {
         case 0: {
            network.getClass();
            capabilities.getClass();
            Logger2 logger = Logger2.getInstance();
            String tag = NetworkTags.TAG;
            logger.getClass();
            ((DbActionFunction)this.target).map(DefaultInstanceHolder.INSTANCE);
            break;
         }
         case 1: {
            network.getClass();
            capabilities.getClass();
            Logger2 logger = Logger2.getInstance();
            String tag = NetworkStateHelper.TAG;
            capabilities.toString();
            logger.getClass();
            ConnectivityTracker tracker = (ConnectivityTracker)this.target;
            // Kind 1 rebuilds the whole state from the connectivity manager, passing the stored
            // blocked value along.
            tracker.publishState(NetworkStateHelper.getNetworkState(tracker.connectivityManager, tracker.connected));
            break;
         }
         default:
            super.onCapabilitiesChanged(network, capabilities);
      }
   }

   @Override
   public final void onLost(Network network) {
      byte kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0: {
            network.getClass();
            Logger2 logger = Logger2.getInstance();
            String tag = NetworkTags.TAG;
            logger.getClass();
            ((DbActionFunction)target).map(new ConstraintsNotMetReason(7));
            break;
         }
         case 1: {
            network.getClass();
            Logger2 logger = Logger2.getInstance();
            String tag = NetworkStateHelper.TAG;
            logger.getClass();
            ((ConnectivityTracker)target).publishState(new NetworkState(false, false, false, false, false));
            break;
         }
         default:
            // Reached for kind 2 and any other kind; the false argument distinguishes it from the
            // task posted on availability.
            DeferredTask task = new DeferredTask(this, false);
            ColorUtils2.mainHandler().post(task);
      }
   }
}
