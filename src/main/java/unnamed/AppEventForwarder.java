/*
 * Keeps an optional remote delegate for app events and passes each event on to it. The setter,
 * getter and dispatch are all synchronized on the instance, so replacing the delegate cannot
 * interleave with a dispatch.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.doubleclick.AppEventListener;

public final class AppEventForwarder
        implements AppEventListener
{
    public RemoteAppEventListener appEventDelegate;

    public final synchronized void setAppEventDelegate(RemoteAppEventListener delegate)
    {
        this.appEventDelegate = delegate;
    }

    @Override
    public final synchronized void onAppEvent(String name, String info)
    {
        // When no delegate is set, the event is dropped. A RemoteException is logged and not
        // rethrown to the caller.
        if (this.appEventDelegate != null) {
            try
            {
              this.appEventDelegate.onAppEvent(name, info);
            }
            catch (RemoteException e)
            {
                AdLog.error("Remote Exception at onAppEvent.", e);
            }
        }
    }

    public final synchronized RemoteAppEventListener getAppEventDelegate() {
        return this.appEventDelegate;
    }
}
