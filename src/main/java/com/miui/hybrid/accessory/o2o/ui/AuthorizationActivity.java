/*
 * Runs the authorization flow that must pass before scanning starts. onCreate and onNewIntent each
 * open a permission declaration screen in the security center app. onActivityResult then closes
 * the task, reopens the screen, or moves on to the phone-state permission check. Once the
 * permission is held, the activity stores the authorized flag, starts scanning through O2OManager,
 * checks the online config, notifies the server on a background thread and shows an auto-scrolling
 * pager of tip cards. The main-thread handler drives that scrolling and is cleared in onDestroy.
 */
package com.miui.hybrid.accessory.o2o.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.o2o.O2OManager;
import com.miui.hybrid.accessory.o2o.O2OStatsHelper;
import com.miui.hybrid.accessory.o2o.OnlineConfig;
import com.miui.hybrid.accessory.o2o.net.HttpHelper;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

import java.util.ArrayList;
import java.util.List;

import miui.app.Activity;

public class AuthorizationActivity extends Activity {
    public static final String TAG = "AuthorizationActivity";

    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult acts only on
     * results carrying this code.
     */
    public static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_CODE_DECLARE_PERMISSION = 2;
    private static final int REQUEST_CODE_PERMISSION_SETTINGS = 3;
    /**
     * Result codes from the declaration screen: 1 means agree, 0 cancel, -3 retry.
     * onActivityResult ignores any other value, so the activity stays as it is.
     */
    private static final int RESULT_AGREE = 1;
    private static final int RESULT_CANCEL = 0;
    private static final int RESULT_RETRY = -3;

    /**
     * Delay in milliseconds before the first page advance and between each later one.
     */
    private static final long AUTO_SCROLL_INTERVAL = 2000;

    /**
     * Decoded from Base64 once, at class load; the three page templates below are built on it.
     */
    private static final String BASE_URL = new String(Base64.decode("aHR0cHM6Ly9vMm8uaHlicmlkLnhpYW9taS5jb20=", Base64.DEFAULT));
    /**
     * Each template ends in a lang query with two %s slots.
     */
    private static final String USER_AGREEMENT_URL = BASE_URL + "/agreement.html?lang=%s_%s";
    private static final String PRIVACY_POLICY_URL = BASE_URL + "/privacy.html?lang=%s_%s";
    private static final String ABOUT_URL = BASE_URL + "/about.html?lang=%s_%s#mall";

    /**
     * Images for the tip pager. The array length sets the number of dots and the modulus applied
     * to page positions, so TIP_CARD_DESCRIPTIONS must match it in length and order.
     */
    private static final int[] TIP_CARD_IMAGES = {
            R.drawable.tip_card1,
            R.drawable.tip_card2,
            R.drawable.tip_card3
    };

    /**
     * One caption per card, indexed by the same wrapped position as TIP_CARD_IMAGES.
     */
    private static final int[] TIP_CARD_DESCRIPTIONS = {
            R.string.guide_page_card_description_1,
            R.string.guide_page_card_description_2,
            R.string.guide_page_card_description_3
    };

    /**
     * Runs the self-reposting auto-scroll loop on the main looper; onDestroy removes all its
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A new intent that reaches the existing activity restarts the flow by showing the declaration
     * screen again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestPermissionDeclaration();
    }

    /**
     * Records the page show and starts the flow. The content panel is made visible only in
     * onAuthorizationGranted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        O2OStatsHelper.recordAuthorizationPageShow();
        requestPermissionDeclaration();
    }

    private void requestPermissionDeclaration() {
        // 通过安全中心展示权限声明页面
        Intent intent = new Intent("miui.intent.action.SYSTEM_PERMISSION_DECLARE");
        intent.putExtra("app_name", this.getString(R.string.app_name));
        intent.putExtra("all_purpose", this.getString(R.string.guide_page_tip2_message));
        intent.putExtra("use_network", true);
        intent.putExtra("mandatory_permission", true);
        // Below Android 10, the phone-state permission and its description are named as runtime
        // permissions. From Q on, none is named, which matches hasPermission treating Q and later
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            intent.putExtra("runtime_perm", new String[]{
                    Manifest.permission.READ_PHONE_STATE
            });
            intent.putExtra("runtime_perm_desc", new String[]{
                    this.getString(R.string.phone_permission_desc)
            });
        }
        intent.putExtra("privacy_policy", PRIVACY_POLICY_URL);
        intent.putExtra("user_agreement", USER_AGREEMENT_URL);

        // Pinning the package sends the intent only to the security center app; its answer comes
        // back under REQUEST_CODE_DECLARE_PERMISSION.
        intent.setPackage("com.miui.securitycenter");
        startActivityForResult(intent, REQUEST_CODE_DECLARE_PERMISSION);
    }

    /**
     * Agreement leads to the permission check, cancel closes every activity in the task, and retry
     * shows the declaration again. Returning from the permission settings screen runs the
     * permission check again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DECLARE_PERMISSION) {
            if (resultCode == RESULT_AGREE) {
                O2OStatsHelper.recordAuthorizationAgree();
                verifyPermissionAndProceed();
            } else if (resultCode == RESULT_CANCEL) {
                O2OStatsHelper.recordAuthorizationCancel();
                finishAffinity();
            } else if (resultCode == RESULT_RETRY) {
                requestPermissionDeclaration();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_SETTINGS) {
            verifyPermissionAndProceed();
        }
    }

    /**
     * Skips the runtime prompt when the permission is already held, which is always the case on Q
     * and later.
     */
    private void verifyPermissionAndProceed() {
        if (O2OHelper.hasPermission(getApplicationContext())) {
            onAuthorizationGranted();
        } else {
            requestRuntimePermissions();
        }
    }

