/*
 * Answers requests from one quick app over a hapjs channel. ApplicationChecker admits only a fixed
 * package whose signature equals a fixed hex string, compared ignoring case. EventHandler replies
 * to code 0 with authorization status as JSON, and to code 1 with device identifiers as JSON. Any
 * other code closes the channel.
 */
package com.miui.hybrid.accessory.o2o;

import android.content.Context;
import android.util.Log;

import com.miui.deviceid.IdentifierManager;
import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;
import com.miui.hybrid.accessory.utils.android.DeviceInfo;

import org.hapjs.features.channel.ChannelMessage;
import org.hapjs.features.channel.HapChannelManager;
import org.hapjs.features.channel.IHapChannel;
import org.hapjs.features.channel.appinfo.HapApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class HapChannel {
    private static final String HAP_CHANNEL_TAG = "HapChannel";

    private static final String QUICKAPP_PACKAGE = "com.miui.quickapp.o2o.mi";
    private static final String QUICKAPP_SIGNATURE =
            "8a9139e05529f06517edaa153dbc8cdae0447c6c389b6a13fbcd96dc3d4009c3";

    private static final int CODE_AUTHORIZED = 0;
    private static final int CODE_DEVICE_ID = 1;

    public static class EventHandler implements HapChannelManager.EventHandler {
        @Override
        public void onOpen(IHapChannel channel) {
            Log.i(HAP_CHANNEL_TAG, "onOpen: pkg=" + channel.getHapApplication().mPkgName);
        }

        @Override
        public void onReceiveMessage(IHapChannel channel, ChannelMessage message) {
            String pkg = channel.getHapApplication().mPkgName;
            int code = message.code;
            Log.i(HAP_CHANNEL_TAG, "onReceiveMessage: pkg=" + pkg + " code=" + code);
            ChannelMessage reply = new ChannelMessage();
            // The reply carries the request's code, so the caller can match the answer to its
            // request.
            reply.code = code;
            if (code == CODE_AUTHORIZED) {
                reply.setData(authorizationInfo().toString());
                replyMessage(channel, reply);
            } else if (code == CODE_DEVICE_ID) {
                reply.setData(deviceInfo().toString());
                replyMessage(channel, reply);
            } else {
                String msg = "illegal message, code=" + code;
                Log.i(HAP_CHANNEL_TAG, "onReceiveMessage: " + msg);
                // An unrecognized code ends the channel instead of getting a reply.
                channel.close(msg);
            }
        }

        private void replyMessage(IHapChannel channel, ChannelMessage message) {
            channel.send(message);
            Log.i(HAP_CHANNEL_TAG, "replyMessage: code=" + message.code);
        }

        @Override
        public void onClose(IHapChannel channel, int code, String msg) {
            Log.i(HAP_CHANNEL_TAG, "onClose: pkg=" + channel.getHapApplication().mPkgName
                    + " msg=" + msg);
        }

        @Override
        public void onError(IHapChannel channel, int code, String msg) {
            Log.i(HAP_CHANNEL_TAG, "onError: pkg=" + channel.getHapApplication().mPkgName
                    + " msg=" + msg);
        }
    }

    public static class ApplicationChecker implements HapChannelManager.ApplicationChecker {
        @Override
        public boolean accept(HapApplication application) {
            return QUICKAPP_PACKAGE.equals(application.mPkgName)
                    && QUICKAPP_SIGNATURE.equalsIgnoreCase(application.mSignature);
        }
    }

    private static JSONObject authorizationInfo() {
        Context context = ApplicationDelegate.getContext();
        JSONObject object = new JSONObject();
        try {
            object.put("authorized", O2OHelper.isAuthorized(context));
        } catch (JSONException ignored) {
        }
        return object;
    }

    private static JSONObject deviceInfo() {
        Context context = ApplicationDelegate.getContext();
        JSONObject object = new JSONObject();
        try {
            object.put("imeimd5", DeviceInfo.getDefaultIMEIMd5(context));
            object.put("allimeimd5", DeviceInfo.getAllIMEIMd5(context));
            // The oaid and vaid keys are added only when IdentifierManager reports support;
            // otherwise the reply carries just the two IMEI digest fields.
            if (IdentifierManager.isSupported()) {
                object.put("oaid", IdentifierManager.getOAID(context));
                object.put("vaid", IdentifierManager.getVAID(context));
            }
        } catch (JSONException ignored) {
        }
        return object;
    }
}
