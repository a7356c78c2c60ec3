/*
 * Binds one trip day's scenic spots to cards showing a name, the first image, a running number,
 * the distance from the previous spot, a speech button and a location button. refreshData is the
 * entry point: it reads the current location, computes distances once per day index into
 * distanceCache, pauses speech and hands the adapter a fresh copy of the list. Playback is tracked
 * by voiceState, playingPosition and currentVoiceView, which toggleVoice, the player's completion
 * listener and stopVoice all update. highlightItem makes a single card fade in and then out.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.baidu.mapapi.model.LatLng;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.utils.DistanceUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.SpeechPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

class ScenicSpotAdapter extends BaseQuickAdapter<ScenicSpotEntity, BaseViewHolder> {
    private GroupEntity group;
    private OnLocationClickListener locationListener;
    private ImageView currentVoiceView;
    /**
     * Adapter position of the card that should flash; -1 means none, and fadeOut resets it to -1
     * after one flash.
     */
    private int highlightedPosition = -1;
    /**
     * For each day index, maps every spot to a pair: the previous spot's 1-based position (or
     * "-1"), then the formatted distance. refreshData fills it once per day and never recomputes
     * that day, even if the location changes.
     */
    private HashMap<Integer, HashMap<ScenicSpotEntity, String[]>> distanceCache = new HashMap<>();
    private List<ScenicSpotEntity> scenicSpots = new ArrayList<>();
    private LatLng localPoint;
    /**
     * Subtracted from each card's 1-based number; nothing in this class assigns it, so numbers
     * start at 1.
     */
    private int dayOffset = 0;
    /**
     * 0 means idle, 1 paused and 2 speaking; paired with playingPosition, the adapter position
     * being spoken or paused.
     */
    private int voiceState = 0;
    private int playingPosition = -1;
    private SpeechPlayer voicePlayer;
    private int dayIndex;
    private Context context;

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public ScenicSpotAdapter(Context context, List<ScenicSpotEntity> scenicSpotEntities) {
        super(R.layout.item_free_singht_scenic_rv, scenicSpotEntities);
        this.context = context;
        if (voicePlayer == null) {
            // The completion listener below returns the adapter to idle and resets the last tapped
            // icon to the default speaker drawable.
            voicePlayer = SpeechPlayer.getInstance(this.context.getApplicationContext());
            voicePlayer.setListener(new SpeechPlayer.PlaybackListener() {
                @Override
                public void onPlaybackComplete() {
                    voiceState = 0;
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
     * Advances playback for a tapped card. Idle: speak. Same card speaking: pause. Same card
     * paused: resume. Any other case starts the new text, for example tapping card 5 while card 2
     * speaks. The previous card's icon switches to the closed drawable and the tapped card becomes
     * current.
     */
    private void toggleVoice(String text, int position, ImageView voiceView) {
        if (voiceState == 0) {
            voicePlayer.speak(text);
            voiceState = 2;
            voiceView.setImageResource(R.drawable.mygroup_voice_open);
        } else if (voiceState == 2 && playingPosition == position) {
            voicePlayer.pause();
            voiceState = 1;
            voiceView.setImageResource(R.drawable.mygroup_voice_close);
        } else if (voiceState == 1 && playingPosition == position) {
            voicePlayer.resume();
            voiceState = 2;
            voiceView.setImageResource(R.drawable.mygroup_voice_open);
        } else {
            voicePlayer.speak(text);
            voiceState = 2;
            voiceView.setImageResource(R.drawable.mygroup_voice_open);
        }
        playingPosition = position;
        if (currentVoiceView != null && currentVoiceView != voiceView) {
            currentVoiceView.setImageResource(R.drawable.mygroup_voice_close);
        }
        currentVoiceView = voiceView;
    }

    /**
     * Builds the distance labels for one day. Spots with a zero latitude or a zero longitude are
     * skipped. The first remaining spot is measured from the user's location and each later one
     * from the remaining spot before it.
     */
    private HashMap<ScenicSpotEntity, String[]> calculateDistances(List<ScenicSpotEntity> spots) {
        Log.d("distance", "setScenicDistance ");
        HashMap<ScenicSpotEntity, String[]> distanceMap = new HashMap<>();

        // 坐标有效的景点及其在列表中的下标
        LinkedHashMap<ScenicSpotEntity, Integer> dayScenicSpots = new LinkedHashMap<>();

        // 筛选坐标有效的景点
        for (int i = 0; i < spots.size(); i++) {
            if (spots.get(i).getLatitude() != 0 && spots.get(i).getLongitude() != 0) {
                // The LinkedHashMap keeps list order and remembers each spot's original index; a
                // spot equal to an earlier one overwrites that index but keeps its first place.
                dayScenicSpots.put(spots.get(i), i);
            }
        }

        // 计算距离
        Set<ScenicSpotEntity> spotSet = dayScenicSpots.keySet();
        List<ScenicSpotEntity> spotList = new ArrayList<>(spotSet);

        for (int i = 0; i < spotList.size(); i++) {
            if (i == 0) {
                // The location counts as known only when its coordinates are not both 0 and not
                // both Double.MIN_VALUE. With an unknown location the first spot gets no entry,
                // and its card shows no distance.
                if ((localPoint != null && (localPoint.latitude != 0 || localPoint.longitude != 0) &&
                        (localPoint.latitude != Double.MIN_VALUE || localPoint.longitude != Double.MIN_VALUE))) {
                    double distance = DistanceUtils.calculateDistance(spotList.get(i).getLatitude(), spotList.get(i).getLongitude(), localPoint.latitude, localPoint.longitude);
                    distance = distance / 1000;
                    String[] positionAndDistance = {"-1", DistanceUtils.distanceFormat.format(distance) + "km"};
                    distanceMap.put(spotList.get(i), positionAndDistance);
                    Log.d("distance", "scenicSpotEntities.get(i).getLatitude() = " + spots.get(i).getLatitude());
                    Log.d("distance", "scenicSpotEntities.get(i).getLongitude() = " + spots.get(i).getLongitude());
                    Log.d("distance", "localPoint.latitude = " + localPoint.latitude);
                    Log.d("distance", "localPoint.longitude = " + localPoint.longitude);
                }
            } else {
                ScenicSpotEntity previous = spotList.get(i - 1);
                double distance = DistanceUtils.calculateDistance(spotList.get(i).getLatitude(), spotList.get(i).getLongitude(), previous.getLatitude(), previous.getLongitude());
                distance = distance / 1000;
                // The first element is the previous spot's original index plus one: valid spots at
                // indices 1 and 3 give the spot at 3 the pair {"2", distance + "km"}. Only the
                // second element is read by convert.
                String[] positionAndDistance = {(dayScenicSpots.get(previous) + 1) + "", DistanceUtils.distanceFormat.format(distance) + "km"};
                distanceMap.put(spotList.get(i), positionAndDistance);
            }
        }

        return distanceMap;
    }

    /**
     * Makes the target visible and fades it in over one second; when that ends, fadeOut fades it
     * back out, so one call gives a single flash.
     */
    private void fadeIn(final View target) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        target.setVisibility(View.VISIBLE);
        target.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOut(target);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void fadeOut(final View target) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        target.startAnimation(animation);
        // Cleared as the fade-out starts, so rebinding the same card does not start another flash.
        highlightedPosition = -1;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ScenicSpotEntity spot) {
        // The tag holds the spot's index in the adapter data, found with indexOf, so two equal
        // spots share the first one's index. Numbering, voice state and highlighting below all
        // compare against this tag.
        int tagPosition = getData().indexOf(spot);
        helper.itemView.setTag(tagPosition);
        helper.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entity types 3 and 4 do not open TripScenicDetailsActivity; other cards pass the
                // spot to it as a Serializable extra.
                if (spot != null && spot.getEntityType() != 3 &&
                        spot.getEntityType() != 4) {
                    Intent intent = new Intent(context, TripScenicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("scenicSpotEntity", spot);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        helper.getView(R.id.rl_scenic).setVisibility(View.VISIBLE);


        if (!TextUtils.isEmpty(spot.getCname())) {
            ((TextView) helper.getView(R.id.tv_senci_name)).setText(spot.getCname());
        } else {
            ((TextView) helper.getView(R.id.tv_senci_name)).setText(spot.getEname());
        }
        // Only the first comma-separated image is shown; a string like "," splits into an empty
        // array and falls back to trip_no_sicen_image.
        if (!TextUtils.isEmpty(spot.getImages()) && spot.getImages().split(",").length > 0) {
            ImageLoader.loadImage(context, spot.getImages().split(",")[0],
                    (ImageView) helper.getView(R.id.iv_head), R.drawable.trip_no_sicen_image, R.drawable.trip_no_sicen_image);
        } else {
            ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.drawable.trip_no_sicen_image);
        }
        // tv_time is hidden in both branches. The planned-time text written for type 1 stays
        // invisible unless a cached distance below replaces it and shows the view.
        if (spot.getEntityType() == 1) {
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
            if (spot.getScenicType() != null) {
                switch (spot.getScenicType()) {
                    case MORNING:
                        ((TextView) helper.getView(R.id.tv_time)).setText("(计划上午)");
                        break;
                    case NOON:
                        ((TextView) helper.getView(R.id.tv_time)).setText("(计划下午)");
                        break;
                    case NIGHT:
                        ((TextView) helper.getView(R.id.tv_time)).setText("(计划晚上)");
                        break;
                }
            }

        } else {
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
        }
        // tv_time stays hidden when there is no cache for this day or no entry for the spot,
        // either because it has no coordinates or because it is the first spot and no location is
        // known.
        String[] distance = distanceCache.containsKey(dayIndex) ? distanceCache.get(dayIndex).get(spot) : null;
        if (distance != null) {
            ((TextView) helper.getView(R.id.tv_time)).setText(distance[1]);
            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        }

        try {
            // Tag 0 shows as 1 and tag 4 as 5, minus dayOffset.
            if (helper.itemView.getTag() != null) {
                ((TextView) helper.getView(R.id.tv_position)).setText("" + (Integer.parseInt(helper.itemView.getTag().toString()) + 1 - dayOffset));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the playing card shows the open or closed icon; every other card is reset to the
        // default icon, which matters because rows are recycled.
        if (playingPosition == (Integer) helper.itemView.getTag()) {
            if (voiceState == 2) {
                ((ImageView) helper.getView(R.id.iv_voice)).setImageResource(R.drawable.mygroup_voice_open);
            } else if (voiceState == 1) {
                ((ImageView) helper.getView(R.id.iv_voice)).setImageResource(R.drawable.mygroup_voice_close);
            }
        } else {
            ((ImageView) helper.getView(R.id.iv_voice)).setImageResource(R.drawable.mygroup_trip_voice);
        }

        helper.getView(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicePlayer == null)
                    return;
                toggleVoice(spot.getDetail(), (Integer) helper.itemView.getTag(), (ImageView) v);
                // Rebinds all rows so the icons on other cards follow the new playingPosition.
                notifyDataSetChanged();
            }
        });

        helper.getView(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationListener != null) {
                    locationListener.onLocationClick(spot);
                }
            }
        });

        // Rows that are not highlighted must hide ll_bg, because a recycled view may still show it
        // from an earlier flash.
        if (highlightedPosition == (Integer) helper.itemView.getTag()) {
            fadeIn(helper.getView(R.id.ll_bg));
        } else {
            helper.getView(R.id.ll_bg).setVisibility(View.GONE);
        }
    }

    interface OnLocationClickListener {
        void onLocationClick(ScenicSpotEntity sceincSpotEntity);
    }

    public void setLocationListener(OnLocationClickListener listener) {
        this.locationListener = listener;
    }

    /**
     * Switches the list to another day, and a null group changes nothing. Distances are computed
     * only the first time a day index arrives with a non-empty list. An empty list caches nothing,
     * so a later call for that day still computes them.
     */
    public void refreshData(List<ScenicSpotEntity> scenicSpotEntityList, int dayIndex,GroupEntity group,TripDaysEntity daysEntity) {
        if (group == null)
            return;
        this.dayIndex = dayIndex;

        // The location is refreshed before the distance step, so a new day's first spot is
        // measured from the latest position.
        updateLocation();

        if (!distanceCache.containsKey(dayIndex)) {
            if (scenicSpotEntityList != null && scenicSpotEntityList.size() > 0) {
                HashMap<ScenicSpotEntity, String[]> distanceArray = calculateDistances(scenicSpotEntityList);
                distanceCache.put(dayIndex, distanceArray);
            }
        }

        this.group = group;

        scenicSpots.clear();
        if (scenicSpotEntityList != null) {
            scenicSpots.addAll(scenicSpotEntityList);
        }
        // Speech from the previous day is paused and playingPosition is cleared, so no card in the
        // new list shows as playing.
        if (voicePlayer != null && voiceState != 0) {
            voicePlayer.pause();
            playingPosition = -1;
        }
        highlightedPosition = -1;
        setNewData(scenicSpots);
    }

    /**
     * Prefers the application's live location; otherwise it uses the stored CURRENT_LAT and
     * CURRENT_LON floats. With none stored it yields (0, 0), which calculateDistances treats as
     * unknown.
     */
    private void updateLocation() {
        if (TouristsApplication.getInstance().getCurrentLocation() != null) {
            localPoint = new LatLng(TouristsApplication.getInstance().getCurrentLocation().getLatitude(),
                    TouristsApplication.getInstance().getCurrentLocation().getLongitude());
        } else {
                localPoint = new LatLng(PreferenceUtils.getFloat(context, "CURRENT_LAT", 0.0F),
                        PreferenceUtils.getFloat(context, "CURRENT_LON", 0.0F));
        }
    }

    /**
     * Rebinding the row makes convert call fadeIn for it.
     */
    public void highlightItem(int position) {
        highlightedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Only a speaking player is told to stop; a paused one is just marked idle. The current icon
     * switches to the closed drawable.
     */
    public void stopVoice() {
        if (voiceState == 2) {
            voicePlayer.stop();
        }
        if (currentVoiceView != null) {
            currentVoiceView.setImageResource(R.drawable.mygroup_voice_close);
        }
        voiceState = 0;
    }
}
