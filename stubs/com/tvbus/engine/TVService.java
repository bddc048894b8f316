package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the TVBus P2P engine service (the real engine is not available): does nothing.
 */
public class TVService extends Service {

    /** Not bindable: returns null. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Does nothing and asks not to be restarted. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
