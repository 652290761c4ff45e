/*
 * Keeps the latest bitmap received for each URL in a process-wide map and passes it to callbacks
 * registered for that URL. onReceive is the only writer. It stores the bitmap, restarts a
 * 30-second timer on a main-looper Handler, then calls every handler listed under that URL. When
 * the timer fires the whole cache is emptied at once, so getCachedBitmap only sees bitmaps that
 * arrived within 30 seconds of the latest one. Callers that start waiting before the broadcast
 * arrives use addHandler and pair it with removeHandler.
 */
package com.miui.hybrid.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.miui.hybrid.accessory.utils.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconBitmapReceiver extends BroadcastReceiver {
    public static final String TAG = "IconBitmapReceiver";
    private static final String ACTION_SEND_ICON_BITMAP = "com.miui.hybrid.accessory.SEND_ICON_BITMAP";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_BITMAP = "bitmap";
    /**
     * 30 * 1 * 1000 = 30000 ms, which is 30 seconds.
     */
    private static final long CACHE_TIMEOUT_MS = 30 * 1 * 1000L;
    private static final int MSG_CLEAR_CACHE = 1;

    private static Map<String, Bitmap> bitmapCache = new HashMap<>();
    private static Map<String, List<ReceiveEventHandler>> handlersByUrl = new HashMap<>();
    /**
     * Bound to the main looper, so the cache clear always runs on the main thread.
     */
    private static Handler cacheHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_CACHE:
                    bitmapCache.clear();
                    break;
            }
        }
    };

    /**
     * Returns null for a URL never received, or for any URL once the cache has been cleared.
     */
    public static Bitmap getCachedBitmap(String url) {
        return bitmapCache.get(url);
    }

    public static void addHandler(String url, ReceiveEventHandler receiveEventHandler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<ReceiveEventHandler> handlers = handlersByUrl.get(url);
        if (handlers == null) {
            handlers = new ArrayList<>();
            handlersByUrl.put(url, handlers);
        }
        // A handler already registered for the URL (compared by equals) is not added twice, so it
        // is called once per broadcast.
        if (!handlers.contains(receiveEventHandler)) {
            handlers.add(receiveEventHandler);
        }
    }

    public static void removeHandler(String url, ReceiveEventHandler receiveEventHandler) {
        List<ReceiveEventHandler> handlers = handlersByUrl.get(url);
        if (handlers != null) {
            handlers.remove(receiveEventHandler);
            if (handlers.isEmpty()) {
                // Removes the key once its last handler is gone, so the map holds no empty lists.
                handlersByUrl.remove(url);
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SEND_ICON_BITMAP.equals(intent.getAction())) {
            String url = intent.getStringExtra(EXTRA_URL);
            Bitmap bitmap = intent.getParcelableExtra(EXTRA_BITMAP);
            // The entry is stored before the null check. A null bitmap is therefore cached too,
            // but it starts no timer and reaches no handler.
            bitmapCache.put(url, bitmap);
            Log.d(TAG, "receive bitmap for " + url);
            if (bitmap == null) {
                Log.e(TAG, "receive null for " + url);
                return;
            }
            // Removing the pending clear before posting a new one restarts the window. For
            // example, bitmaps arriving at 0 s and at 20 s are both cleared at 50 s.
            cacheHandler.removeMessages(MSG_CLEAR_CACHE);
            cacheHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, CACHE_TIMEOUT_MS);

            List<ReceiveEventHandler> receiveEventHandlers = handlersByUrl.get(url);
            if (receiveEventHandlers != null) {
                for (ReceiveEventHandler handler : receiveEventHandlers) {
                    if (handler != null) {
                        handler.handle(bitmap, url);
                    }
                }
            }
        }
    }

    public interface ReceiveEventHandler {
        void handle(Bitmap bitmap, String url);
    }
}
