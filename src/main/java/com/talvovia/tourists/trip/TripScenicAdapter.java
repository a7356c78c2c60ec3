/*
 * Builds and binds the list for one trip day. On day 1 the list can start with a gathering row
 * (type 4) and outbound flight rows (type 3); the day's spots follow; on the back-flight day,
 * return flights (type 3) come last. Each row is bound according to its entity type. Spot-to-spot
 * distances are cached per day, keyed by spot id, and measured from the current location. A shared
 * SpeechPlayer runs a three-state play, pause and idle cycle tied to one row position. updateData
 * must be called to fill the list, and release frees the player.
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

import com.baidu.mapapi.model.LatLng;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.DistanceUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.SpeechPlayer;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 景点信息数据与视图绑定的适配器
 */
@Deprecated
public class TripScenicAdapter extends SimpleRecyclerAdapter {

    /**
     * The day on which return flights are added after the spots. It stays 0 until setBackFlightDay
     * is called.
     */
    private int backFlightDay;
    /**
     * The starting point for the first spot's distance. It is refreshed in the constructor and on
     * every updateData call.
     */
    private LatLng localPoint;
    private List<ScenicSpotEntity> scenicSpots = new ArrayList<>();
    /**
     * The day currently shown, which is also the key into distanceCache. The value 1 enables the
     * gathering and outbound flight rows.
     */
    private int tripType;

    //当前正在播放的语音按钮
    private ImageView voiceIcon;

    //私有的语音播放器,单例
    private SpeechPlayer voicePlayer;
    //用于标识播放语音(0就是空的)
    private int voiceState = 0;
    /**
     * The row position whose text is playing or paused, or -1 for none. Each row's position tag is
     * compared with it when the row is bound.
     */
    private int playingPosition = -1;

    /**
     * The row whose highlight background fades in when bound, or -1 for none.
     */
    private int selectedPosition = -1;
    /**
     * The group from the last updateData call. Its id decides when the distance cache is cleared,
     * and it supplies the gathering place and time.
     */
    private GroupEntity group;
    //定位监听
    private LocationClickListener locationListener;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The number of rows placed before the day's spots, that is the gathering row plus outbound
     * flights. It is subtracted so spot numbering starts at 1. Example: gathering plus two flights
     * gives an offset of 3, so the row at position 3 shows "1".
     */
    private int flightOffset = 0;

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    //按天缓存，value是景区id对应的距离信息
    private HashMap<Integer, HashMap<String, String[]>> distanceCache = new HashMap<>();

    /**
     * 点击定位图标监听
     */
    interface LocationClickListener {
        /**
         * Called with the spot whose location icon was tapped.
         */
        void onLocationClick(ScenicSpotEntity spot);
    }

