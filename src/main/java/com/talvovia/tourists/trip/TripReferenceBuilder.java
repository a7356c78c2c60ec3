/*
 * Builds the per-day itinerary inside a scroll view: one header row per day from the group's
 * route, each with a list of detail rows that expand and collapse. populate must run first, since
 * it stores the trip days and scroll view and inserts the headers through addDayItem. Detail rows
 * are built only when a day is first opened; buildDetailViews and addScenicViews inflate them, and
 * fillDayItems appends them. The viewsByDay map and selectedDay are shared between the click
 * handler and selectDay. Together they keep at most one day expanded and scroll the list toward
 * the day being opened.
 */
package com.talvovia.tourists.trip;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.find.dynamic.ScenicImageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TripReferenceBuilder {

    private final Context context;
    private GroupEntity group;
    private List<TripDaysEntity> tripDays;
    /**
     * Assigned only by populate, so until then the click handler expands days without scrolling.
     */
    private ScrollView scrollView;
    /**
     * Header views keyed by day number. A repeated day number overwrites the earlier entry, so
     * only the last such view is reached by selectDay.
     */
    private HashMap<Integer, View> viewsByDay = new HashMap<>();
    private int lastDay = 0;
    /**
     * Number of the currently expanded day; 0 means no day is expanded.
     */
    private int selectedDay = 0;

    public TripReferenceBuilder(GroupEntity group, Context context) {
        this.group = group;
        this.context = context;
    }

    /**
     * Joins the two names with two spaces when both are present and falls back to whichever one is
     * present. For example, cname "A" and ename "B" give "A  B", and two empty names give "",
     * which callers use to skip the row.
     */
    private static String spotTitle(ScenicSpotEntity spot) {
        String cname = spot.getCname();
        String ename = spot.getEname();
        String name = "";
        if (!TextUtils.isEmpty(cname) && !TextUtils.isEmpty(ename)) {
            name = cname + "  " + ename;
        } else if (!TextUtils.isEmpty(cname) && TextUtils.isEmpty(ename)) {
            name = cname;
        } else if (TextUtils.isEmpty(cname) && !TextUtils.isEmpty(ename)) {
            name = ename;
        }
        return name;
    }

    /**
     * Returns the rows for one day in a fixed order of sections: memo, traffic, meals, hotels,
     * scenic spots. Each present section starts with a header row in darker text, and sections
     * whose data is missing produce no rows.
     */
    private static List<View> buildDetailViews(Context context, TripDaysEntity day) {
        List<View> views = new ArrayList<>();


        // The memo section is one header plus one row holding the whole memo text.
        if (!TextUtils.isEmpty(day.getMemo())) {
            View view;
            ImageView iv_img;
            //今日介绍
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setImageResource(R.drawable.today_introduce);
            ((TextView) view.findViewById(R.id.name)).setText("今日介绍");
            ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            views.add(view);
            //今日介绍item
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setImageResource(R.drawable.today_introduce_dot);
            ((TextView) view.findViewById(R.id.name)).setText(day.getMemo());
            views.add(view);
        }


        if (day.getTraffics() != null && day.getTraffics().size() > 0) {
            View view;
            ImageView iv_img;
            //交通
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setImageResource(R.drawable.trip_city);
            ((TextView) view.findViewById(R.id.name)).setText("交通");
            ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            views.add(view);
            //交通item
            List<ScenicSpotEntity> trafficList1 = new ArrayList<>();
            List<ScenicSpotEntity> trafficList2 = new ArrayList<>();
            // Entries typed "1" serve as endpoints and entries typed "2" serve as legs; entries of
            // any other type are dropped.
            for (ScenicSpotEntity scenicSpotEntity : day.getTraffics()) {
                if ("1".equals(scenicSpotEntity.getType())) {
                    trafficList1.add(scenicSpotEntity);
                } else if ("2".equals(scenicSpotEntity.getType())) {
                    trafficList2.add(scenicSpotEntity);
                }
            }
            // Leg n runs from endpoint n to endpoint n+1. With endpoints [A, B, C] and legs [X,
            // Y], the rows read "X:A-B" and "Y:B-C". A leg without enough endpoints gets empty
            // ends, as in "X:-".
            for (int n = 0; n < trafficList2.size(); n++) {
                view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
                iv_img = view.findViewById(R.id.iv_img);
                iv_img.setImageResource(R.drawable.mygroup_trip_traffic_dot);

                String name = trafficList2.get(n).getName();
                String from = "";
                String to = "";
                if (trafficList1.size() > n) {
                    from = trafficList1.get(n).getName();
                }
                if (trafficList1.size() > n + 1) {
                    to = trafficList1.get(n + 1).getName();
                }


                ((TextView) view.findViewById(R.id.name)).setText(name + ":" + from + "-" + to);
                views.add(view);
            }
        }


        // The meals header is added whenever a foods object exists, even if all three meals are
        // empty, and each meal row appears only when its text is non-empty.
        if (day.getFoods() != null) {
            View view;
            ImageView iv_img;
            //餐饮
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setImageResource(R.drawable.mygroup_trip_food);
            ((TextView) view.findViewById(R.id.name)).setText("膳食");
            ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            views.add(view);

            //早中晚餐
            if (!TextUtils.isEmpty(day.getFoods().getMorning())) {
                //早中晚餐item
                view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
                iv_img = view.findViewById(R.id.iv_img);
                iv_img.setImageResource(R.drawable.mygroup_trip_food_dot);
                ((TextView) view.findViewById(R.id.name)).setText("早餐:" + day.getFoods().getMorning());
                views.add(view);
            }
            if (!TextUtils.isEmpty(day.getFoods().getNoon())) {
                //早中晚餐item
                view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
                iv_img = view.findViewById(R.id.iv_img);
                iv_img.setImageResource(R.drawable.mygroup_trip_food_dot);
                ((TextView) view.findViewById(R.id.name)).setText("中餐:" + day.getFoods().getNoon());
                views.add(view);
            }
            // The meals memo is attached only to the night row, so it is not shown when the night
            // meal is empty.
            if (!TextUtils.isEmpty(day.getFoods().getNight())) {
                //早中晚餐item
                view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
                iv_img = view.findViewById(R.id.iv_img);
                iv_img.setImageResource(R.drawable.mygroup_trip_food_dot);
                ((TextView) view.findViewById(R.id.name)).setText("晚餐:" + day.getFoods().getNight());
                if (!TextUtils.isEmpty(day.getFoods().getMemo())) {
                    view.findViewById(R.id.memo).setVisibility(View.VISIBLE);
                    TextView memo = view.findViewById(R.id.memo);
                    memo.setText("备注:" + day.getFoods().getMemo());
                }
                views.add(view);
            }
        }

        // The hotel header is added for any non-empty list, but a hotel whose spotTitle is empty
        // gets no row.
        if (day.getHotels() != null && day.getHotels().size() > 0) {
            View view;
            ImageView iv_img;
            //住宿
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setImageResource(R.drawable.mygroup_trip_hotel);
            ((TextView) view.findViewById(R.id.name)).setText("住宿");
            ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            views.add(view);
            //住宿item
            for (int i = 0; i < day.getHotels().size(); i++) {
                view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
                iv_img = view.findViewById(R.id.iv_img);
                iv_img.setImageResource(R.drawable.mygroup_trip_hotel_item);

                String title = spotTitle(day.getHotels().get(i));
                if (!TextUtils.isEmpty(title)) {
                    ((TextView) view.findViewById(R.id.name)).setText(title);
                    if (!TextUtils.isEmpty(day.getHotels().get(i).getMemo())) {
                        view.findViewById(R.id.memo).setVisibility(View.VISIBLE);
                        TextView memo = view.findViewById(R.id.memo);
                        memo.setText("备注:" + day.getHotels().get(i).getMemo());
                    }
                    views.add(view);
                }
            }
        }


        // The header depends on getScenicList, while the rows come from the three period lists. If
        // all three are empty, only the header appears.
        if (day.getScenicList() != null && day.getScenicList().size() > 0) {
            View view;
            ImageView iv_img;
            //景点
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout, null);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setImageResource(R.drawable.mygroyp_trip_scenics);
            ((TextView) view.findViewById(R.id.name)).setText("景点");
            ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            views.add(view);


            // Each period list is passed with its own label, which addScenicViews shows before the
            // first spot of that period.
            if (day.getMroningScenicList() != null && day.getMroningScenicList().size() > 0) {
                addScenicViews(context, day.getMroningScenicList(), views, "上午");
            }


            if (day.getNoonScenicList() != null && day.getNoonScenicList().size() > 0) {
                addScenicViews(context, day.getNoonScenicList(), views, "下午");
            }
            if (day.getNightScenicList() != null && day.getNightScenicList().size() > 0) {
                addScenicViews(context, day.getNightScenicList(), views, "晚上");
            }
        }


        return views;
    }

    /**
     * 获取景点views
     */
    private static void addScenicViews(Context context, List<ScenicSpotEntity> scenics, List<View> views, String show) {
        View view;
        TextView tv_title;
        ImageView iv_img;
        Log.d("haha", "addScenic + list.size = " + scenics.size());
        //景点item
        for (int i = 0; i < scenics.size(); i++) {
            view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_referen_addview_layout_new, null);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setVisibility(View.GONE);
            // The period label and icon are set only on index 0. If the first spot has an empty
            // title, its row is skipped and that period shows no label.
            String title = spotTitle(scenics.get(i));
            if (!TextUtils.isEmpty(title)) {
                if (i == 0) {
                    iv_img = view.findViewById(R.id.iv_img);
                    iv_img.setImageResource(R.drawable.mygroup_trip_scenices_item);
                    tv_title.setText(show + ":");
                    tv_title.setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.name)).setText(spotTitle(scenics.get(i)));
                String images = scenics.get(i).getImages();

                if (!TextUtils.isEmpty(images)) {
                    // Images are a comma-separated string; only the first three are shown, in a
                    // three-column grid.
                    List<String> list = (List<String>) Arrays.asList(images.split(","));
                    List<String> list_show = list;
                    if (list.size() > 3) {
                        list_show = list.subList(0, 3);
                    }
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_scenic_images);
                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(new ScenicImageAdapter(list_show));
                    // Turning off nested scrolling lets the grid scroll with the outer ScrollView
                    // instead of handling scroll gestures itself.
                    recyclerView.setNestedScrollingEnabled(false);
                }

                if (!TextUtils.isEmpty(scenics.get(i).getMemo())) {
                    view.findViewById(R.id.memo).setVisibility(View.VISIBLE);
                    TextView memo = view.findViewById(R.id.memo);
                    memo.setText("备注:" + scenics.get(i).getMemo());
                }
                views.add(view);
            }
        }
    }

    /**
     * Appends the day's detail rows in the order buildDetailViews returns them. Callers invoke it
     * only while the container is empty, so rows are not duplicated.
     */
    private static void fillDayItems(Context context, LinearLayout llItems, TripDaysEntity day) {
        List<View> views = buildDetailViews(context, day);
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            llItems.addView(iterator.next());
        }
    }

    /**
     * Inflates one day header showing its cities and "D" plus the day number, and wires a click
     * that toggles the detail container. The header is then added to parent and registered in
     * viewsByDay.
     */
    public View addDayItem(final Context context, LinearLayout parent, final TripDaysEntity day) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_reference_item_layout, null);
        final ImageView iv_show = itemView.findViewById(R.id.iv_show);


        String cityStr = "";
        // City names are joined with commas and the trailing comma is cut off. A null city list
        // leaves the title empty.
        if (day.getCityList() != null) {
            Iterator<ScenicSpotEntity> iterator_city = day.getCityList().iterator();
            while (iterator_city.hasNext()) {
                cityStr += iterator_city.next().getName() + ",";
            }
            if (cityStr.length() > 0) {
                cityStr = cityStr.substring(0, cityStr.length() - 1);
            }
        }
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(cityStr);
        ((TextView) itemView.findViewById(R.id.tv_day_items)).setText("D" + day.getDay());

        itemView.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                LinearLayout llAll = itemView.findViewById(R.id.ll_items);

                // The detail rows are built on the first open only; later clicks reuse the filled
                // container.
                if (llAll.getChildCount() == 0) {
                    fillDayItems(context, (LinearLayout) itemView.findViewById(R.id.ll_items), day);
                }

                // A click on an expanded day collapses it and resets selectedDay to 0, so no day
                // counts as open.
                if (itemView.findViewById(R.id.ll_items).getVisibility() == View.VISIBLE) {
                    itemView.findViewById(R.id.ll_items).setVisibility(View.GONE);
                    iv_show.setImageResource(R.drawable.mygroup_down);
                    selectedDay = 0;
                } else {
                    if (scrollView != null) {
                        // When an earlier day is open, the scroll target is the header's y minus
                        // that day's full view height plus the header height. For example, y 1200,
                        // open view 800 and header 100 give 500. This offset accounts for
                        // selectDay collapsing the earlier day.
                        if (selectedDay != 0 && day.getDay() > selectedDay) {
                            View lastSelected = viewsByDay.get(selectedDay);
                            float touchY = v.getY() - lastSelected.getHeight() + v.getHeight();
                            scrollView.smoothScrollTo(0, (int) touchY);
                        } else {
                            float touchY = v.getY();
                            scrollView.smoothScrollTo(0, (int) touchY);
                        }
                    }
                    // selectDay expands this day and collapses every other registered day.
                    selectDay(day.getDay());
                }
            }
        });
        parent.addView(itemView);
        // The view is registered only after its click listener is set. selectDay can reach a day
        // only once addDayItem has run for it.
        viewsByDay.put(day.getDay(), itemView);
        return itemView;
    }

    /**
     * Stores the day even when no views exist yet, then shows that day's container and hides all
     * others, building its rows on first use.
     */
    public void selectDay(int day) {
        selectedDay = day;
        if (viewsByDay == null || viewsByDay.size() <= 0) {
            return;
        }

        Iterator<Integer> iterator = viewsByDay.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (key == day) {
                View parentView = viewsByDay.get(key);
                if (parentView != null) {
                    LinearLayout llAll = parentView.findViewById(R.id.ll_items);
                    if (llAll.getChildCount() == 0) {
                        // Rows are built from tripDays at index day - 1, so day numbers must match
                        // list positions (day 1 at index 0), and populate must have set tripDays.
                        fillDayItems(context, (LinearLayout) parentView.findViewById(R.id.ll_items), tripDays.get(day - 1));
                    }
                    llAll.setVisibility(View.VISIBLE);
                }
            } else {
                View parentView = viewsByDay.get(key);
                if (parentView != null) {
                    parentView.findViewById(R.id.ll_items).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns without changing anything when the group, its route, the root view or the day list
     * is missing or empty; otherwise the existing views stay on screen.
     */
    public void populate(View rootView) {
        if (group == null || group.getRoute() == null || rootView == null) {
            return;
        }
        tripDays = group.getRoute().getTripDaysEntityList();
        if (tripDays == null || tripDays.size() == 0) {
            return;
        }
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.ll_reference);
        // Clearing both the layout and the map before rebuilding keeps viewsByDay pointing only at
        // views now on screen.
        root.removeAllViews();
        viewsByDay.clear();

        Iterator<TripDaysEntity> iterator = tripDays.iterator();
        while (iterator.hasNext()) {
            TripDaysEntity day = iterator.next();
            addDayItem(context, (LinearLayout) rootView.findViewById(R.id.ll_reference), day);
        }
    }
}
