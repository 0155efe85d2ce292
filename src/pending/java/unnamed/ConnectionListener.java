/*
 * Declares twelve callbacks, none with a default body: nine take no arguments, one takes a message
 * string, one takes a VpnSession with an address and port, and one takes a ConnectionEvent.
 */
package unnamed;

import java.net.InetAddress;

public interface ConnectionListener {
    void onClose();
    void onCreate();
    void onPause();
    void onReset();
    void onRetry();
    void onStop();
    void onResume();
    void onError();
    void onMessage(String message);

    void onFinish();

    void onAddressReceived(VpnSession vpnSession, InetAddress inetAddress, int port);
    void onEvent(ConnectionEvent event);
}
