/*
 * Wraps every subclass layout inside a shared drawer shell. The shell is inflated first, the
 * subclass layout is added under flContentRoot, and only then does ButterKnife bind, so bound
 * fields can reach views from both layouts.
 */
package com.talvovia.tourists.baseUi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.talvovia.tourists.R;

public class BaseDrawerActivity extends BaseActivity {

    //用于在baseActivity中绑定控件
    @Override
    public void setContentView(int layoutResID) {
        super.setContentViewWithoutInject(R.layout.base_drawer_fragment_layout);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.flContentRoot);

        LayoutInflater factory = LayoutInflater.from(this);
        factory.inflate(layoutResID, rootView, true);
        ButterKnife.bind(this);



    }
}
