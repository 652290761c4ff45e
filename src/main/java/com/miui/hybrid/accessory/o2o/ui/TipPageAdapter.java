/*
 * Feeds an endlessly scrolling pager from a small fixed set of images. Each resource becomes one
 * ImageView, created up front. The count is reported as Integer.MAX_VALUE, and instantiateItem
 * maps any position back onto that set with a modulus. Because the same views are reused for many
 * positions, a view is detached from its old parent before it is added again.
 */
package com.miui.hybrid.accessory.o2o.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TipPageAdapter extends PagerAdapter {
    private List<ImageView> views = new ArrayList<>();

    /**
     * Rejects a null or empty array, because instantiateItem takes the position modulo the number
     * of views.
     */
    TipPageAdapter(Context context, int[] imgRes) {
        if (imgRes == null || imgRes.length == 0) {
            throw new RuntimeException("imgResIds is invalid");
        }

        for (int resId : imgRes) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(resId);
            views.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the view's list index, or -1 for an unknown object; -1 equals
        // PagerAdapter.POSITION_UNCHANGED.
        return views.indexOf(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example with 3 views: position 7 maps to view 1. That view may still be attached from an
        // earlier position, hence the removal below.
        position = position % views.size();
        final ImageView imageView = views.get(position);
        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent != null) {
            parent.removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }
}
