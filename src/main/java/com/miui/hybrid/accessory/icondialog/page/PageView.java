/*
 * Builds a row of four equal-width app slots, or reuses one built earlier. The slot holders are
 * kept in the container's tag, so a recycled container is reset instead of inflated again. inflate
 * must run before setData. Checkbox changes go to uiListener together with the slot index, and
 * destoryItem detaches those checkbox listeners so the container can be reused.
 */
package com.miui.hybrid.accessory.icondialog.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.sdk.icondialog.IconData;
import com.miui.hybrid.accessory.utils.logger.Log;

import java.util.List;

public class PageView {
    private static final String PAGE_VIEW_TAG = "PageView";

    ViewGroup container;
    ViewHolder[] viewHolders;

    /**
     * The container parameter hides the field: null means inflate a new row, and non-null must be
     * a row that this method built earlier.
     */
    public boolean inflate(LayoutInflater inflater, ViewGroup container) {
        ViewHolder[] holders;
        if (container == null) {
            container = (ViewGroup) inflater.inflate(R.layout.view_page_icon_tip, null);

            holders = new ViewHolder[Page.APP_NUM_IN_PAGE];

            for (int i = 0; i < Page.APP_NUM_IN_PAGE; i++) {
                final View viewIconTipApp = inflater.inflate(R.layout.item_icon_tip_app,
                        container, false);

                // Zero width with weight 1 gives each of the four slots an equal share of the row.
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                viewIconTipApp.setLayoutParams(lp);
                container.addView(viewIconTipApp);

                final ImageView appIcon = viewIconTipApp.findViewById(R.id.icon);
                final TextView appName = viewIconTipApp.findViewById(R.id.appName);
                final CheckBox appSize = viewIconTipApp.findViewById(R.id.checkBox);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.container = viewIconTipApp;
                viewHolder.appName = appName;
                viewHolder.icon = appIcon;
                viewHolder.appSize = appSize;
                // appSize and selected are the same CheckBox, so the size text appears as the
                // checkbox's label.
                viewHolder.selected = appSize;
                holders[i] = viewHolder;
            }

            container.setTag(holders);
        } else {
            // Works only for containers that this method built, because it relies on the
            // ViewHolder array stored in the tag.
            holders = (ViewHolder[]) container.getTag();
            for (ViewHolder h : holders) {
                h.appName.setText("");
                h.appSize.setText("");
                h.icon.setImageBitmap(null);
                // Reset to checked while no listener is attached, since destoryItem cleared the
                // listeners before the container was recycled, so the reset reports nothing.
                h.selected.setChecked(true);
            }
        }

        for (int i = 0; i < holders.length; i++) {
            final CheckBox checkBox = holders[i].selected;
            // Each listener needs its own final copy of the slot index.
            final int index = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // uiListener is read when the event fires, not when the listener is attached,
                    // so the presenter can set it after inflate.
                    if (uiListener != null) {
                        uiListener.checkBoxChanged(checkBox, index);
                    }
                }
            });
        }

        this.container = container;
        this.viewHolders = holders;

        return true;
    }

    public void setData(Page page, boolean showSelectable) {
        if (page == null) {
            Log.w(PAGE_VIEW_TAG, "Fail to set data, page is null.");
            return;
        }

        List<IconData> iconDataList = page.iconDatas;
        if (iconDataList == null) {
            Log.w(PAGE_VIEW_TAG, "Fail to set data, iconDataList is null.");
            return;
        }

        if (viewHolders == null) {
            Log.w(PAGE_VIEW_TAG, "Fail to set data, mViewHolders is null.");
            return;
        }

        final int itemCount = iconDataList.size();
        // INVISIBLE keeps the empty slot's space, so icons stay aligned across pages; GONE lets
        // the remaining slots take the whole row.
        final int emptyViewVisibility = showSelectable ? View.INVISIBLE : View.GONE;
        for (int i = 0; i < Page.APP_NUM_IN_PAGE; i++) {
            final CheckBox checkBox;
            final IconData data;
            final ViewHolder viewHolder = viewHolders[i];
            if (i < itemCount) {
                data = iconDataList.get(i);
                viewHolder.appName.setText(data.appName);
                // A size of 120 is shown as "120K".
                viewHolder.appSize.setText(data.size + "K");
                // If the bitmap has not arrived yet, the icon stays empty until the presenter's
                // onFetchEnd sets it.
                if (data.iconForDispay != null) {
                    viewHolder.icon.setImageBitmap(data.iconForDispay);
                }
                viewHolder.container.setVisibility(View.VISIBLE);

                checkBox = viewHolder.selected;
                // The checkbox listener is attached by now, so this may fire checkBoxChanged,
                // which writes the same value back into data.selected.
                checkBox.setChecked(data.selected);
            } else {
                viewHolder.container.setVisibility(emptyViewVisibility);
            }
        }
    }

    public void destoryItem() {
        if (viewHolders != null) {
            for (ViewHolder holder : viewHolders) {
                if (holder != null && holder.selected != null) {
                    holder.selected.setOnCheckedChangeListener(null);
                }
            }

            // The holders stay in the container's tag, so a recycled container can still be reset
            // later.
            viewHolders = null;
            container = null;
            uiListener = null;
        }
    }

    UIEventListener uiListener;
    public interface UIEventListener {
        void checkBoxChanged(CheckBox checkBox, int iconIndex);
    }

    public static class ViewHolder {
        public TextView appName;
        public ImageView icon;
        public CheckBox selected;
        public TextView appSize;
        public View container;
    }
}
