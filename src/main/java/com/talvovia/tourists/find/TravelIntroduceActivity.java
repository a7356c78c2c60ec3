/*
 * Hosts TripIntroduceFragment in the fl_container slot and hands it the launching intent's extras
 * unchanged as its arguments.
 */
package com.talvovia.tourists.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.trip.TripIntroduceFragment;

public class TravelIntroduceActivity extends BaseActivity{

    /**
     * These fields are package-private rather than private so that
     * TravelIntroduceActivity_ViewBinding, in the same package, can assign them.
     */
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_introduce);


        Intent intent = getIntent();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TripIntroduceFragment fragment = new TripIntroduceFragment();
        // If the activity was started without extras, getExtras returns null and the fragment gets
        // no arguments.
        fragment.setArguments( intent.getExtras());
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commit();
    }

}