    /**
     * Reached only when hasPermission is false, which happens only below Q, so the list always
     * holds the phone-state permission here.
     */
    private void requestRuntimePermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_PERMISSION);
    }

    /**
     * A null grantResults skips both outcomes and leaves the activity open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, and counts as not granted.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults != null) {
            boolean success = grantResults.length > 0;
            // The loop does not stop at the first denial, so each denied permission is recorded.
            // Example: results {GRANTED, DENIED} record one failure and lead to
            // onAuthorizationDenied.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    O2OStatsHelper.recordAuthorizationFail(permissions[i]);
                    success = false;
                }
            }
            if (success) {
                onAuthorizationGranted();
            } else {
                onAuthorizationDenied();
            }
        }
    }

    /**
     * The persisted flag is what O2OHelper.isAuthorized later combines with the live permission
     * check.
     */
    private void onAuthorizationGranted() {
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        initTipViews();
        O2OHelper.setAuthorizeState(getApplicationContext(), true);

        O2OManager.get().startScan();
        O2OStatsHelper.recordAuthorizationSuccess();
        OnlineConfig.get().checkUpdate();
        notifyServer();
    }

    /**
     * A denial closes the whole task instead of prompting again.
     */
    private void onAuthorizationDenied() {
        finishAffinity();
    }

    /**
     * Wires the OK button to close the task, fills the pager, adds one dot per card and starts the
     * auto-scroll loop.
     */
    private void initTipViews() {
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        final TextView cardDescription = findViewById(R.id.card_description);

        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TipPageAdapter(this, TIP_CARD_IMAGES));
        // Starting at page 0 keeps the shown card in step with the first dot, which addDots marks
        // as selected.
        viewPager.setCurrentItem(0);

        final LinearLayout dotsLayout = findViewById(R.id.view_pager_dots);

        addDots(dotsLayout, TIP_CARD_IMAGES.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // The adapter reports Integer.MAX_VALUE pages, so positions keep growing and the
                // modulus maps each one back to a card. Example: with 3 cards, position 4 gives
                // card 1, so dot 1 is selected and the previous dot, 0 from position 3, is reset.
                final int currentPosition = position % TIP_CARD_IMAGES.length;
                ((ImageView) dotsLayout.getChildAt(currentPosition)).setImageResource(R.drawable.dot_selected);
                ((ImageView) dotsLayout.getChildAt(lastPosition)).setImageResource(R.drawable.dot_normal);
                cardDescription.setText(TIP_CARD_DESCRIPTIONS[currentPosition]);
                lastPosition = currentPosition;
            }
        });

        // Each run advances one page with animation and posts itself again, so the pager moves
        // every 2000 ms until onDestroy clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }, AUTO_SCROLL_INTERVAL);
    }

    /**
     * Adds one dot per card, each with a 20-pixel right margin. Only the first dot starts
     * selected, to match page 0.
     */
    private void addDots(ViewGroup dotsLayout, int number) {
        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_selected);
            } else {
                imageView.setImageResource(R.drawable.dot_normal);
            }
            dotsLayout.addView(imageView);
        }
    }

    /**
     * If starting the permission editor throws, the method falls back to the system app details
     * screen; if that also throws, it only logs. Both screens report back under
     * REQUEST_CODE_PERMISSION_SETTINGS, and onActivityResult then runs the permission check again.
     */
    private void openPermissionSettings() {
        // 优先打开安全中心的权限编辑页，失败时退回系统应用详情页
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", this.getPackageName());
            startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTINGS);
        } catch (Exception e1) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTINGS);
            } catch (Exception e2) {
                Log.e(TAG, "startPermissionSettings: ", e2);
            }
        }
    }

    /**
     * Posts the authorization notice on a new thread so the network call stays off the main
     * thread. Failures are logged and not retried.
     */
    private static void notifyServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHelper.doHttpPost(HttpHelper.URL_AUTHORIZED, null);
                } catch (Exception e) {
                    Log.e(TAG, "notifyServer: ", e);
                }
            }
        }).start();
    }

    /**
     * Removing every callback stops the reposting scroll runnable, which would otherwise keep
     * running and keep the pager and activity referenced.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
