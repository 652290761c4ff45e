/*
 * Exercises the icon prompt activity under Robolectric with native graphics. Each test builds
 * IconDialogActivity from an intent that carries an SDK version, a source package, an extra map
 * and a list of IconData, then inspects the AlertDialog it shows. setUp binds the host's command
 * service to a Messenger whose handler runs on the main looper, so install requests only land in
 * the installs list after that looper is idled. Icon bitmaps arrive as broadcasts through
 * sendBitmap, and analytics are read back through Events.await and Events.sent.
 */
package com.miui.hybrid.accessory.icondialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.IconBitmapReceiver;
import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.sdk.icondialog.IconData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miui.view.ViewPager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconDialogTest {
    /**
     * Action of the broadcast that sendBitmap sends; the tests rely on the app's icon receiver
     * listening for exactly this action, or no bitmap is ever delivered.
     */
    private static final String SEND_ICON_BITMAP = "com.miui.hybrid.accessory.SEND_ICON_BITMAP";

    /**
     * Assigned in setUp, so each test uses the application Robolectric created for it.
     */
    private Application app;
    /**
     * Bundles the bound service received, in arrival order. JUnit creates a new test object for
     * every test method, so this list starts empty in each test without any clearing.
     */
    private final List<Bundle> installs = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // com.miui.hybrid's CommandService, played by a Messenger that keeps what it is sent.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other command fails the test inside the handler, so a test fails if the
                // activity sends the service anything but install requests.
                assertEquals(CommandServiceClient.ACTION_INSTALL_ICON, msg.what);
                // The command's arguments arrive in msg.obj as a Bundle; the install test later
                // reads appId, appName, icon, scene and extra from it.
                installs.add((Bundle) msg.obj);
            }
        });
        // Binding to this component now returns the Messenger's binder, so the activity's
        // bindService connects to the handler above rather than needing the real host installed.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.miui.hybrid", "com.miui.hybrid.host.CommandService"), service.getBinder());
    }

    private static ArrayList<IconData> icons(String prefix, int count) {
        ArrayList<IconData> icons = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            IconData data = new IconData();
            data.hybridPkgName = prefix + ".app" + i;
            data.appName = "App " + i;
            data.iconUrl = "http://icons/" + prefix + i;
            data.size = 100 + i;
            icons.add(data);
        }
        return icons;
    }

    /**
     * SDK version 1 is the version the tests expect to open a dialog, while version 2 makes the
     * activity finish. The "from" entry of the extra map later shows up as lastSourceExtra in
     * events and as the extra of install requests.
     */
    private static Intent dialogIntent(int sdkVersion, ArrayList<IconData> data) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("from", "uninstall");
        return new Intent(RuntimeEnvironment.getApplication(), IconDialogActivity.class)
                .putExtra("SDK_VERSION", sdkVersion)
                .putExtra("SRC_PKGNAME", "com.example.native")
                .putExtra("EXTRA", extra)
                .putParcelableArrayListExtra("DATA", data);
    }

    /**
     * A null bitmap is allowed and is how the test checks the receiver's null handling. Idling
     * afterwards runs the receiver and any view updates it posts before the caller asserts.
     */
    private void sendBitmap(String url, Bitmap bitmap) {
        app.sendBroadcast(new Intent(SEND_ICON_BITMAP).putExtra("url", url).putExtra("bitmap", bitmap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bitmap is 136 by 136 pixels, so (68, 68) is its centre when the test later samples the
     * shown icon.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(136, 136, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The pager's children are page views, and a page's children are icon slots. A page can only
     * be read this way once the pager has created it.
     */
    private static ViewGroup slot(AlertDialog dialog, int page, int index) {
        ViewPager pager = dialog.findViewById(R.id.icon_dialog_view_page);
        ViewGroup pageView = (ViewGroup) pager.getChildAt(page);
        return (ViewGroup) pageView.getChildAt(index);
    }

    @Test
    public void showsTitledPagesOfFourWithDots() throws Exception {
        // setup moves the activity through create, start and resume. The idle then runs anything
        // it posted to the main looper before the dialog is read.
        Robolectric.buildActivity(IconDialogActivity.class, dialogIntent(1, icons("show", 5))).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Add quick apps to the home screen", shadowOf(dialog).getTitle().toString());
        ViewPager pager = dialog.findViewById(R.id.icon_dialog_view_page);
        // Four icons fit on a page, so five icons make two pages: the first holds four and the
        // second holds one.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup first = slot(dialog, 0, 0);
        assertEquals("App 0", ((TextView) first.findViewById(R.id.appName)).getText().toString());
        // The checkbox label is the entry's size followed by K, so size 100 appears as "100K".
        assertEquals("100K", ((CheckBox) first.findViewById(R.id.checkBox)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.checkBox)).isChecked());

        LinearLayout dots = dialog.findViewById(R.id.page_indicator);
        assertEquals(2, dots.getChildCount());
        // Only the current page's dot is selected. Moving to page 1 moves the selection onto the
        // second dot and clears the first.
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        JSONObject event = Events.await("app", "shortcutPromptShow");
        assertEquals("com.miui.hybrid.accessory", event.getString("sourceFrom"));
        assertEquals("com.example.native", event.getString("lastSourceFrom"));
        // lastSourceExtra is the extra map in its toString form.
        assertEquals("{from=uninstall}", event.getString("lastSourceExtra"));
        JSONArray packages = new JSONArray(event.getString("packages"));
        assertEquals(5, packages.length());
        // The packages array keeps the input order, so index 4 is the fifth entry, show.app4.
        assertEquals("show.app4", packages.getJSONObject(4).getString("hybridPkgName"));
    }

    @Test
    public void pageIndicatorReInitReplacesTheDots() {
        // The indicator is built on a bare layout with no dialog around it. If the second reInit
        // added dots instead of replacing them, the layout would hold 3 + 2 = 5 children rather
        // than 2.
        LinearLayout dots = new LinearLayout(app);
        PageIndicator indicator = new PageIndicator(app, dots);
        indicator.reInit(3, 0);
        indicator.reInit(2, 1);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());
    }

    @Test
    public void unknownSdkVersionOrNoDataFinishesWithFailReason() throws Exception {
        // A version other than 1 finishes the activity during setup, and the fail reason ends with
        // the version it was given.
        IconDialogActivity unknown = Robolectric.buildActivity(IconDialogActivity.class,
                dialogIntent(2, icons("v2", 1))).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals("unkown accessory sdk version.2",
                Events.await("app", "shortcutPromptFail").getString("failReason"));

        IconDialogActivity empty = Robolectric.buildActivity(IconDialogActivity.class,
                dialogIntent(1, new ArrayList<IconData>())).setup().get();
        assertTrue(empty.isFinishing());
        // Waits until a second fail event exists, because the second activity's event is read at
        // index 1 of the events sent so far.
        Events.await(() -> Events.sent("app", "shortcutPromptFail").size() == 2);
        assertEquals("no app data found.",
                Events.sent("app", "shortcutPromptFail").get(1).getString("failReason"));
    }

    @Test
    public void iconBitmapFillsOpenPageAndCache() throws Exception {
        // Sent before the dialog opens: the page takes it from the cache.
        sendBitmap("http://icons/bmp1", solid(Color.BLUE));
        // Two entries give urls bmp0 and bmp1, so the bitmap sent above belongs to the second
        // slot.
        ArrayList<IconData> data = icons("bmp", 2);
        Robolectric.buildActivity(IconDialogActivity.class, dialogIntent(1, data)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        ImageView icon = slot(dialog, 0, 0).findViewById(R.id.icon);
        // No bitmap for bmp0 has been received yet, so its image view starts empty.
        assertNull(icon.getDrawable());
        // A null bitmap only produces a log line and never clears or sets the icon.
        sendBitmap("http://icons/bmp0", null);
        assertTrue(ShadowLog.getLogsForTag(IconBitmapReceiver.TAG).stream()
                .anyMatch(log -> log.msg.equals("receive null for http://icons/bmp0")));
        assertNull(icon.getDrawable());

        Bitmap raw = solid(Color.GREEN);
        sendBitmap("http://icons/bmp0", raw);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The view does not show the raw bitmap. The shown copy is transparent at the corner,
        // keeps the source colour at the centre, and has a fixed red at (125, 125).
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.GREEN, shown.getPixel(68, 68));
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), shown.getPixel(125, 125));
        // The second slot has a drawable even though its bitmap was broadcast before the dialog
        // opened; it came from the receiver's cache.
        assertNotNull(((BitmapDrawable) ((ImageView) slot(dialog, 0, 1).findViewById(R.id.icon))
                .getDrawable()).getBitmap());

        assertNotNull(IconBitmapReceiver.getCachedBitmap("http://icons/bmp0"));
        // After 30 seconds of main-looper time the cached bitmap is gone, so cache entries expire
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(IconBitmapReceiver.getCachedBitmap("http://icons/bmp0"));
    }

    @Test
    public void createInstallsSelectedIconsThatHaveBitmaps() throws Exception {
        // Three entries: inst0 and inst1 get bitmaps below and inst2 never does.
        ArrayList<IconData> data = icons("inst", 3);
        ActivityController<IconDialogActivity> controller =
                Robolectric.buildActivity(IconDialogActivity.class, dialogIntent(1, data)).setup();
        // These bitmaps arrive after the dialog is already open, which covers the path where an
        // open page is updated.
        sendBitmap("http://icons/inst0", solid(Color.RED));
        sendBitmap("http://icons/inst1", solid(Color.RED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // inst1 is unchecked, inst2 has no bitmap: only inst0 is installed.
        ((CheckBox) slot(dialog, 0, 1).findViewById(R.id.checkBox)).setChecked(false);

        // The idle afterwards lets the Messenger's handler run, so installs is filled before it is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, installs.size());
        Bundle args = installs.get(0);
        assertEquals("inst.app0", args.getString("appId"));
        assertEquals("App 0", args.getString("appName"));
        assertNotNull(args.getParcelable("icon"));
        // The scene is derived from the extra's "from" value, "uninstall". The channel is this
        // app's own package, while scenePackage is the source package from the intent.
        assertEquals("uninstallNativeApp", args.getString("scene"));
        assertEquals("com.example.native", args.getString("scenePackage"));
        assertEquals("com.miui.hybrid.accessory", args.getString("channel"));
        assertEquals("uninstall", ((HashMap<?, ?>) args.getSerializable("extra")).get("from"));
        assertTrue(controller.get().isFinishing());
        JSONArray packages = new JSONArray(Events.await("app", "shortcutPromptAccept").getString("packages"));
        // The accept event still lists every package with a selected flag, and the unchecked inst1
        // reports false.
        assertFalse(packages.getJSONObject(1).getBoolean("selected"));
    }

    @Test
    public void cancelWithDontRemindDisablesTipForTwoWeeks() throws Exception {
        Robolectric.buildActivity(IconDialogActivity.class, dialogIntent(1, icons("keep", 1))).setup();
        // This cancel is made without ticking the checkbox, so no disable time is stored (the
        // default -1 comes back) and promptForbidden is "false".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1L, Settings.Secure.getLong(app.getContentResolver(), "ts_user_disable_hybrid_icon_tip", -1L));
        assertEquals("false", Events.await("app", "shortcutPromptReject").getString("promptForbidden"));

        Robolectric.buildActivity(IconDialogActivity.class, dialogIntent(1, icons("rej", 1))).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.notTipCheckBox)).setChecked(true);
        // The stored time is taken as now plus two weeks, so it must fall between before +
        // twoWeeks and the time read after the click + twoWeeks.
        long before = System.currentTimeMillis();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        long until = Settings.Secure.getLong(app.getContentResolver(), "ts_user_disable_hybrid_icon_tip", -1L);
        // 14 × 24 × 3600 × 1000 = 1,209,600,000 ms.
        long twoWeeks = 14L * 24 * 3600 * 1000;
        assertTrue(until >= before + twoWeeks && until <= System.currentTimeMillis() + twoWeeks);
        // The second activity's reject event is the second one sent, so the test waits for it
        // before reading index 1.
        Events.await(() -> Events.sent("app", "shortcutPromptReject").size() == 2);
        assertEquals("true", Events.sent("app", "shortcutPromptReject").get(1).getString("promptForbidden"));
    }
}
