/*
 * Pager adapter that creates one PagePresenter for each instantiated position, and returns the
 * presenter as that position's key object. Page containers released by destroyItem go into a pool
 * of at most three and are reused by instantiateItem. onActivityDestory unregisters every page's
 * bitmap handlers and drops all references.
 */
package com.miui.hybrid.accessory.icondialog.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.hybrid.accessory.icondialog.IconDialogActivity;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends miui.view.PagerAdapter {
    private static final String ADAPTER_TAG = "IconPagerAdapter";
    private static final int MAX_RECYCLED_VIEWS = 3;

    private IconDialogActivity activity;
    private List<ViewGroup> recycledViews;
    private LayoutInflater inflater;

    private List<Page> pages;
    private List<PagePresenter> presenters;

    public PagerAdapter(IconDialogActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.presenters = new ArrayList<>();
        recycledViews = new ArrayList<>();
    }


    public void setData(List<Page> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return (pages == null ? 0 : pages.size());
    }

    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof PagePresenter) {
            final PageView pv = ((PagePresenter)object).pageView;
            // The presenter is the key object, so a view matches it only if it is that presenter's
            // current container.
            if (pv != null && view == pv.container) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActionMenu(int position) {
        return false;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PagePresenter) {
            PagePresenter presenter = (PagePresenter) object;
            // The container must be removed and recycled before presenter.destoryItem sets
            // pageView to null.
            container.removeView(presenter.pageView.container);
            recycleView(presenter.pageView.container);
            presenter.destoryItem();
            presenters.remove(presenter);
        }
    }

    public Object instantiateItem(ViewGroup container, int position) {
        final PagePresenter presenter;

        if (pages != null) {
            // setData must have been called with pages that cover this position.
            final Page page = pages.get(position);
            final PageView view = new PageView();

            view.inflate(inflater, obtainRecycledView());

            presenter = new PagePresenter(this);
            presenter.instantiateItem(page, view, position);
            // present runs after instantiateItem because it needs the page, the view and the wired
            // listeners.
            presenter.present();

            container.addView(view.container);

            presenters.add(presenter);
        } else {
            // With no pages there is nothing to show, and null is returned as the key object.
            presenter = null;
        }
        return presenter;
    }

    public void onActivityDestory() {
        activity = null;
        if (pages != null) {
            for (Page page : pages) {
                page.onActivityDestroy();
            }
            pages = null;
        }

        if (presenters != null) {
            for (PagePresenter presenter : presenters) {
                if (presenter != null) {
                    presenter.destoryItem();
                }
            }
            presenters = null;
        }

        inflater = null;
        recycledViews = null;
    }



    private void recycleView(ViewGroup viewGroup) {
        if (recycledViews != null) {
            // Containers beyond the third are not pooled.
            if (recycledViews.size() < MAX_RECYCLED_VIEWS && viewGroup != null) {
                recycledViews.add(viewGroup);
            }
        }
    }

    private ViewGroup obtainRecycledView() {
        // Reuses the oldest pooled container first; null tells PageView.inflate to build a new
        // one.
        return recycledViews.size() > 0 ? recycledViews.remove(0) : null;
    }
}
