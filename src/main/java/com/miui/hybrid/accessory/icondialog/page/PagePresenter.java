/*
 * Binds one Page to one PageView for one pager position. instantiateItem wires listeners in both
 * directions, present pushes the data into the view, and destoryItem unhooks everything. A
 * finished fetch sets the icon on the matching slot, and a checkbox change writes its state back
 * into that IconData.
 */
package com.miui.hybrid.accessory.icondialog.page;

import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.miui.hybrid.accessory.sdk.icondialog.IconData;

public class PagePresenter {
    private static final String PRESENTER_TAG = "PagePresenter";

    public static final int APP_NUM_IN_PAGE = 4;
    Page page;
    PageView pageView;
    int position;
    PagerAdapter pagerAdapter;

    public PagePresenter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public void present() {
        if (pageView != null && page != null) {
            // The second argument is false only when there is exactly one page. The view then
            // collapses empty slots instead of keeping their space.
            pageView.setData(page, pagerAdapter.getCount() != 1);
        }
    }

    private void updateSelection(CheckBox checkBox, int iconIndex) {
        if (page != null && page.iconDatas != null) {
            final IconData iconData = page.iconDatas.get(iconIndex);
            iconData.selected = checkBox.isChecked();
        }
    }

    public void instantiateItem(Page page, PageView pageView, int position) {
        this.page = page;
        this.page.mListener = fetchListener;

        this.pageView = pageView;
        this.pageView.uiListener = uiListener;

        this.position = position;
    }

    /**
     * Call this only after instantiateItem, since page and pageView are used without null checks.
     * Clearing page.mListener stops later fetch callbacks from reaching the now-null pageView.
     */
    public void destoryItem() {
        page.mListener = null;
        page = null;
        pageView.destoryItem();
        pageView.uiListener = null;
        pageView = null;
        position = -1;
    }

    private Page.FetchEndListener fetchListener = new Page.FetchEndListener() {
        @Override
        public void onFetchEnd(Page page, int iconIndex) {
            Bitmap bitmap = page.iconDatas.get(iconIndex).iconForDispay;
            // iconIndex is the position in the page list, which is also the slot index because
            // setData fills slots in list order.
            pageView.viewHolders[iconIndex].icon.setImageBitmap(bitmap);
        }
    };

    private PageView.UIEventListener uiListener = new PageView.UIEventListener() {
        @Override
        public void checkBoxChanged(CheckBox checkBox, int iconIndex) {
            updateSelection(checkBox, iconIndex);
        }
    };
}
