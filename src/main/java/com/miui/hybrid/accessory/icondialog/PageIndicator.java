/*
 * Draws one dot per pager page into the given container and marks the dot for the current page as
 * selected. reInit clears the container and rebuilds the dots for a page count and a current page;
 * onPageSelected then moves the selection. With one page or none, the container is hidden and page
 * changes are ignored.
 */
package com.miui.hybrid.accessory.icondialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.hybrid.accessory.R;

import java.util.ArrayList;
import java.util.List;

import miui.view.ViewPager;

public class PageIndicator implements ViewPager.OnPageChangeListener {
    private Context context;
    private List<View> dotViews = new ArrayList<>();
    private boolean indicatorVisible;
    private LinearLayout container;

    public PageIndicator(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    public void reInit(int total, int current) {
        container.removeAllViews();
        // The old dot list is kept here, but indicatorVisible being false stops onPageSelected
        // from touching it.
        if (total <= 1) {
            indicatorVisible = false;
            container.setVisibility(View.GONE);
            return;
        }
        indicatorVisible = true;
        container.setVisibility(View.VISIBLE);
        dotViews = new ArrayList<>();
        for (int pos = 0; pos < total; pos ++) {
            View dotView = new View(context);
            dotView.setBackgroundResource(R.drawable.indicator_dot);
            float dotWidthF = context.getResources().getDimension(R.dimen.shortcut_dialog_indicator_dot_with);
            float dotHeightF = context.getResources().getDimension(R.dimen.shortcut_dialog_indicator_dot_height);
            // Adding 0.5 before rounding pushes sizes up. For example, 6.0 px gives round(6.5) =
            // 7, and 6.2 px gives round(6.7) = 7.
            int dotWidth = Math.round(dotWidthF + 0.5f);
            int dotHeight = Math.round(dotHeightF + 0.5f);

            float dotMarginF = context.getResources().getDimension(R.dimen.shortcut_dialog_indicator_dot_margin);
            int dotMargin = Math.round(dotMarginF + 0.5f);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            layoutParams.leftMargin = dotMargin;
            layoutParams.rightMargin = dotMargin;
            dotView.setLayoutParams(layoutParams);
            container.addView(dotView);
            // Only the dot at index current starts selected.
            dotView.setSelected(current == pos);
            dotViews.add(dotView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the built dots are ignored, as are all calls while the indicator is
        // hidden.
        if (!indicatorVisible || dotViews == null || position < 0 || position >= dotViews.size()) {
            return;
        }
        for (int pos = 0; pos < dotViews.size(); pos++) {
            dotViews.get(pos).setSelected(position == pos);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
