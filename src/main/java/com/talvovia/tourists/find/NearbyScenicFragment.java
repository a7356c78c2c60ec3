/*
 * Lists scenic spots near the device's position, with a spinning icon to re-run location and
 * pull-to-refresh. The host activity does the locating: a click on the icon starts the spin and
 * calls its startLocation. The position comes back through onLocationReceived, which stops the
 * spin, stores the coordinates and requests nearby spots when an address came with them. The reply
 * handler of requestNearbyScenics computes each spot's distance from the stored coordinates and
 * hands the list to the adapter. setupRecyclerView must run before any reply or location arrives,
 * because both write to emptyText, which it creates.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.location.BDLocation;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;
import com.talvovia.tourists.utils.DistanceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.List;

public class NearbyScenicFragment extends Fragment {

  @BindView(R.id.tv_location)
  TextView tvLocation;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.iv_refresh_location)
  ImageView ivRefreshLocation;

  private Context context;
  private View rootView;
  private TextView emptyText;
  private NearbyScenicAdapter nearbyAdapter;
  /**
   * Set in onAttach by casting the context, so the fragment must be hosted by
   * ScenicListActivityNew.
   */
  private ScenicListActivityNew activity;

  /**
   * Both stay Double.MIN_VALUE until the first onLocationReceived.
   */
  private double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
  private RotateAnimation rotateAnimation;

  private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // The adapter's own data list is indexed by the clicked position to get the spot passed to
      // the details screen.
      ScenicSpotEntity entity = (ScenicSpotEntity) adapter.getData().get(position);
      Intent i = new Intent(context, TripScenicDetailsActivity.class);
      i.putExtra("scenicSpotEntity", entity);
      startActivity(i);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_nearby_scenic_fragment, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ButterKnife.bind(this, rootView);
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // Built with null data; the empty view created next carries emptyText, whose message later
    // replies and location results change.
    nearbyAdapter = new NearbyScenicAdapter(null);
    nearbyAdapter.setEmptyView(createEmptyView());
    recyclerView.setAdapter(nearbyAdapter);
    nearbyAdapter.setOnItemClickListener(itemClickListener);
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Refreshing needs a stored position; before the first location arrives it just stops the
        // spinner.
        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
          requestNearbyScenics(latitude, longitude);
        } else {
          swipeRefresh.setRefreshing(false);
        }
      }
    });
  }

  private void requestNearbyScenics(double latitude, double longitude) {
    WeakActivityListener listener = new WeakActivityListener(this.getActivity()) {
      public void handleResponse(String response) {
        super.onResponse(response);
        // The spinner is stopped for every reply; a non-zero result code changes nothing else.
        swipeRefresh.setRefreshing(false);
        if (TextUtils.isEmpty(response)) {
          ToastUtils.showToast(context, "获取数据出错");
        } else {
          if (JsonUtils.parseCode(response) == 0) {
            List<ScenicSpotEntity> scenicSpotEntityList = JsonUtils.parseList(JsonUtils.getDataField(response), ScenicSpotEntity.class);
            // Distances use the coordinates stored on the fragment, not the latitude and longitude
            // this request was sent with.
            calculateDistances(scenicSpotEntityList);
            nearbyAdapter.setNewData(scenicSpotEntityList);
            if (scenicSpotEntityList.isEmpty()) {
              emptyText.setText("您所在的位置暂无景点");
            }
          }
        }
      }

      @Override
      public void onResponse(Object o) {
        handleResponse((String) o);
      }
    };
    TouristApi.searchNearbySights(context, latitude, longitude, listener);
  }

  private void calculateDistances(List<ScenicSpotEntity> scenicSpotEntityList) {
    for (ScenicSpotEntity entity : scenicSpotEntityList) {
      double lng = entity.getLongitude();
      double lat = entity.getLatitude();
      // Stores calculateDistance's result divided by 1000, so a result of 2500 becomes 2.5.
      entity.setDistance(DistanceUtils.calculateDistance(this.latitude, this.longitude, lat, lng) / 1000.0);
    }
  }

  private View createEmptyView() {
    View emptyView = LayoutInflater.from(context).inflate(R.layout.item_nearby_scenic_rv_empty, null);
    emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
    return emptyView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    this.activity=(ScenicListActivityNew)context;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears any running spin and refresh spinner as the fragment goes away.
    ivRefreshLocation.clearAnimation();
    swipeRefresh.setRefreshing(false);
  }

  private void startRefreshAnimation() {
    rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(1000);
    // A repeat count of -1 spins without end, one turn per second around the icon's centre, until
    // stopRefreshAnimation clears it.
    rotateAnimation.setRepeatCount(-1);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    ivRefreshLocation.startAnimation(rotateAnimation);
  }

  private void stopRefreshAnimation() {
    ivRefreshLocation.clearAnimation();
  }

  public void onLocationReceived(BDLocation bdLocation) {
    stopRefreshAnimation();
    // A null location only stops the spin and leaves the old coordinates and texts in place.
    if (bdLocation != null) {
      latitude = bdLocation.getLatitude();
      longitude = bdLocation.getLongitude();
      String address = bdLocation.getAddrStr();
      Log.e("Nearby", "onReceiveLocation: " + "lat: " + latitude + ", lng: " + longitude + " , address: " + address);
      // The coordinates are stored even when this check fails, so a later pull-to-refresh can
      // still request with them.
      if (latitude != Double.MIN_VALUE && !TextUtils.isEmpty(address)) {
        tvLocation.setText(address);
        requestNearbyScenics(latitude, longitude);
      } else {
        tvLocation.setText("获取定位失败");
        emptyText.setText("暂未获取到您的位置");
      }

    }
  }

  @OnClick(R.id.iv_refresh_location)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_refresh_location:
        startRefreshAnimation();
        // The spin runs until the activity delivers a result to onLocationReceived.
        activity.startLocation();
        break;
    }
  }

}