    /**
     * Registers one completion listener on the shared player. When playback ends, the listener
     * returns to idle, clears the playing row and restores the last icon. The current location is
     * read once here.
     */
    public TripScenicAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        if (voicePlayer == null) {
            voicePlayer = SpeechPlayer.getInstance(context.getApplicationContext());
            voicePlayer.setListener(new SpeechPlayer.PlaybackListener() {
                @Override
                public void onPlaybackComplete() {
                    voiceState = 0;
                    playingPosition = -1;
                    if (voiceIcon != null) {
                        voiceIcon.setImageResource(R.drawable.mygroup_trip_voice);
                    }

                }
            });
        }
        updateLocalPoint();
    }

    //计算每个景区与上一个景区(第一个与当前位置)的距离，key是景区id
    private HashMap<String, String[]> computeDistances(List<ScenicSpotEntity> scenicSpotEntities) {
        // Only spots whose latitude and longitude are both nonzero take part. The LinkedHashMap
        // keeps them in list order and records each one's index in the input list. Each entry
        // pairs a "previous" label with a distance string, built from the calculateDistance result
        // divided by 1000 and labelled km.
        Log.d("distance", "setScenicDistance ");
        double dis;
        HashMap<String, String[]> dises = new HashMap<>();
        LinkedHashMap<ScenicSpotEntity, Integer> scenicSpotIndex = new LinkedHashMap<>();
        if (localPoint == null || localPoint.latitude == 0 || localPoint.longitude == 0
                || localPoint.latitude == Double.MIN_VALUE || localPoint.longitude == Double.MIN_VALUE) {

        }

        for (int i = 0; i < scenicSpotEntities.size(); i++) {
            if (scenicSpotEntities.get(i).getLatitude() != 0 && scenicSpotEntities.get(i).getLongitude() != 0) {
                scenicSpotIndex.put(scenicSpotEntities.get(i), i);
            }
        }
        Set<ScenicSpotEntity> keySet = scenicSpotIndex.keySet();
        List<ScenicSpotEntity> scenicSpotEntityList = new ArrayList<>(keySet);
        for (int i = 0; i < scenicSpotEntityList.size(); i++) {
            if (i == 0) {
                if (localPoint != null) {
                    // The location counts as known unless both coordinates are 0 or both are
                    // Double.MIN_VALUE. When it is not known, the first kept spot gets no entry.
                    if ((localPoint.latitude != 0 || localPoint.longitude != 0)
                            && (localPoint.latitude != Double.MIN_VALUE || localPoint.longitude != Double.MIN_VALUE)) {
                        // The first kept spot is measured from the current location, and its label
                        // is "-1". Example: for spots A (no coordinates), B and C, B gets ["-1",
                        // distance from location].
                        dis = DistanceUtils.calculateDistance(
                                scenicSpotEntityList.get(i).getLatitude(),
                                scenicSpotEntityList.get(i).getLongitude(),
                                localPoint.latitude, localPoint.longitude);
                        double r = dis / 1000.0;
                        String[] lastInfo = new String[]{"-1", DistanceUtils.distanceFormat.format(r) + "km"};
                        dises.put(scenicSpotEntityList.get(i).getId(), lastInfo);
                        Log.d("distance", "scenicSpotEntities.get(i).getLatitude() = " + scenicSpotEntities.get(i).getLatitude());
                        Log.d("distance", "scenicSpotEntities.get(i).getLongitude() = " + scenicSpotEntities.get(i).getLongitude());
                        Log.d("distance", "localPoint.latitude = " + localPoint.latitude);
                        Log.d("distance", "localPoint.longitude = " + localPoint.longitude);
                    }
                }
            } else {
                {
                    // Each later kept spot is measured from the previous kept spot. Its label is
                    // that spot's 1-based index in the input list, so in the example above C gets
                    // ["2", distance from B].
                    dis = DistanceUtils.calculateDistance(
                            scenicSpotEntityList.get(i).getLatitude(),
                            scenicSpotEntityList.get(i).getLongitude(),
                            scenicSpotEntityList.get(i - 1).getLatitude(),
                            scenicSpotEntityList.get(i - 1).getLongitude());
                    double r = dis / 1000;
                    String[] lastInfo = new String[]{"" + (scenicSpotIndex.get(scenicSpotEntityList
                            .get(i - 1)) + 1),
                            DistanceUtils.distanceFormat.format(r) + "km"};
                    dises.put(scenicSpotEntityList.get(i).getId(), lastInfo);
                }
            }
        }
        return dises;
    }

    //渐显，结束后再渐隐
    private void showWithFade(final View view) {

        // Fades in over one second, then hands off to hideWithFade, so the highlight flashes once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideWithFade(view);
            }
        });
    }


    //给点击的语音按钮式样改变
    private void toggleVoice(final String detail, final int position, final ImageView voice) {

        // voiceState 0 is idle, 2 is playing and 1 is paused. Tapping the row that is playing
        // pauses it, and tapping the paused row resumes it. Any other tap, including a tap on a
        // different row, starts speaking this row's text. Example: tapping row 2 while row 5 plays
        // starts row 2 with state 2.
        if (voiceState == 0) {
            voicePlayer.speak(detail);
            voiceState = 2; // 正在播放
            voice.setImageResource(R.drawable.mygroup_voice_open);
        } else if (voiceState == 2 && playingPosition == position) {//正在播放停止
            voicePlayer.pause();
            voiceState = 1; // 暂停
            voice.setImageResource(R.drawable.mygroup_voice_close);
        } else if (voiceState == 1 && playingPosition == position) { // 暂停继续播放
            voicePlayer.resume();
            voiceState = 2; // 正在播放
            voice.setImageResource(R.drawable.mygroup_voice_open);
        } else {//点击了其他条目,重新开始播放
            voicePlayer.speak(detail);
            voiceState = 2; // 正在播放
            voice.setImageResource(R.drawable.mygroup_voice_open);
        }


        // This is recorded after the branches, so the checks above compare against the row that
        // was playing before.
        playingPosition = position;

        // Sets the previous row's icon to closed so only one row shows an active icon.
        if (voiceIcon != null && voiceIcon != voice) {
            voiceIcon.setImageResource(R.drawable.mygroup_voice_close);
        }
        voiceIcon = voice;
    }

    private void hideWithFade(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        view.startAnimation(alphaAnimation);
        // Clearing the selection as the fade-out starts stops later rebinds of that row from
        // flashing again.
        selectedPosition = -1;
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls stop only while playing; from the paused state it just returns to idle.
     */
    public void stopVoice() {
        if (voiceState == 2) {
            voicePlayer.stop();
        }
        if (voiceIcon != null) {
            voiceIcon.setImageResource(R.drawable.mygroup_voice_close);
        }
        voiceState = 0;
    }

    //更新当前位置
    private void updateLocalPoint() {
        // Prefers the application's live location and falls back to the saved coordinates. The
        // default of 0 there is treated as an unknown location by computeDistances.
        if (TouristsApplication.getInstance().getCurrentLocation() != null) {
            localPoint = new LatLng(TouristsApplication.getInstance()
                    .getCurrentLocation().getLatitude(),
                    TouristsApplication.getInstance().getCurrentLocation().getLongitude());
        } else {
            localPoint = new LatLng(PreferenceUtils.getFloat(context, "CURRENT_LAT", 0.0f),
                    PreferenceUtils.getFloat(context, "CURRENT_LON", 0.0f));
        }
    }


    /**
     * Only this row is rebound, which starts its fade in bindScenicSpot.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    public void setLocationListener(LocationClickListener locationListener) {
        this.locationListener = locationListener;
    }

    protected void bindScenicSpot(final CommonViewHolder holder, final ScenicSpotEntity spot) {
        // A tap opens the detail screen only for spot rows; traffic rows (3) and gathering rows
        // (4) ignore taps.
        holder.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spot != null && spot.getEntityType() != 3 && spot.getEntityType() != 4) {

                    Intent intent = new Intent(context, TripScenicDetailsActivity.class);
                    Bundle budle = new Bundle();
                    budle.putSerializable("scenicSpotEntity", spot);
                    intent.putExtras(budle);
                    context.startActivity(intent);
                }
            }
        });


        // Traffic row: start and end are each shown as a date plus a clock time, or as empty text
        // when missing. The "no message" note appears only when start time, end time and name are
        // all empty.
        if (spot.getEntityType() == 3) {
            holder.getView(R.id.rl_traffic).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_scenic).setVisibility(View.GONE);
            holder.getView(R.id.rl_set_message).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_traffic_name).setText(spot.getPlayname());
            if (!TextUtils.isEmpty(spot.getStarttime())) {
                String time = DateUtils.formatDate(spot.getStarttime(), dateFormat);
                String time2 = DateUtils.formatDate(spot.getStarttime(), timeFormat);
                holder.getTextView(R.id.tv_start_time).setText(time);
                holder.getTextView(R.id.tv_start_time_min).setText(time2);

            } else {
                holder.getTextView(R.id.tv_start_time_min).setText("");
                holder.getTextView(R.id.tv_start_time).setText("");
            }
            if (!TextUtils.isEmpty(spot.getEndtime())) {
                String time = DateUtils.formatDate(spot.getEndtime(), dateFormat);
                String time2 = DateUtils.formatDate(spot.getEndtime(), timeFormat);
                holder.getTextView(R.id.tv_end_time).setText(time);
                holder.getTextView(R.id.tv_end_time_min).setText(time2);
            } else {
                holder.getTextView(R.id.tv_end_time).setText("");
                holder.getTextView(R.id.tv_end_time_min).setText("");
            }
            holder.getTextView(R.id.tv_start_location).setText(spot.getStart());
            holder.getTextView(R.id.tv_end_location).setText(spot.getEnd());

            if (TextUtils.isEmpty(spot.getStarttime()) && TextUtils.isEmpty(spot.getEndtime()) && TextUtils.isEmpty(spot.getPlayname())) {
                holder.getTextView(R.id.tv_no_message).setVisibility(View.VISIBLE);
            } else {
                holder.getTextView(R.id.tv_no_message).setVisibility(View.GONE);
            }

        } else if (spot.getEntityType() == 4) {//集合信息
            holder.getView(R.id.rl_traffic).setVisibility(View.GONE);
            holder.getView(R.id.rl_scenic).setVisibility(View.GONE);
            holder.getView(R.id.rl_set_message).setVisibility(View.VISIBLE);
            // The group comes from the last updateData call. A set time of "0" leaves the time
            // text as it was.
            if (group != null) {
                holder.getTextView(R.id.tv_location).setText(group.getSetLocation());
                if (!"0".equals(group.getSetTime())) {
                    holder.getTextView(R.id.tv_set_time).setText(DateUtils.formatDate(group.getSetTime(), dateTimeFormat));
                }

            }
        } else {//景区
            holder.getView(R.id.rl_traffic).setVisibility(View.GONE);
            holder.getView(R.id.rl_set_message).setVisibility(View.GONE);
            holder.getView(R.id.rl_scenic).setVisibility(View.VISIBLE);

            // Falls back to getEname when getCname is empty.
            if (!TextUtils.isEmpty(spot.getCname())) {
                holder.getTextView(R.id.tv_senci_name).setText(spot.getCname());
            } else {
                holder.getTextView(R.id.tv_senci_name).setText(spot.getEname());
            }

            // Images are a comma-separated string, and only the first entry is loaded.
            if (!TextUtils.isEmpty(spot.getImages()) && spot.getImages().split(",").length > 0) {

                ImageLoader.loadImage(context, spot.getImages().split(",")[0],
                        holder.getImageView(R.id.iv_head), R.drawable.trip_no_sicen_image
                        , R.drawable.trip_no_sicen_image);
            } else {
                holder.getImageView(R.id.iv_head).setImageResource(R.drawable.trip_no_sicen_image);
            }

            // Type 1 writes a planned part-of-day label into tv_time while keeping it hidden. A
            // cached distance below then overwrites tv_time and makes it visible, for every spot
            // type.
            if (spot.getEntityType() == 1) {
                holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
                if (spot.getScenicType() != null) {
                    switch (spot.getScenicType()) {
                        case MORNING:
                            holder.getTextView(R.id.tv_time).setText("(计划上午)");
                            break;
                        case NOON:
                            holder.getTextView(R.id.tv_time).setText("(计划下午)");
                            break;
                        case NIGHT:
                            holder.getTextView(R.id.tv_time).setText("(计划晚上)");
                            break;
                        default:
                            break;
                    }

                }
            } else {
                holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
            }
            // Looks up this day's cache by spot id. There is no entry when the spot has no
            // coordinates, or when it is first and the location is unknown.
            String[] distance = distanceCache.containsKey(tripType) ? distanceCache.get(tripType).get(spot.getId()) : null;
            if (distance != null) {
                holder.getTextView(R.id.tv_time).setText(distance[1]);
                holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
            }


            try {
                if (holder.itemView.getTag() != null) {
                    // The shown number is the row tag plus 1 minus flightOffset. A parse failure
                    // is caught and leaves the old text.
                    holder.getTextView(R.id.tv_position).setText((Integer.parseInt(holder.itemView.getTag().toString()) + 1 - flightOffset)
                            + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only the playing row shows the open or closed icon; every other row shows the idle
            // icon.
            if (playingPosition == (Integer) holder.itemView.getTag()) {

                if (voiceState == 2) {
                    holder.getImageView(R.id.iv_voice).setImageResource(R.drawable.mygroup_voice_open);

                } else if (voiceState == 1) {
                    holder.getImageView(R.id.iv_voice).setImageResource(R.drawable.mygroup_voice_close);

                }
            } else {
                holder.getImageView(R.id.iv_voice).setImageResource(R.drawable.mygroup_trip_voice);

            }


            holder.getImageView(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voicePlayer != null) {
                        toggleVoice(spot.getDetail(), (Integer) holder.itemView.getTag(), (ImageView) v);
                        // Redraws every row so the icons match the new voice state.
                        notifyDataSetChanged();
                    }
                }
            });

            holder.getImageView(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locationListener != null) {
                        locationListener.onLocationClick(spot);
                    }
                }
            });

            // The selected row flashes its background; every other row hides it.
            if (selectedPosition == (Integer) holder.itemView.getTag()) {

                showWithFade(holder.getView(R.id.ll_bg));
            } else {
                holder.getView(R.id.ll_bg).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Object item) {
        bindScenicSpot(holder, (ScenicSpotEntity) item);
    }

    /**
     * Rebuilds the rows for a day. A null group leaves everything unchanged.
     */
    public void updateData(List<ScenicSpotEntity> items, int tripType, GroupEntity group) {
        if (group == null) {
            return;
        }
        //重置加载距离的缓存
        if (this.group != null && !group.getId().equals(this.group.getId())) {//行程id变了
            distanceCache.clear();
        }

        this.tripType = tripType;
        updateLocalPoint();
        // Distances are computed only from the day's spots, not from flights. They are computed
        // once per day and reused until the group id changes.
        if (!distanceCache.containsKey(tripType) && items != null && items.size() > 0) {
            distanceCache.put(tripType, computeDistances(items));
        }

        this.group = group;
        scenicSpots.clear();
        flightOffset = 0;
        // On day 1, a gathering row is added when the set time is non-empty and not "0", or when a
        // set location exists. Outbound flights follow and are retyped as 3.
        if (tripType == 1) {
            if ((!TextUtils.isEmpty(group.getSetTime()) && !"0".equals(group.getSetTime()))
                    || !TextUtils.isEmpty(group.getSetLocation())) {
                ScenicSpotEntity setMessage = new ScenicSpotEntity();
                setMessage.setEntityType(4);
                scenicSpots.add(setMessage);
            }
            List<ScenicSpotEntity> startFlightList = group.getStartFlightList();
            if (startFlightList != null && startFlightList.size() > 0) {
                for (ScenicSpotEntity scenicSpot : startFlightList) {
                    scenicSpot.setEntityType(3);
                    scenicSpots.add(scenicSpot);
                }
            }
        }
        // Taken before the spots are added, so it counts only the leading rows.
        flightOffset = scenicSpots.size();
        if (items != null) {
            scenicSpots.addAll(items);
        }
        //切换时暂停语音播放
        if (voicePlayer != null && voiceState != 0) {
            voicePlayer.pause();
            // With no playing row, no row shows the open or closed icon, and the next tap goes to
            // the restart branch of toggleVoice.
            playingPosition = -1;
        }

        if (tripType == backFlightDay) {//这是因为回程，必须放在景区后面，所以放到后面来填充
            // On day 1, return flights are not added even when the back-flight day is also 1.
            if (tripType != 1) {
                List<ScenicSpotEntity> backFlightList = group.getBackFlightList();
                if (backFlightList != null && backFlightList.size() > 0) {
                    for (ScenicSpotEntity scenicSpot : backFlightList) {
                        scenicSpot.setEntityType(3);
                        scenicSpots.add(scenicSpot);
                    }
                }
            }
        }

        // Clears the selection so the previous day's highlight does not flash on the new rows.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getScenicSpot(position);
    }

    /**
     * After this the player is null, so voice taps do nothing.
     */
    public void release() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    public void setBackFlightDay(int backFlightDay) {
        this.backFlightDay = backFlightDay;
    }

    public ScenicSpotEntity getScenicSpot(int position) {
        // The position indexes the combined list of leading rows, spots and return flights.
        return scenicSpots.get(position);
    }

    @Override
    public int getItemCount() {
        return scenicSpots.size();
    }
}
