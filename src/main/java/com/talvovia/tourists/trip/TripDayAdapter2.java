/*
 * Builds the rows for one day of a group trip as an adapter with three row types: type 0 is a card
 * that shows a meeting point, a flight or a sight; type 1 is a free-sight picker; type 2 is a
 * free-sight title. setData puts together the row list from the group and day entities, computes
 * distance labels into a per-day map, and passes the list to the base adapter. convert then tags
 * each row view with its list index and sends it to a bind method. Cards read shared fields (the
 * distance map, STATE, playingPosition, expandedPosition), so a change to these shows on the next
 * rebind. setLastDayIndex must be called before setData for return flights to be added.
 */
package com.talvovia.tourists.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.baidu.mapapi.model.LatLng;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.ChoosedFreeSinghtEntity;
import com.talvovia.tourists.entity.FreeSinghtScenicSpotEntity;
import com.talvovia.tourists.entity.FreeSinghtsTitleEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.SelectFreeSinghtEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.DistanceUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.SpeechPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TripDayAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Voice icon of the row that last started speech. playVoice sets the previous one to the
     * closed icon when another row takes over, and the completion callback sets it back to the
     * default icon.
     */
    private ImageView currentVoiceView;
    /**
     * May be null; each call through it is guarded.
     */
    private OnItemActionListener listener;
    /**
     * Type 0 rows for the current day in display order: header rows (meeting point, then start
     * flights) on day 1, then the day's own spots, then return flights on the last day. Cards also
     * count their number from this list.
     */
    private List<ScenicSpotEntity> scenicSpots;
    private Context context;

    private TripDaysEntity tripDay;
    /**
     * Set by updateLocation. A point of 0,0 (no stored location) makes computeDistances leave out
     * the first spot's distance.
     */
    private LatLng localPoint;
    /**
     * Compared with day in setData to decide whether return flights are added; it stays 0 until
     * setLastDayIndex is called.
     */
    private int lastDayIndex;
    private int dayIndex;
    private int freeSinghtCount;
    private SpeechPlayer speech;
    /**
     * Together with playingPosition, decides whether a tap on a voice icon pauses, resumes or
     * restarts speech.
     */
    private int STATE = 0; //0 stoped 1 pause 2 running

    /**
     * -1 means no row. Otherwise the value is the list index that convert stores as the row view's
     * tag.
     */
    private int expandedPosition = -1, playingPosition = -1;
    /**
     * sdf and sdf2 split a flight time into a date part and a clock part; sdf3 formats the meeting
     * time.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 HH:mm");
    private int day;
    private GroupEntity group;
    private String groupId;
    /**
     * Number of rows placed before the day's own spots (0 on days other than 1); setData uses it
     * to place the free-sight title.
     */
    private int headerCount = 0;
    //距离的Map 每天一个map
    private HashMap<Integer, HashMap<ScenicSpotEntity, String[]>> map = new HashMap<Integer, HashMap<ScenicSpotEntity, String[]>>();

    /**
     * Registers one layout for each item type 0, 1 and 2. In a constructor the speech field is
     * still null, so the check always passes and the player is always fetched with the application
     * context and given this adapter's listener.
     */
    public TripDayAdapter2(List<MultiItemEntity> data, Context context) {
        super(data);
        addItemType(0, R.layout.mygroup_trip_day_item_layout);
        addItemType(1, R.layout.mygroup_trip_day_item_free_singht);
        addItemType(2, R.layout.mygroup_trip_day_item_free_singht_title);
        this.context = context;
        scenicSpots = new ArrayList<ScenicSpotEntity>();
        if (speech == null) {
            speech = SpeechPlayer.getInstance(this.context.getApplicationContext());
            speech.setListener(new SpeechPlayer.PlaybackListener() {
                @Override
                public void onPlaybackComplete() {
                    // Back to stopped with no playing row, so the next tap on any row goes to the
                    // speak branch of playVoice.
                    STATE = 0;
                    playingPosition = -1;
                    if (currentVoiceView != null) {
                        currentVoiceView.setImageResource(R.drawable.mygroup_trip_voice);
                    }
                }
            });
        }
        updateLocation();
    }


    /**
     * Small state machine keyed on STATE and the tapped position. Example: tap row 3 while stopped
     * → speak, STATE 2; tap row 3 again → pause, STATE 1; tap row 3 again → resume, STATE 2; tap
     * row 5 while row 3 is playing or paused → the else branch speaks row 5's text. Each branch
     * sets the tapped icon to match.
     */
    private void playVoice(String text, int position, ImageView v) {
        if (STATE == 0) {
            speech.speak(text);
            STATE = 2;
            v.setImageResource(R.drawable.mygroup_voice_open);
        } else if (STATE == 2 && playingPosition == position) {
            speech.pause();
            STATE = 1;
            v.setImageResource(R.drawable.mygroup_voice_close);
        } else if (STATE == 1 && playingPosition == position) {
            speech.resume();
            STATE = 2;
            v.setImageResource(R.drawable.mygroup_voice_open);
        } else {
            speech.speak(text);
            STATE = 2;
            v.setImageResource(R.drawable.mygroup_voice_open);
        }
        // Set after every branch, so the tapped row always becomes the playing row.
        playingPosition = position;
        if (currentVoiceView != null && currentVoiceView != v) {
            currentVoiceView.setImageResource(R.drawable.mygroup_voice_close);
        }
        currentVoiceView = v;
    }

    /**
     * Returns an entry for each spot whose latitude and longitude are both nonzero. Element [0] is
     * the 1-based input position of the previous located spot, or "-1" for the first one. Element
     * [1] is the distance, divided by 1000, formatted with distanceFormat plus "km". Spots without
     * coordinates get no entry, and the next located spot measures from the last located one.
     */
    private HashMap<ScenicSpotEntity, String[]> computeDistances(List<ScenicSpotEntity> scenicSpotEntities) {
        Log.d("distance", "setScenicDistance ");
        HashMap<ScenicSpotEntity, String[]> distanceMap =
                new HashMap<ScenicSpotEntity, String[]>();

        // LinkedHashMap keeps keyList in input order and maps each spot to its input index. Spots
        // that are equal under equals fold into one key at the first spot's place, holding the
        // later index.
        LinkedHashMap<ScenicSpotEntity, Integer> ht = new LinkedHashMap<ScenicSpotEntity, Integer>();
        if (localPoint != null && (localPoint.latitude != 0 || localPoint.longitude != 0)
                && localPoint.latitude == Double.MIN_VALUE && localPoint.longitude != Double.MIN_VALUE) {
        }
        for (int i = 0; i < scenicSpotEntities.size(); i++) {
            if (scenicSpotEntities.get(i).getLatitude() != 0 && scenicSpotEntities.get(i).getLongitude() != 0) {
                ht.put(scenicSpotEntities.get(i), i);
            }
        }
        Set<ScenicSpotEntity> keys = ht.keySet();
        List<ScenicSpotEntity> keyList = new ArrayList<ScenicSpotEntity>(keys);
        for (int i = 0; i < keyList.size(); i++) {
            //当前位置到第一个景点的距离
            if (i == 0) {
                // The first located spot is measured from localPoint, and only when that point is
                // not 0,0. Otherwise it gets no entry and its card shows no distance.
                if (localPoint != null && (localPoint.latitude != 0 || localPoint.longitude != 0)
                        && (localPoint.latitude != Double.MIN_VALUE || localPoint.longitude != Double.MIN_VALUE)) {
                    double distance = DistanceUtils.calculateDistance(keyList.get(i).getLatitude(),
                            keyList.get(i).getLongitude(), localPoint.latitude, localPoint.longitude);
                    distance = distance / 1000.0;
                    String[] values = new String[2];
                    values[0] = "-1";
                    values[1] = DistanceUtils.distanceFormat.format(distance)
                            + "km";
                    distanceMap.put(keyList.get(i), values);
                    Log.d("distance", "scenicSpotEntities.get(i).getLatitude() = " + scenicSpotEntities.get(i).getLatitude());
                    Log.d("distance", "scenicSpotEntities.get(i).getLongitude() = " + scenicSpotEntities.get(i).getLongitude());
                    Log.d("distance", "localPoint.latitude = " + localPoint.latitude);
                    Log.d("distance", "localPoint.longitude = " + localPoint.longitude);
                }

                //求出景点间的距离
            } else {
                double distance2 = DistanceUtils.calculateDistance(
                        keyList.get(i).getLatitude(),
                        keyList.get(i).getLongitude(),
                        keyList.get(i - 1).getLatitude(),
                        keyList.get(i - 1).getLongitude());
                distance2 = distance2 / 1000.0;
                String[] values = new String[2];
                // Integer plus int is added before the string is appended. Example: input [A
                // located, B at 0,0, C located] gives ht {A:0, C:2}, so C gets ["1", distance
                // A→C].
                values[0] = ht.get(keyList.get(i - 1)) + 1 + "";
                values[1] = DistanceUtils.distanceFormat.format(distance2)
                        + "km";
                distanceMap.put(keyList.get(i), values);
            }
        }

        return distanceMap;

    }

    /**
     * Type 1 row: wires the tap to the listener only.
     */
    private void bindFreeSinghtView(final BaseViewHolder helper, MultiItemEntity item) {
        helper.getView(R.id.tv_free_singht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFreeSinghtTap();
            }
        });
    }

    /**
     * Type 2 row: the same tap as the picker row, with underlined text.
     */
    private void bindSwitchView(final BaseViewHolder helper, MultiItemEntity item) {
        final TextView tv_switch_singht = (TextView) helper.getView(R.id.tv_switch_singht);
        tv_switch_singht.getPaint().setUnderlineText(true); //下划线
        tv_switch_singht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFreeSinghtTap();
            }
        });
    }

    /**
     * Type 0 rows share one layout with three sections. Entity type 3 shows the flight section,
     * type 4 the meeting section, and any other type the sight section. Each branch sets the
     * visibility of all three sections because views are reused across rows.
     */
    private void bindScenicItem(final BaseViewHolder helper, MultiItemEntity item) {
        final ScenicSpotEntity spot = (ScenicSpotEntity) item;
        helper.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flight and meeting cards do not open the detail screen.
                if (spot == null || spot.getEntityType() == 3 || spot.getEntityType() == 4) {
                    return;
                }
                Intent i = new Intent(context,
                        TripScenicDetailsActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("scenicSpotEntity", spot);
                i.putExtras(b);
                context.startActivity(i);
            }
        });


        if (spot.getEntityType() == 3) {
            helper.getView(R.id.rl_traffic).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_scenic).setVisibility(View.GONE);
            helper.getView(R.id.rl_set_message).setVisibility(View.GONE);
            //有交通
            ((TextView) helper.getView(R.id.tv_traffic_name)).setText(spot.getPlayname());
            //开始时间
            TextView tv_start_time = (TextView) helper.getView(R.id.tv_start_time);
            TextView tv_start_time_min = (TextView) helper.getView(R.id.tv_start_time_min);
            // An empty time clears both fields, so a reused view does not keep text from an
            // earlier row.
            if (!TextUtils.isEmpty(spot.getStarttime())) {
                String startDate = DateUtils.formatDate(spot.getStarttime(), sdf);
                String startTime = DateUtils.formatDate(spot.getStarttime(), sdf2);
                tv_start_time.setText(startDate);
                tv_start_time_min.setText(startTime);
            } else {
                tv_start_time_min.setText("");
                tv_start_time.setText("");
            }

            //结束时间
            TextView tv_end_time = (TextView) helper.getView(R.id.tv_end_time);
            TextView tv_end_time_min = (TextView) helper.getView(R.id.tv_end_time_min);
            if (!TextUtils.isEmpty(spot.getEndtime())) {
                String endDate = DateUtils.formatDate(spot.getEndtime(), sdf);
                String startTime = DateUtils.formatDate(spot.getEndtime(), sdf2);
                tv_end_time.setText(endDate);
                tv_end_time_min.setText(startTime);
            } else {
                tv_end_time.setText("");
                tv_end_time_min.setText("");
            }
            ((TextView) helper.getView(R.id.tv_start_location)).setText(spot.getStart());
            ((TextView) helper.getView(R.id.tv_end_location)).setText(spot.getEnd());
            // The "no message" text shows only when start time, end time and name are all empty.
            if (TextUtils.isEmpty(spot.getStarttime()) && TextUtils.isEmpty(spot.getEndtime()) && TextUtils.isEmpty(spot.getPlayname())) {
                ((TextView) helper.getView(R.id.tv_no_message)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) helper.getView(R.id.tv_no_message)).setVisibility(View.GONE);
            }
        } else if (spot.getEntityType() == 4) {
            helper.getView(R.id.rl_traffic).setVisibility(View.GONE);
            helper.getView(R.id.rl_scenic).setVisibility(View.GONE);
            helper.getView(R.id.rl_set_message).setVisibility(View.VISIBLE);
            //有集合点信息
            if (group != null) {
                ((TextView) helper.getView(R.id.tv_location)).setText(group.getSetLocation());
                String setTime = group.getSetTime();
                // A set time of "0" counts as unset, which is the same rule setData uses when
                // deciding whether to add this row, and the time text is not written.
                if (!"0".equals(setTime)) {
                    setTime = DateUtils.formatDate(setTime, sdf3);
                    ((TextView) helper.getView(R.id.tv_set_time)).setText(setTime);
                }
            }


        } else {
            helper.getView(R.id.rl_traffic).setVisibility(View.GONE);
            helper.getView(R.id.rl_set_message).setVisibility(View.GONE);
            //无交通
            helper.getView(R.id.rl_scenic).setVisibility(View.VISIBLE);
            // The Cname value is shown when it is non-empty; otherwise the Ename value is shown.
            if (!TextUtils.isEmpty(spot.getCname())) {
                ((TextView) helper.getView(R.id.tv_senci_name)).setText(spot.getCname());
            } else {
                ((TextView) helper.getView(R.id.tv_senci_name)).setText(spot.getEname());
            }

            // The first comma-separated entry is the image URL. A string of only commas splits
            // into zero parts, which the length check catches.
            if (!TextUtils.isEmpty(spot.getImages()) && spot.getImages().split(",").length > 0) {
                String imgUrl = spot.getImages().split(",")[0];
                ImageLoader.loadImage(context, imgUrl, (ImageView) helper.getView(R.id.iv_head),
                        R.drawable.trip_no_sicen_image, R.drawable.trip_no_sicen_image);
            } else {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.drawable.trip_no_sicen_image);
            }
            // tv_time is hidden in both branches. It becomes visible only when a distance entry
            // exists, and then the distance replaces any planned-time text.
            if (spot.getEntityType() == 1) {
                helper.getView(R.id.tv_time).setVisibility(View.GONE);
                if (spot.getScenicType() != null)
                    switch (spot
                            .getScenicType()) {
                        case MORNING:
                            ((TextView) helper.getView(R.id.tv_time)).setText("(计划上午)");
                            break;
                        case NOON:
                            ((TextView) helper.getView(R.id.tv_time)).setText("(计划下午)");
                            break;
                        case NIGHT:
                            ((TextView) helper.getView(R.id.tv_time)).setText("(计划晚上)");
                            break;
                        default:
                            break;
                    }
            } else {
                helper.getView(R.id.tv_time).setVisibility(View.GONE);
            }
            // The lookup uses the day stored by setData; a spot without coordinates has no entry.
            String[] distance = map.containsKey(day) ? map.get(day).get(spot) : null;
            if (distance != null) {
                ((TextView) helper.getView(R.id.tv_time)).setText(distance[1]);
                helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            }
            try {
                // The number counts only sight rows: flights and the meeting point are removed
                // first. Example: [meeting, flight, A, B] shows A as 1 and B as 2. A spot not
                // found in the list shows 0.
                if (helper.itemView.getTag() != null) {
                    List<ScenicSpotEntity> scenicSpotEntities = new ArrayList<>();
                    scenicSpotEntities.addAll(scenicSpots);
                    Iterator<ScenicSpotEntity> iterator = scenicSpotEntities.iterator();
                    while (iterator.hasNext()) {
                        ScenicSpotEntity next = iterator.next();
                        int entityType = next.getEntityType();
                        if (entityType == 3 || entityType == 4) {
                            iterator.remove();
                        }
                    }
                    int index = scenicSpotEntities.indexOf(spot);
                    ((TextView) helper.getView(R.id.tv_position)).setText(index + 1 + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //playing the same
            if (playingPosition == (int) helper.itemView.getTag()) {
                if (STATE == 2) {
                    ((ImageView) helper.getView(R.id.iv_voice)).setImageResource(R.drawable.mygroup_voice_open);
                } else if (STATE == 1) {
                    ((ImageView) helper.getView(R.id.iv_voice)).setImageResource(R.drawable.mygroup_voice_close);
                }
            } else {
                ((ImageView) helper.getView(R.id.iv_voice)).setImageResource(R.drawable.mygroup_trip_voice);
            }
            helper.getView(R.id.iv_voice).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (speech != null) {
                                // The row's tag is the position. The rebind that follows refreshes
                                // all rows, so every other row's icon matches the new state.
                                playVoice(spot.getDetail(), (int) helper.itemView.getTag(), (ImageView) view);
                                //for set voice icon after click.
                                notifyDataSetChanged();
                            }
                        }
                    });

            helper.getView(R.id.iv_location).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null)
                                listener.onLocationClick(spot);
                        }
                    });

            // The highlight plays once: fadeOut clears expandedPosition, so later rebinds hide
            // ll_bg.
            if (expandedPosition == (int) helper.itemView.getTag()) {
                fadeIn(helper.getView(R.id.ll_bg));
            } else {
                helper.getView(R.id.ll_bg).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fades the view in over 1 s, then hands it to fadeOut when the animation ends.
     */
    private void fadeIn(final View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        view.setVisibility(View.VISIBLE);

        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOut(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Resets expandedPosition as soon as it starts. The view is set to GONE at the end because an
     * alpha animation without fillAfter puts the view back to full opacity when it ends.
     */
    private void fadeOut(final View view) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        view.startAnimation(anim);
        expandedPosition = -1;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The app's live location is used first. Otherwise the stored floats are used, and these
     * default to 0, which gives a 0,0 point that computeDistances treats as no location.
     */
    private void updateLocation() {
        if (TouristsApplication.getInstance().getCurrentLocation() != null) {
            localPoint = new LatLng(TouristsApplication.getInstance()
                    .getCurrentLocation().getLatitude(), TouristsApplication
                    .getInstance().getCurrentLocation().getLongitude());
        } else {
            double lat = PreferenceUtils.getFloat(context, "CURRENT_LAT", 0);
            double lon = PreferenceUtils.getFloat(context, "CURRENT_LON", 0);
            localPoint = new LatLng(lat, lon);
        }
    }

    /**
     * Runs on every bind. The tag is the item's index in the current data found with indexOf, so
     * it matches the list position that playVoice, expandItem and the numbering use.
     */
    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        List<MultiItemEntity> data = this.getData();
        helper.itemView.setTag(data.indexOf(item));
        // Item types other than 0, 1 and 2 bind nothing.
        switch (item.getItemType()) {
            case 0:
                bindScenicItem(helper, item);
                break;
            case 1:
                bindFreeSinghtView(helper, item);
                break;
            case 2:
                bindSwitchView(helper, item);
                break;
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }


    private void onFreeSinghtTap() {
        if (listener != null) {
            listener.onFreeSinghtClick();
        }
    }


    /**
     * Does nothing when group is null. tripDay and its free-sight list must be non-null, because
     * size() is called on them. Replaces the whole row list for the given day.
     */
    public void setData(List<ScenicSpotEntity> scenicSpots, int day, GroupEntity group, TripDaysEntity tripDay) {
        if (group != null) {
            this.groupId = group.getId();
            this.tripDay = tripDay;
            this.day = day;
            this.group = group;
            freeSinghtCount = tripDay.getFreeSinghtsScenicList().size();
            dayIndex = day;
            updateLocation();

            // Distances come only from the day's own spots, not headers or flights. An empty list
            // leaves any earlier entry for this day in place.
            if (scenicSpots != null && scenicSpots.size() > 0) {
                HashMap<ScenicSpotEntity, String[]> distanceMap = computeDistances(scenicSpots);
                map.put(day, distanceMap);
            }
            this.group = group;
            this.scenicSpots.clear();
            headerCount = 0;
            //添加集合点


            if (day == 1) {
                // Reads as (set time non-empty and not "0") or location non-empty; in either case
                // a meeting row is added.
                if (!TextUtils.isEmpty(group.getSetTime()) && !"0".equals(group.getSetTime()) || !TextUtils.isEmpty(group.getSetLocation())) {
                    ScenicSpotEntity endSpot = new ScenicSpotEntity();
                    endSpot.setEntityType(4);
                    this.scenicSpots.add(endSpot);
                }

                //添加出发航班
                List<ScenicSpotEntity> startFlightList = group.getStartFlightList();
                if (startFlightList != null && startFlightList.size() > 0) {
                    for (ScenicSpotEntity scenicSpotEntity : startFlightList) {
                        // Flights from the group are marked type 3 in place, so the group's own
                        // entities change.
                        scenicSpotEntity.setEntityType(3);
                        this.scenicSpots.add(scenicSpotEntity);
                    }
                }
            }

            // Counted after the day-1 header rows and before the day's spots are added.
            headerCount = this.scenicSpots.size();
            if (scenicSpots != null)
                this.scenicSpots.addAll(scenicSpots);
            //消除运行的语音.
            if (speech != null && STATE != 0) {
                // Pauses speech from the previous day. Setting playingPosition to -1 makes every
                // new row show the default icon.
                speech.pause();
                playingPosition = -1;
            }

            //添加返回机票
            if (day == lastDayIndex) {
                // Return flights go only on the last day and never on day 1.
                if (day != 1) {
                    List<ScenicSpotEntity> backFlightList = group.getBackFlightList();
                    if (backFlightList != null && backFlightList.size() > 0) {
                        for (ScenicSpotEntity scenicSpotEntity : backFlightList) {
                            scenicSpotEntity.setEntityType(3);
                            this.scenicSpots.add(scenicSpotEntity);
                        }
                    }
                }
            }

            // No highlight carries over to the new day's rows.
            expandedPosition = -1;


            List<MultiItemEntity> data = new ArrayList<>();
            data.addAll(this.scenicSpots);

            List<FreeSinghtScenicSpotEntity> freeSinghtList = tripDay.getFreeSinghtsScenicList();
            ChoosedFreeSinghtEntity choosedFreeSinght = tripDay.getChoosedFreeSinght();

            // The picker row is added at the end only when free sights exist and none has been
            // chosen; once one is chosen, the title row is inserted instead.
            if (freeSinghtList.size() > 0 && choosedFreeSinght == null) {
                //最后一条位置
                data.add(new SelectFreeSinghtEntity());
            }

            if (choosedFreeSinght != null) {
                int size = choosedFreeSinght.getFreeSinght().getSinghts().size();
                // The title goes just before the last `size` entries of the day's own spots, after
                // header rows and before return flights. Example: 6 entries with 2 chosen sights
                // puts it at index 4.
                int idx = headerCount + (scenicSpots != null ? scenicSpots.size() : 0) - size;
                // idx must lie within 0..data.size(); List.add throws otherwise, for example when
                // more sights are chosen than the day's rows can hold.
                data.add(idx, new FreeSinghtsTitleEntity());
            }

            // Replaces the adapter's data, so convert recomputes every tag from this new list.
            this.setNewData(data);

        }
    }


    /**
     * The position is a list index as stored in tags; the rebind makes that row's ll_bg fade in
     * and out once.
     */
    public void expandItem(int position) {
        expandedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Must be called before setData for the day to take effect.
     */
    public void setLastDayIndex(int lastDayIndex) {
        this.lastDayIndex = lastDayIndex;
    }

    /**
     * Stops the player only while it is running. A paused one is not stopped, but STATE 0 makes
     * the next tap call speak again.
     */
    public void stopVoice() {
        if (STATE == 2) {
            speech.stop();
        }
        if (currentVoiceView != null) {
            currentVoiceView.setImageResource(R.drawable.mygroup_voice_close);
        }
        STATE = 0;
    }


    /**
     * After release, voice taps and the pause in setData do nothing, because they check speech for
     * null.
     */
    public void release() {
        if (speech != null) {
            speech.release();
            speech = null;
        }
    }


    /**
     * 拓展点击事件接口
     */
    interface OnItemActionListener {

        /**
         * Fired by taps on type 1 and type 2 rows.
         */
        void onFreeSinghtClick();

        /**
         * Fired with the card's spot when its location icon is tapped.
         */
        void onLocationClick(ScenicSpotEntity entity);
    }
}
