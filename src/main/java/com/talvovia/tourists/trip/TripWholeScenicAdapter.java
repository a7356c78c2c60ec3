/*
 * Feeds a RecyclerView with a flattened trip timeline. Its row list can hold three kinds of row: a
 * meeting-point row (entity type 2), flight rows (day -1) and day rows. setData builds that list
 * from the route days and the group's outbound and return flights, and getItem and getItemCount
 * read from it instead of the base adapter's storage. bindDay picks which of three layouts to show
 * for each row and forwards clicks on day rows to a DayClickListener. setSelectedPosition marks a
 * row to flash its highlight: it fades in, fades out and then resets the selection.
 */
package com.talvovia.tourists.trip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TripWholeScenicAdapter extends SimpleRecyclerAdapter {

    /**
     * Receives clicks on day rows only; flight and meeting-point rows are never passed to it.
     */
    private DayClickListener dayClickListener;


    /**
     * These formats use the default locale and are passed to DateUtils.formatDate. The month/day
     * form and hour:minute form split a flight time into two text fields.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Position whose highlight should flash on the next bind; -1 means none.
     */
    private int selectedPosition = -1;
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private GroupEntity group;
    /**
     * The adapter's own row list, built by setData and read by getItem and getItemCount.
     */
    private List<TripDaysEntity> items2 = new ArrayList<>();


    public TripWholeScenicAdapter(Context context, int layout) {
        super(context, layout);
    }

    /**
     * Makes the view visible and fades it in over one second. When that ends, fadeOut runs, so the
     * highlight shows once and then disappears.
     */
    private void fadeIn(final View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000); // 设置渐变效果的持续时间，单位为毫秒
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 渐变效果完成后执行的操作
                fadeOut(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Wraps each flight in its own day entity with day -1 and a one-item traffic list. bindDay
     * recognises this as a flight row.
     */
    private void addFlights(List<ScenicSpotEntity> flights) {
        if (flights != null) {
            for (ScenicSpotEntity scenicSpotEntity : flights) {
                TripDaysEntity tripDaysEntity = new TripDaysEntity();
                tripDaysEntity.setDay(-1);
                List<ScenicSpotEntity> traffics = new ArrayList<>();
                traffics.add(scenicSpotEntity);
                tripDaysEntity.setTraffics(traffics);
                items2.add(tripDaysEntity);
            }
        }
    }

    /**
     * Clears selectedPosition before the fade ends, so rows rebound later do not replay the
     * highlight. The view is hidden after the one-second fade.
     */
    private void fadeOut(final View view) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000); // 设置渐变效果的持续时间，单位为毫秒
        view.startAnimation(fadeOut);
        selectedPosition = -1;
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 渐变效果完成后执行的操作
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Rows are expected to be TripDaysEntity, as produced by setData.
     */
    @Override
    protected void bindItem(CommonViewHolder viewHolder, Object item) {
        TripDaysEntity tripDaysEntity = (TripDaysEntity) item;
        bindDay(viewHolder, tripDaysEntity);
    }

    /**
     * Rebinds all rows so that the row whose item view tag equals position starts the highlight
     * animation.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setDayClickListener(DayClickListener listener) {
        this.dayClickListener = listener;
    }




    /**
     * Entity type is checked first, then day -1; every other row is treated as a day row. Each
     * branch makes exactly one of the three sub-layouts visible.
     */
    protected void bindDay(CommonViewHolder holder, TripDaysEntity data) {


        if (data.getEntityType() == 2) {
            holder.getView(R.id.rl_traffic).setVisibility(View.GONE);
            holder.getView(R.id.rl_scenic_day).setVisibility(View.GONE);
            holder.getView(R.id.rl_set_message).setVisibility(View.VISIBLE);
            if (group != null) {
                holder.getTextView(R.id.tv_location).setText(group.getSetLocation());
                // A set time of "0" is treated as unset and leaves the time field untouched.
                if (!"0".equals(group.getSetTime())) {
                    holder.getTextView(R.id.tv_set_time).setText(DateUtils.formatDate(group.getSetTime(), dateTimeFormat));
                }
            }
        } else {

            // A flight row shows only the first traffic entry, with start and end date and time,
            // places and name.
            if (data.getDay() == -1) {
                holder.getView(R.id.rl_traffic).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_scenic_day).setVisibility(View.GONE);
                holder.getView(R.id.rl_set_message).setVisibility(View.GONE);

                if (data.getTraffics() != null && data.getTraffics().size() > 0) {
                    holder.getTextView(R.id.tv_traffic_name).setText(data.getTraffics().get(0).getPlayname());
                    if (!TextUtils.isEmpty(data.getTraffics().get(0).getStarttime())) {
                        String startDate = DateUtils.formatDate(data.getTraffics().get(0).getStarttime(), dateFormat);
                        String startTime = DateUtils.formatDate(data.getTraffics().get(0).getStarttime(), timeFormat);
                        holder.getTextView(R.id.tv_start_time).setText(startDate);
                        holder.getTextView(R.id.tv_start_time_min).setText(startTime);
                    } else {
                        holder.getTextView(R.id.tv_start_time).setText("");
                        holder.getTextView(R.id.tv_start_time_min).setText("");
                    }
                    if (!TextUtils.isEmpty(data.getTraffics().get(0).getEndtime())) {
                        String endDate = DateUtils.formatDate(data.getTraffics().get(0).getEndtime(), dateFormat);
                        String endTime = DateUtils.formatDate(data.getTraffics().get(0).getEndtime(), timeFormat);
                        holder.getTextView(R.id.tv_end_time).setText(endDate);
                        holder.getTextView(R.id.tv_end_time_min).setText(endTime);
                    } else {
                        holder.getTextView(R.id.tv_end_time).setText("");
                        holder.getTextView(R.id.tv_end_time_min).setText("");
                    }
                    holder.getTextView(R.id.tv_start_location).setText(data.getTraffics().get(0).getStart());
                    holder.getTextView(R.id.tv_end_location).setText(data.getTraffics().get(0).getEnd());

                    // The no-information notice appears only when the start time, end time and
                    // name are all empty.
                    if (TextUtils.isEmpty(data.getTraffics().get(0).getStarttime())
                            && TextUtils.isEmpty(data.getTraffics().get(0).getEndtime())
                            && TextUtils.isEmpty(data.getTraffics().get(0).getPlayname())
                    ) {
                        holder.getTextView(R.id.tv_no_message).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.tv_no_message).setVisibility(View.GONE);
                    }
                }
            } else {
                holder.getView(R.id.rl_traffic).setVisibility(View.GONE);
                holder.getView(R.id.rl_set_message).setVisibility(View.GONE);
                holder.getView(R.id.rl_scenic_day).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_day).setText("D" + data.getDay());

                // City names are joined with ">" and the trailing ">" is removed. For example, [A,
                // B] gives "A>B".
                String cityName = "";
                if (data.getCityList() != null) {

                    Iterator<ScenicSpotEntity> city_iterator = data.getCityList().iterator();
                    while (city_iterator.hasNext()) {
                        cityName = cityName + city_iterator.next().getName() + ">";
                    }

                    if (cityName.length() > 0) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                    }
                }
                holder.getTextView(R.id.tv_city_name).setText(cityName);

                // The summary chains scenic spots, then hotels, then chosen free sights, with ">"
                // between them. Only entries with a non-empty cname are included.
                String scenicName = "";
                if (data.getScenicList() != null) {
                    Iterator<ScenicSpotEntity> iterator = data.getScenicList().iterator();
                    while (iterator.hasNext()) {
                        ScenicSpotEntity spotEntity = iterator.next();
                        if (!TextUtils.isEmpty(spotEntity.getCname())) {
                            scenicName = scenicName + spotEntity.getCname() + ">";
                        }
                    }
                }

                if (data.getHotels() != null) {

                    Iterator<ScenicSpotEntity> iterator_hotel = data.getHotels().iterator();
                    while (iterator_hotel.hasNext()) {
                        ScenicSpotEntity hotelEntity = iterator_hotel.next();
                        if (!TextUtils.isEmpty(hotelEntity.getCname())) {
                            scenicName = scenicName + hotelEntity.getCname() + ">";
                        }
                    }
                }


                if (data.getChoosedFreeSinght() != null) {
                    List<ScenicSpotEntity> freeSinght = data.getChoosedFreeSinght().getFreeSinght().getSinghts();
                    if (freeSinght != null) {
                        Iterator<ScenicSpotEntity> iterator_freeSinght = freeSinght.iterator();
                        while (iterator_freeSinght.hasNext()) {
                            ScenicSpotEntity freeSinghtEntity = iterator_freeSinght.next();
                            if (!TextUtils.isEmpty(freeSinghtEntity.getCname())) {
                                scenicName = scenicName + freeSinghtEntity.getCname() + ">";
                            }
                        }
                    }
                }
                // Removes the one trailing ">" left by the loops above; an empty summary stays
                // empty.
                if (scenicName.length() > 0) {
                    scenicName = scenicName.substring(0, scenicName.length() - 1);
                }
                holder.getTextView(R.id.tv_scenic_name).setText(scenicName);
            }

            // The listener is set on flight rows too, but the day check means only day rows reach
            // dayClickListener.
            holder.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getDay() != -1 && dayClickListener != null) {
                        dayClickListener.onDayClick(data);
                    }
                }
            });

            // Compares against the item view's tag, which must hold an Integer for this cast. Rows
            // that do not match hide their highlight right away.
            if (selectedPosition == (Integer) holder.itemView.getTag()) {
                fadeIn(holder.getView(R.id.ll_bg));
            } else {
                holder.getView(R.id.ll_bg).setVisibility(View.GONE);
            }
        }





    }

    /**
     * Callback receiving the day entity of the tapped day row.
     */
    interface DayClickListener {
        void onDayClick(TripDaysEntity day);
    }

    /**
     * Overridden, together with getItemCount, so that the base adapter reads rows from items2.
     */
    @Override
    public Object getItem(int position) {
        return getTripDay(position);
    }

    public TripDaysEntity getTripDay(int position) {
        return items2.get(position);
    }
    /**
     * Rebuilds the rows only for a non-null group and a day list with at least two entries;
     * otherwise the current rows are kept. The day at index 0 is never added, because the loop
     * starts at index 1.
     */
    public void setData(List<TripDaysEntity> days, GroupEntity group) {
        if (group != null && days != null && days.size() > 1) {
            this.group = group;
            items2.clear();
            // Because && binds tighter than ||, the meeting-point row is added when the set time
            // is non-empty and not "0", or when the set location is non-empty.
            if (!TextUtils.isEmpty(group.getSetTime()) && !"0".equals(group.getSetTime()) || !TextUtils.isEmpty(group.getSetLocation())) {
                TripDaysEntity tripDaysEntity = new TripDaysEntity();
                tripDaysEntity.setEntityType(2);
                items2.add(tripDaysEntity);
            }

            // With four days, the rows are [meeting point], outbound flights, days 1, 2 and 3, and
            // then return flights.
            for (int i = 1; i < days.size(); i++) {
                // When the list has exactly two days, index 1 takes this branch, so the return
                // flights are not added.
                if (i == 1) {
                    if (group.getStartFlightList() != null && group.getStartFlightList().size() > 0) {
                        addFlights(group.getStartFlightList());
                    }
                    items2.add(days.get(i));
                } else if (i == days.size() - 1) {
                    items2.add(days.get(i));
                    if (group.getBackFlightList() != null && group.getBackFlightList().size() > 0) {
                        addFlights(group.getBackFlightList());
                    }
                } else {
                    items2.add(days.get(i));
                }
            }
            // Clears any pending highlight, since positions in the new list no longer match the
            // old ones.
            selectedPosition = -1;
            notifyDataSetChanged();

            Log.e("TripWholeScenicAdapter", "setData: " + this.getItemCount() );
        }
    }


    @Override
    public int getItemCount() {
        return this.items2.size();
    }

}
