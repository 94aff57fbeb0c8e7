/*
 * Binds the app to SitsService and relays the service's callbacks to a listener that the caller
 * supplies. One shared instance comes from getServiceManager, and bindServiceM starts an
 * asynchronous bind. When onServiceConnected fires, the manager hands its own binder stub to the
 * service. The stub forwards exit, enter and nearest-beacon calls to the callback given to
 * setCallback, so setCallback has to run before the service sends any event.
 */
package com.solderel.sits.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solderel.sits.interfaces.ISitsCallback;
import com.solderel.sits.interfaces.ISitsService;
import com.solderel.sits.service.SitsService;

public class SitsServiceManager {

    /**
     * Null until onServiceConnected runs, so it can't be used right after bindServiceM returns.
     */
    protected ISitsService mService;
    protected static boolean bind = false;
    private Context context;
    /**
     * Target of every forwarded event; the stub below calls it with no null check.
     */
    ISitsCallback iSitsCallbackMy;

    private static SitsServiceManager service;

    public SitsServiceManager(Activity a) {
        context = a.getApplicationContext();

    }

    /**
     * One manager for the life of the process; it binds through the application context, so no
     * Activity is kept.
     */
    public static SitsServiceManager getServiceManager(Activity activity) {
        // Later calls return the first instance and ignore their Activity argument.
        if (service == null) service = new SitsServiceManager(activity);
        return service;
    }

    public void setCallback(ISitsCallback iSitsCallback) {
        iSitsCallbackMy = iSitsCallback;

    }

    /**
     * This stub, not iSitsCallbackMy, is the object that crosses the binder, so calling
     * setCallback again changes where events go without rebinding.
     */
    ISitsCallback iSitsCallback = new ISitsCallback.Stub() {

        @Override
        public void exitTheShop() throws RemoteException {
            iSitsCallbackMy.exitTheShop();

        }

        @Override
        public void enterTheShop(int id, String name, boolean offer)
                throws RemoteException {
            iSitsCallbackMy.enterTheShop(id, name, offer);

        }

        @Override
        public void nearestBeacon(int id) throws RemoteException {
            iSitsCallbackMy.nearestBeacon(id);

        }

    };

    // Service binding
    public void bindServiceM() {
        // BIND_AUTO_CREATE creates the service if it isn't running; the result arrives later
        // through myServiceConn.
        context.bindService(
                new Intent(context, SitsService.class),
                myServiceConn, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection myServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into an ISitsService, wrapping it in a proxy when
            // the service runs in another process.
            mService = ISitsService.Stub.asInterface(service);

            try {
                mService.setCallback(iSitsCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    };
}
