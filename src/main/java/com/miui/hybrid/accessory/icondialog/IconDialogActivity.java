/*
 * Shows a paged dialog of the apps passed in the intent, lets the user choose which ones get a
 * home-screen shortcut, and reports every outcome to StatisticsManager. onCreate builds the view
 * and the dialog. handleIntent then checks the SDK version, fills the pager and the dot indicator,
 * shows the dialog and starts binding a CommandServiceClient. Accepting installs each selected app
 * through that client, queueing the work if the bind has not completed; rejecting can block future
 * prompts for a period. The activity finishes whenever the dialog is dismissed or setup fails, and
 * onDestroy unbinds and releases the adapter.
 */
package com.miui.hybrid.accessory.icondialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.miui.hybrid.accessory.Constants;
import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.StatisticsManager;
import com.miui.hybrid.accessory.icondialog.page.Page;
import com.miui.hybrid.accessory.icondialog.page.PagerAdapter;
import com.miui.hybrid.accessory.sdk.icondialog.IconData;
import com.miui.hybrid.accessory.utils.MiuiSettings;
import com.miui.hybrid.accessory.utils.logger.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.app.AlertDialog;
import miui.view.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconDialogActivity extends Activity {
    private static final String TAG = "IconDialogActivity";

    private static final String APP_EVENT_CATEGORY = "app";
    private static final String EVENT_PROMPT_FAIL = "shortcutPromptFail";
    private static final String EVENT_PROMPT_SHOW = "shortcutPromptShow";
    private static final String EVENT_PROMPT_ACCEPT = "shortcutPromptAccept";
    private static final String EVENT_PROMPT_REJECT = "shortcutPromptReject";

    private static final String KEY_SOURCE_FROM = "sourceFrom";
    private static final String KEY_LAST_SOURCE_FROM = "lastSourceFrom";
    private static final String KEY_LAST_SOURCE_EXTRA = "lastSourceExtra";
    private static final String KEY_PACKAGES = "packages";
    private static final String KEY_FAIL_REASON = "failReason";
    private static final String KEY_PROMPT_FORBIDDEN = "promptForbidden";

    /**
     * Set to -1 when the extra is absent, which falls into the unknown-version branch.
     */
    private int sdkVersion;
    /**
     * Stays null when the SDK version does not match; toJsonArray accepts null.
     */
    private List<IconData> dataList;
    private String srcPackageName;
    private HashMap<String, String> extraData;

    private CommandServiceClient commandServiceClient;
    private AlertDialog dialog;
    private CheckBox notTipCheckBox;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private PagerAdapter pagerAdapter;

    // forwards page changes to the page indicator
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageIndicator != null) {
                pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageIndicator != null) {
                pageIndicator.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageIndicator != null) {
                pageIndicator.onPageScrollStateChanged(state);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "receive show dialog request, intent " + getIntent());
        // Inflated without a parent because the dialog hosts the view.
        View dialogView = View.inflate(IconDialogActivity.this, R.layout.dialog_icon_dialog, null);
        notTipCheckBox = dialogView.findViewById(R.id.notTipCheckBox);
        viewPager = dialogView.findViewById(R.id.icon_dialog_view_page);
        LinearLayout pageIndicatorContainer = dialogView.findViewById(R.id.page_indicator);
        pageIndicator = new PageIndicator(IconDialogActivity.this, pageIndicatorContainer);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Built before handleIntent because handleIntent shows it.
        dialog = createDialog(dialogView);
        // Any exception while reading the intent ends the activity. For example, a missing DATA
        // extra leaves dataList null, and size() throws.
        try {
            handleIntent(getIntent());
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
            finish();
        }
    }

    // according to the intent, construct the dialog
    private void handleIntent(Intent intent) {
        sdkVersion = intent.getIntExtra("SDK_VERSION", -1);
        srcPackageName = intent.getStringExtra("SRC_PKGNAME");
        // Unchecked cast; the value is null when the extra is absent, so the event code checks it
        // before calling toString.
        extraData = (HashMap<String, String>) intent.getSerializableExtra("EXTRA");

        String failReason = null;
        // Only the SDK version this build knows is accepted; any other value fails.
        switch (sdkVersion) {
            case Constants.SDK_VERSION_INT:
                dataList = intent.getParcelableArrayListExtra("DATA");
                if (dataList.size() == 0) {
                    failReason = "no app data found.";
                    break;
                }
                PagerAdapter pageAdapter = new PagerAdapter(IconDialogActivity.this);
                List<Page> pages = Page.groupToPage(dataList);
                pageAdapter.setData(pages);
                viewPager.setAdapter(pageAdapter);
                this.pagerAdapter = pageAdapter;

                // Starts with the first page's dot selected.
                pageIndicator.reInit(pages.size(), 0);

                // The dialog is shown before binding starts, so the user can accept before the
                // service connects. onPromptAccepted covers that case with a pending task.
                dialog.show();
                commandServiceClient = new CommandServiceClient(IconDialogActivity.this);
                // 绑定service
                failReason = "bind service failed.";
                try {
                    commandServiceClient.bindService();
                    failReason = null;
                } catch (Exception e) {
                }
                break;
            default:
                failReason = "unkown accessory sdk version." + sdkVersion;
                break;
        }

        // 埋点统计
        Map<String, String> event = new HashMap<>();
        event.put(KEY_SOURCE_FROM, getPackageName());
        event.put(KEY_LAST_SOURCE_FROM, srcPackageName);
        if (extraData != null) {
            event.put(KEY_LAST_SOURCE_EXTRA, extraData.toString());
        }
        event.put(KEY_PACKAGES, toJsonArray(dataList).toString());

        // A null failReason means the dialog is showing and binding has started.
        if (failReason == null) {
            StatisticsManager.get().recordEvent(APP_EVENT_CATEGORY, EVENT_PROMPT_SHOW, event);
        } else {
            finish();
            Log.e(TAG, "Fail to show dialog, " + failReason);
            event.put(KEY_FAIL_REASON, failReason);
            StatisticsManager.get().recordEvent(APP_EVENT_CATEGORY, EVENT_PROMPT_FAIL, event);
        }
    }

    private AlertDialog createDialog(View dialogView) {
        return new AlertDialog.Builder(IconDialogActivity.this)
                .setTitle(getResources().getString(R.string.short_cut_dialog_title))
                .setView(dialogView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.short_cut_dialog_cancel_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onPromptRejected();
                        // setResult comes before dismiss because dismiss leads to finish, and a
                        // result set after finish is not delivered.
                        IconDialogActivity.this.setResult(Activity.RESULT_CANCELED);
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.short_cut_dialog_create_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onPromptAccepted();
                        IconDialogActivity.this.setResult(Activity.RESULT_OK);
                        dialogInterface.dismiss();
                    }
                })
                .create();
    }

    private void onPromptRejected() {
        // The checkbox is read only on reject; accepting ignores it.
        boolean promptForbid = notTipCheckBox.isChecked();
        if (promptForbid) {
            disableIconTip();
        }

        // report
        Map<String, String> event = new HashMap<>();
        event.put(KEY_SOURCE_FROM, getPackageName());
        event.put(KEY_LAST_SOURCE_FROM, srcPackageName);
        if (extraData != null) {
            event.put(KEY_LAST_SOURCE_EXTRA, extraData.toString());
        }
        event.put(KEY_PROMPT_FORBIDDEN, String.valueOf(promptForbid));
        event.put(KEY_PACKAGES, toJsonArray(dataList).toString());
        StatisticsManager.get().recordEvent(APP_EVENT_CATEGORY, EVENT_PROMPT_REJECT, event);
    }

    private boolean disableIconTip() {
        boolean result = false;
        try {
            // disable in 2 weeks,
            long until = System.currentTimeMillis() + Constants.DURATION_DISABLE_DIALOG;
            Log.v(TAG, "disable dialog untill " + until);
            result = MiuiSettings.setDisableHybridIconTipTS(getContentResolver(), until);
        } catch (SecurityException secEx) {
            Log.e(TAG, "write miuisettings failed.", secEx);
        }
        return result;
    }

    private void onPromptAccepted() {
        // When already bound, the shortcuts install at once. Otherwise the install waits in the
        // client's queue until onServiceConnected runs it.
        if (commandServiceClient.getBoundState() == CommandServiceClient.BIND_STATUS_BINDED) {
            installSelectedShortcuts();
        } else {
            commandServiceClient.addPendingTask(new Runnable() {
                @Override
                public void run() {
                    installSelectedShortcuts();
                }
            });
            // A new bind is requested only when none is in progress, for example after a
            // disconnect reset the state to UNBIND. bindService itself also refuses unless the
            // client is unbound.
            if (commandServiceClient.getBoundState() != CommandServiceClient.BIND_STATUS_BINDING) {
                // 绑定service
                commandServiceClient.bindService();
            }
        }

        // report
        Map<String, String> event = new HashMap<>();
        event.put(KEY_SOURCE_FROM, getPackageName());
        event.put(KEY_LAST_SOURCE_FROM, srcPackageName);
        if (extraData != null) {
            event.put(KEY_LAST_SOURCE_EXTRA, extraData.toString());
        }
        event.put(KEY_PACKAGES, toJsonArray(dataList).toString());
        StatisticsManager.get().recordEvent(APP_EVENT_CATEGORY, EVENT_PROMPT_ACCEPT, event);
    }

    /**
     * Sends one install request per selected app. A selected app with no raw icon is skipped with
     * a warning, so the others still install.
     */
    private void installSelectedShortcuts() {
        for (IconData iconData : dataList) {
            if (iconData.selected) {
                if (iconData.rawIcon == null) {
                    Log.w(TAG, "Raw icon bitmap not found, fail to install shortcut for " + iconData.hybridPkgName);
                    continue;
                }
                commandServiceClient.installShortcut(iconData.hybridPkgName, iconData.appName,
                        iconData.rawIcon, srcPackageName, extraData);
            }
        }
    }

    // use to log
    private JSONArray toJsonArray(List<IconData> iconDataList) {
        JSONArray jsonArray = new JSONArray();
        if (iconDataList != null) {
            try {
                for (IconData iconData : iconDataList) {
                    if (iconData != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("hybridPkgName", iconData.hybridPkgName);
                        jsonObject.put("selected", iconData.selected);
                        jsonArray.put(jsonObject);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return jsonArray;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when handleIntent failed before creating the client.
        if (commandServiceClient != null) {
            commandServiceClient.unbindService();
        }
        if (pagerAdapter != null) {
            pagerAdapter.onActivityDestory();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // disable animation
        overridePendingTransition(0, 0);
    }

}
