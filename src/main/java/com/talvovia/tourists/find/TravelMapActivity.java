/*
 * Shows TripFragmentV1 in fl_container with the intent extras as its arguments, and sends the back
 * key to that fragment instead of using the default handling.
 */
package com.talvovia.tourists.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.trip.TripFragmentV1;

import java.util.Collection;

public class TravelMapActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_map_actiivty);

        Bundle bundle = getIntent().getExtras();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TripFragmentV1 tripFragment = new TripFragmentV1();
        tripFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_container, tripFragment);
        fragmentTransaction.commit();
    }

    /**
     * super is not called, so this method never finishes the activity by itself; each attached
     * TripFragmentV1 receives the event, and because instanceof is false for null, any null entry
     * in the list is skipped.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Collection<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TripFragmentV1) {
                ((TripFragmentV1) fragment).onBackPressed();
            }

        }
    }
}
