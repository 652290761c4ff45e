/*
 * Binds to a command service in the hybrid host package and sends it shortcut install requests
 * over a Messenger. bindState moves from UNBIND to BINDING when bindService is called, to BINDED
 * in onServiceConnected, and back to UNBIND on unbindService or a disconnect. Work requested
 * before the connection exists is queued with addPendingTask and run on the next
 * onServiceConnected. installShortcut does nothing while no Messenger is set, so callers check
 * getBoundState first or queue the call.
 */
package com.miui.hybrid.accessory.icondialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.miui.hybrid.accessory.utils.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandServiceClient {
    private static final String TAG = "CommandServiceClient";

    /**
     * Sent as Message.what so the service can recognize an install request.
     */
    public static final int ACTION_INSTALL_ICON = 1;
    public static final int BIND_STATUS_UNBIND = 0x0;
    public static final int BIND_STATUS_BINDING = 0x1;
    public static final int BIND_STATUS_BINDED = 0x2;

    private static final String SERVICE_CLASS_NAME = "com.miui.hybrid.host.CommandService";
    private static final String BIND_ACTION = "com.miui.hybrid.host.BindCommand";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_ICON = "icon";
    private static final String KEY_SCENE = "scene";
    private static final String KEY_SCENE_PACKAGE = "scenePackage";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_CHANNEL = "channel";
    private static final String SCENE_UNINSTALL_NATIVE_APP = "uninstallNativeApp";

    /**
     * One connection object is kept, so unbindService passes the same instance that bindService
     * registered.
     */
    private final BindConnection bindConnection;
    /**
     * Accessed only while holding its own lock.
     */
    private final List<Runnable> pendingTasks;
    private final Context context;

    private int bindState = BIND_STATUS_UNBIND;
    private Messenger messenger;

    public CommandServiceClient(Context context) {
        bindConnection = new BindConnection();
        pendingTasks = new ArrayList<>();
        // bind with the application context
        this.context = context.getApplicationContext();
    }

    /**
     * @param srcPkg package that requested the shortcut, sent as the scene package; can be null.
     */
    public void installShortcut(String hybridPkgName, String appName, Bitmap bitmap, String srcPkg, HashMap<String ,String > extraData) {
        // Without a connection the request is dropped, with no log and no error.
        if (messenger != null) {
            Bundle args = new Bundle();
            args.putString(KEY_APP_ID, hybridPkgName);
            args.putString(KEY_APP_NAME, appName);
            args.putParcelable(KEY_ICON, bitmap);
            // The scene is always this fixed value, whatever the caller passes.
            args.putString(KEY_SCENE, SCENE_UNINSTALL_NATIVE_APP);
            args.putSerializable(KEY_EXTRA, extraData);
            args.putString(KEY_SCENE_PACKAGE, srcPkg);
            args.putString(KEY_CHANNEL, context.getPackageName());

            Message msg = Message.obtain();
            // A Bundle is used as obj because a Messenger crossing processes can only carry a
            // Parcelable obj.
            msg.obj = args;
            msg.what = ACTION_INSTALL_ICON;
            try {
                messenger.send(msg);
                Log.v(TAG, " execute install icon sucess. ");
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, " execute install icon failed. ", e);
            }
        }
    }

    public void addPendingTask(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    public void bindService() {
        // Only an unbound client starts a bind. A call while binding or bound logs an error and
        // does nothing.
        if (bindState == BIND_STATUS_UNBIND) {
            bindState = BIND_STATUS_BINDING;
            Intent service = new Intent(BIND_ACTION);
            service.setPackage("com.miui.hybrid");
            // The component is named explicitly, so the intent reaches exactly this service in
            // that package.
            service.setClassName("com.miui.hybrid", SERVICE_CLASS_NAME);
            context.bindService(service, bindConnection, Context.BIND_AUTO_CREATE);
            Log.v(TAG, "send bindService request." + bindConnection);
        } else {
            Log.e(TAG, "unExpected bind status " + bindState + " when bindService.");
        }
    }

    public void unbindService() {
        // Skipping the UNBIND state avoids calling unbindService for a connection the system does
        // not hold, which throws IllegalArgumentException.
        if (bindState == BIND_STATUS_BINDED || bindState == BIND_STATUS_BINDING) {
            Log.v(TAG, " unbindService ");
            context.unbindService(bindConnection);
            bindState = BIND_STATUS_UNBIND;
            messenger = null;
        }
    }

    private class BindConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected " + service);
            // State and Messenger are set before the queued tasks run, so a task that calls
            // installShortcut finds the Messenger.
            bindState = BIND_STATUS_BINDED;
            messenger = new Messenger(service);

            List<Runnable> tasks;
            synchronized (pendingTasks) {
                // The tasks run on a copy outside the lock, so a task that queues another one does
                // not modify the list being walked. That new task waits for the next connection.
                tasks = new ArrayList<>(pendingTasks);
                pendingTasks.clear();
            }
            for (Runnable task : tasks) {
                task.run();
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected ");
            bindState = BIND_STATUS_UNBIND;
            // With the Messenger gone, later installShortcut calls are dropped until a new
            // connection arrives.
            messenger = null;
        }
    }

    public int getBoundState() {
        return bindState;
    }
}
