/*
 * launch reads the entry property and, for every entry except dialog, starts an O2OServer through
 * O2OTestSupport; it then dispatches to one of three private drivers. After the driver returns, it
 * waits and drains the main looper so that late work lands. It then prints each recorded broadcast
 * with the xmsf action by category, name and data. For server entries it finally prints what
 * arrived at four paths and stops the server.
 */
package com.miui.hybrid.accessory;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.hybrid.accessory.icondialog.IconDialogActivity;
import com.miui.hybrid.accessory.o2o.O2OManager;
import com.miui.hybrid.accessory.o2o.O2OTestSupport;
import com.miui.hybrid.accessory.o2o.notification.O2OService;
import com.miui.hybrid.accessory.o2o.ui.AuthorizationActivity;
import com.miui.hybrid.accessory.sdk.icondialog.IconData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import stub.o2o.O2OServer;

/**
 * Not a test: starts the app in Robolectric and opens the entry named by -Dentry (dialog,
 * authorization or scene), doing the phone's part, and prints what the screen shows, the xmsf
 * events and, for the o2o entries, what the o2o server stand-in received. See README.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String entry = System.getProperty("entry", "dialog");
        // server is null only for dialog, and every other entry, unknown ones included, reaches
        // scene with a running server.
        O2OServer server = "dialog".equals(entry) ? null : O2OTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== app started: " + app.getClass().getName() + ", entry " + entry);
        if ("dialog".equals(entry)) {
            dialog(app);
        } else if ("authorization".equals(entry)) {
            authorization();
        } else {
            scene(app, server);
        }
        // The sleep gives background threads time to post their work, and the idle that follows
        // runs it. Idling alone would run only work that was already queued.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== xmsf events");
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Events.XMSF_ACTION.equals(intent.getAction())) {
                // The request URL is left out: the app keeps its server addresses encoded.
                JSONObject data = new JSONObject(intent.getStringExtra("data"));
                data.remove("url");
                System.out.println(intent.getStringExtra("category") + "/" + intent.getStringExtra("name") + " " + data);
            }
        }
        if (server != null) {
            System.out.println("== o2o server received");
            // Printed in this fixed order, whatever order the requests arrived in.
            for (String path : new String[]{O2OServer.AUTH_SUCCESS, O2OServer.CONFIG, O2OServer.ENTER, O2OServer.LEAVE}) {
                System.out.println(path + " " + server.received(path));
            }
            server.stop();
        }
    }

    /**
     * Drives IconDialogActivity with five generated icons and delivers bitmaps for the first two
     * only. It prints each visible slot and the dialog's controls, then presses the positive
     * button.
     */
    private static void dialog(Application app) {
        // com.miui.hybrid's CommandService, played here.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("CommandService got install " + msg.obj);
            }
        });
        // Binding to this component now yields the local Messenger's binder, so any message the
        // dialog sends to it is printed by handleMessage.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.miui.hybrid", "com.miui.hybrid.host.CommandService"), service.getBinder());
        ArrayList<IconData> icons = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            IconData data = new IconData();
            data.hybridPkgName = "org.example.quickapp" + i;
            data.appName = "Quick app " + i;
            data.iconUrl = "http://icons.example/" + i + ".png";
            // i from 0 to 4 gives sizes 120, 130, 140, 150 and 160.
            data.size = 120 + 10 * i;
            icons.add(data);
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("reason", "uninstall");
        // setup takes the activity through create, start and resume, so its receiver and dialog
        // exist before the bitmaps are broadcast.
        Robolectric.buildActivity(IconDialogActivity.class, new Intent(app, IconDialogActivity.class)
                .putExtra("SDK_VERSION", 1).putExtra("SRC_PKGNAME", "com.example.native")
                .putExtra("EXTRA", extra).putParcelableArrayListExtra("DATA", icons)).setup();
        // Only icons 0 and 1 get a bitmap, so only their slots can show the "(icon)" marker.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(136, 136, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(30, 136, 229));
            app.sendBroadcast(new Intent("com.miui.hybrid.accessory.SEND_ICON_BITMAP")
                    .putExtra("url", icons.get(i).iconUrl).putExtra("bitmap", bitmap));
        }
        // Runs the queued receiver deliveries so the bitmaps are applied before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== dialog: " + shadowOf(dialog).getTitle());
        ViewGroup pager = dialog.findViewById(R.id.icon_dialog_view_page);
        // Each pager child holds one page of slots; invisible slots are left out of the output.
        for (int page = 0; page < pager.getChildCount(); page++) {
            ViewGroup slots = (ViewGroup) pager.getChildAt(page);
            for (int i = 0; i < slots.getChildCount(); i++) {
                View slot = slots.getChildAt(i);
                if (slot.getVisibility() == View.VISIBLE) {
                    CheckBox box = slot.findViewById(R.id.checkBox);
                    System.out.println("page " + page + ": [" + (box.isChecked() ? "x" : " ") + "] "
                            + ((TextView) slot.findViewById(R.id.appName)).getText() + " " + box.getText()
                            + (((ImageView) slot.findViewById(R.id.icon)).getDrawable() != null ? " (icon)" : ""));
                }
            }
        }
        ViewGroup dots = dialog.findViewById(R.id.page_indicator);
        System.out.println("page dots: " + dots.getChildCount() + ", "
                + ((CheckBox) dialog.findViewById(R.id.notTipCheckBox)).getText());
        System.out.println("buttons: " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                + " / " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers whatever the click sent to the Messenger, so its line is printed before launch
        // moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts AuthorizationActivity and answers the request it launches with result code 1. After a
     * fixed wait it prints the card text, the button text and the scene provider's isEnable.
     */
    private static void authorization() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        // The activity asks for a result while being set up, so the next started-for-result intent
        // is that request.
        Intent declare = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("asked the security center: " + declare.getAction());
        // The security center's answer: agree.
        shadowOf(activity).receiveResult(declare, 1, null);
        Thread.sleep(1000);
        System.out.println("== screen: " + ((TextView) activity.findViewById(R.id.card_description)).getText()
                + " [" + ((TextView) activity.findViewById(R.id.btn_ok)).getText() + "]");
        System.out.println("scanning: " + O2OManager.get().getSceneProvider().isEnable());
    }

    /**
     * Plays one visit end to end. It registers scene poi-1 on the server, starts authorized
     * scanning and enters the fence, then waits for the enter request and the alarm that follows.
     * It fires the alarm and prints the notification's title, text and tabs, then leaves the fence
     * and waits for the leave request.
     */
    private static void scene(Application app, O2OServer server) throws Exception {
        // The same 3000 is passed to fireAlarm below.
        server.putScene("poi-1", O2OTestSupport.scene("poi-1", 3000, 0, 2));
        O2OTestSupport.startAuthorized();
        O2OManager.get().startScan();
        O2OTestSupport.geofence("enter", "poi-1");
        O2OTestSupport.awaitRequests(server, O2OServer.ENTER, 1);
        // The enter request arriving does not mean the alarm is set yet, so this polls for the
        // alarm separately.
        Events.await(() -> O2OTestSupport.alarms(app).peekNextScheduledAlarm() != null);
        O2OTestSupport.fireAlarm(app, 3000);
        // The service's shadow keeps the notification passed to startForeground, which is read
        // from here.
        Notification notification = shadowOf(O2OTestSupport.runO2OService(app, O2OService.ACTION_SHOW_NOTIFICATION))
                .getLastForegroundNotification();
        System.out.println("== notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        // The expanded RemoteViews are inflated against the app so its tab container can be
        // searched.
        ViewGroup tabs = notification.bigContentView.apply(app, null).findViewById(R.id.tabs_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        O2OTestSupport.geofence("leave", "poi-1");
        // Waiting here keeps launch from stopping the server before the leave request arrives.
        O2OTestSupport.awaitRequests(server, O2OServer.LEAVE, 1);
    }
}
