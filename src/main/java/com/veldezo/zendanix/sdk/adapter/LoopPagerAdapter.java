/*
 * Supplies a fixed list of Views to a ViewPager and can present them as an endless loop. It does
 * this by reporting a very large page count and mapping each page position back onto the list with
 * a modulo. Pages are never created or destroyed: instantiateItem detaches a list view from any
 * current parent and adds it to the pager, and destroyItem leaves it in place. The same view
 * instance therefore moves between page slots.
 */
package com.veldezo.zendanix.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
    private List<View> views;
    private boolean loop;

    public LoopPagerAdapter(List<View> ListViews, boolean isLoop) {
        this.views = ListViews;
        loop = isLoop;
    }

    public LoopPagerAdapter(List<View> ListViews) {
        this.views = ListViews;
        loop = false;
    }

    @Override
    public int getCount() {
        if (loop) {
            if (views.size() == 1) {
                return 1;
            } else if (views.size() > 1) {
                // With two or more views in loop mode the pager gets Integer.MAX_VALUE pages, so
                // it can be scrolled almost without end. A single view returns 1 so that it does
                // not loop onto itself.
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        } else {
            return views.size();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of keeping
        // existing ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views stay in the list and are detached again when reused in instantiateItem
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // This maps the page position onto the list, e.g. with 3 views position 7 gives 1. The
        // list must not be empty here, because a modulo by zero throws ArithmeticException.
        int m = position % views.size();
        if (m < 0) {
            m += views.size();
        }

        View itemView = views.get(m);
        ViewParent vp = itemView.getParent();
        // A View can have only one parent, and addView throws IllegalStateException for an
        // attached child. The view is therefore removed from its previous parent first.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(itemView);
        }

        container.addView(itemView);
        return itemView;
    }

}
