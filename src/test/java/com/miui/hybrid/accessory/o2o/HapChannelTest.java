/*
 * Checks the channel the app registers at start for one quick-app package and signature pair.
 * Messages with code 0 or 1 get a JSON reply on the same code: code 0 reports authorization and
 * code 1 reports device identifiers. Any other code closes the channel without a reply. Opening
 * the channel with a different package, or with a signature that differs in its first byte,
 * returns null.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.miui.deviceid.IdentifierManager;
import com.miui.hybrid.accessory.utils.string.XMStringUtils;

import org.hapjs.features.channel.ChannelMessage;
import org.hapjs.features.channel.HapChannelManager;
import org.hapjs.features.channel.appinfo.HapApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quick app's channel, registered at app start.
 */
@RunWith(RobolectricTestRunner.class)
public class HapChannelTest {
    /**
     * Package and signature are exactly the pair the channel accepts, and the refusal test alters
     * each one separately.
     */
    private static final String PACKAGE = "com.miui.quickapp.o2o.mi";
    private static final String SIGNATURE = "8A9139E05529F06517EDAA153DBC8CDAE0447C6C389B6A13FBCD96DC3D4009C3";

    /**
     * Reads only the newest reply, checks that it carries the same code that was sent, and parses
     * its data as a JSON string.
     */
    private static JSONObject ask(HapChannelManager.Channel channel, int code) throws Exception {
        ChannelMessage message = new ChannelMessage();
        message.code = code;
        channel.sendToApp(message);
        ChannelMessage reply = channel.getReplies().get(channel.getReplies().size() - 1);
        assertEquals(code, reply.code);
        return new JSONObject((String) reply.getData());
    }

    @Test
    public void answersAuthorizationAndDeviceIdsClosesOnOtherCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is set first so the imeimd5 value can be compared with its MD5 digest.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        HapChannelManager.Channel channel = HapChannelManager.get().openChannel(new HapApplication(PACKAGE, SIGNATURE));

        assertFalse(ask(channel, 0).getBoolean("authorized"));
        JSONObject ids = ask(channel, 1);
        assertEquals(XMStringUtils.getMd5Digest("860000000000001"), ids.getString("imeimd5"));
        // No oaid is reported until IdentifierManager holds ids; once setIds has run, both oaid
        // and vaid appear.
        assertFalse(ids.has("oaid"));
        IdentifierManager.setIds("oaid-1", "vaid-1");
        ids = ask(channel, 1);
        assertEquals("oaid-1", ids.getString("oaid"));
        assertEquals("vaid-1", ids.getString("vaid"));

        ChannelMessage other = new ChannelMessage();
        other.code = 5;
        channel.sendToApp(other);
        assertTrue(channel.isClosed());
        // Code 5 closes the channel and adds no reply, so only the three replies from the three
        // ask calls remain.
        assertEquals(3, channel.getReplies().size());
    }

    @Test
    public void otherPackageOrSignatureIsRefused() {
        // Getting the application starts the app, which registers the channel before openChannel
        // is called.
        RuntimeEnvironment.getApplication();
        assertNull(HapChannelManager.get().openChannel(new HapApplication("com.example.other", SIGNATURE)));
        assertNull(HapChannelManager.get().openChannel(new HapApplication(PACKAGE, "00" + SIGNATURE.substring(2))));
    }
}
