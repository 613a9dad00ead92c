/*
 * Callback for a named app event with its info string; any call may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

/** Receives ad app events across a process boundary. */
public interface RemoteAppEventListener {
    void onAppEvent(String name, String info) throws RemoteException;
}
