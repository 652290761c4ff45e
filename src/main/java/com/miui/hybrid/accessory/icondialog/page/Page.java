/*
 * Splits icon data into pages of four and fills in each icon's bitmap. Each bitmap comes either
 * from the cache while the page is built, or later when IconBitmapReceiver calls the page's one
 * shared handler for that URL. fillBitmap keeps the raw bitmap, stores a flagged, round-cornered
 * copy for display, and reports the slot index to mListener. onActivityDestroy unregisters the
 * handler that the constructor registered.
 */
package com.miui.hybrid.accessory.icondialog.page;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.miui.hybrid.accessory.AccessoryApplication;
import com.miui.hybrid.accessory.IconBitmapReceiver;
import com.miui.hybrid.accessory.sdk.icondialog.IconData;
import com.miui.hybrid.accessory.sdk.icondialog.IconHelper;
import com.miui.hybrid.accessory.utils.logger.Log;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private static final String PAGE_TAG = "Page";
    final List<IconData> iconDatas;
    public FetchEndListener mListener;

    /**
     * A single handler instance serves every URL of this page; removeHandler in onActivityDestroy
     * needs this same instance to unregister it.
     */
    IconBitmapReceiver.ReceiveEventHandler receiveHandler = new IconBitmapReceiver.ReceiveEventHandler() {
        @Override
        public void handle(Bitmap bitmap, String url) {
            fillBitmap(bitmap, url);
        }
    };

    public Page(List<IconData> iconDataList) {
        this.iconDatas = iconDataList;
        if (iconDatas != null) {
            IconData data;
            for (int i = 0; i < iconDatas.size(); i++) {
                data = iconDatas.get(i);
                if (needsFetch(data)) {
                    Bitmap bitmap = IconBitmapReceiver.getCachedBitmap(data.iconUrl);
                    if (bitmap != null) {
                        // mListener is still null while the constructor runs, so cached hits are
                        // not reported; the view picks them up from iconForDispay when its data is
                        // set.
                        fillBitmap(bitmap, data.iconUrl);
                        Log.v(PAGE_TAG, "Fetch bitmap for " + data.iconUrl + " success.");
                    } else {
                        // Registered only when the cache misses; the bitmap arrives later through
                        // receiveHandler.
                        IconBitmapReceiver.addHandler(data.iconUrl, receiveHandler);
                    }
                }
            }
        }
    }

    private void fillBitmap(Bitmap bitmap, String url) {
        IconData data;
        if (iconDatas != null) {
            for (int i = 0; i < iconDatas.size(); i++) {
                data = iconDatas.get(i);
                // The rawIcon check makes a repeated delivery for the same URL a no-op. Several
                // entries that share a URL are all filled in one call, and each one is reported
                // with its own index.
                if (TextUtils.equals(url, data.iconUrl) && data.rawIcon == null) {
                    data.rawIcon = bitmap;
                    Bitmap iconForDisplay = IconHelper.drawFlagOnIconBitmap(
                            AccessoryApplication.getContext(), bitmap);
                    data.iconForDispay = IconHelper.makeRoundCorner(iconForDisplay);
                    if (mListener != null) {
                        mListener.onFetchEnd(this, i);
                    }
                }
            }
        }
    }

    private boolean needsFetch(IconData data) {
        if (data != null && (data.rawIcon == null || data.iconForDispay == null)) {
            return true;
        }
        return false;
    }

    public void onActivityDestroy() {
        for (IconData data : iconDatas) {
            if (data != null && !TextUtils.isEmpty(data.iconUrl)) {
                IconBitmapReceiver.removeHandler(data.iconUrl, receiveHandler);
            }
        }
    }

    public static final int APP_NUM_IN_PAGE = 4;

    public static List<Page> groupToPage(List<IconData> allData){
        final List<Page> pages = new ArrayList<>();
        final int dataSize = allData == null ? 0 : allData.size();
        // The page count is a ceiling division. With 9 items, (9-1)/4+1 = 3 pages holding 4, 4 and
        // 1. With 0 items or null, -1/4 truncates to 0, so one empty page is still produced.
        final int pageSize = (dataSize - 1) / APP_NUM_IN_PAGE + 1;
        int dataIndex = 0;
        for (int i = 0; i < pageSize; i++) {
            final List<IconData> data = new ArrayList<>(APP_NUM_IN_PAGE);
            // The inner bound on dataIndex stops the last page early when the items run out.
            for (int j = 0; j < APP_NUM_IN_PAGE && dataIndex < dataSize; j++) {
                data.add(allData.get(dataIndex));
                dataIndex++;
            }
            pages.add(new Page(data));
        }
        return pages;
    }

    public interface FetchEndListener {
        void onFetchEnd(Page page, int iconIndex);
    }
}
