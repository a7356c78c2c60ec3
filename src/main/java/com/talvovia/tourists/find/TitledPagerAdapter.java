/*
 * Pages prebuilt views in a ViewPager, looking up each page's view in the map by its title, so the
 * titles set the order and the map supplies the content. instantiateItem returns the view itself,
 * which is why isViewFromObject compares by identity. getItemPosition makes the pager rebuild
 * every page on notifyDataSetChanged.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TitledPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> titles = new ArrayList<>();
    private Map<String, View> views;

    public TitledPagerAdapter(Context context, List<String> titles, Map<String, View> views) {
        this.context = context;
        this.titles = titles;
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any failure here, such as a position no longer within titles, is printed and ignored.
        try {
            container.removeView(views.get(titles.get(position)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so a view still attached to this container from an
        // earlier pass is detached before it is added again.
        if (views.containsKey(titles.get(position))) {
            container.removeView(views.get(titles.get(position)));
        }
        // A title with no map entry gives null, which is returned without adding anything.
        View v = views.get(titles.get(position));
        if (v != null) {
            container.addView(v);
        }

        return v;
    }


    @Override
    public int getItemPosition(Object object) {
        // 表明这个项已经改变了，需要重新实例化
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
