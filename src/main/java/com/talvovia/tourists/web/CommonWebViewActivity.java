/*
 * Shows a WebFragment inside R.id.containt_web and hands it all intent extras as arguments when a
 * "url" extra is present. Without that extra it shows an error toast instead. When the intent
 * carries a "trvale" extra, each pause records the span from startTime to now under the code "11".
 */
package com.talvovia.tourists.web;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;

public class CommonWebViewActivity extends BaseActivity
{
   private WebFragment webFragment;
   
   private void showWebFragment()
   {
      webFragment = new WebFragment();
      // Without a "url" extra no fragment is attached, though webFragment still holds the new,
      // unattached instance.
      if (getIntent().hasExtra("url")) {
         webFragment.setArguments(getIntent().getExtras());
         getSupportFragmentManager().beginTransaction().add(R.id.containt_web, webFragment).commit();
      } else {
         ToastUtils.showToast(this, "数据出错请稍后再试");
      }
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.common_web_layout);
      ButterKnife.bind(this);
      showWebFragment();
   }
   
   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      if (webFragment != null) {
         getSupportFragmentManager().beginTransaction().remove(webFragment);
         webFragment = null;
      }
   }
   
   @Override
   protected void onPause()
   {
      super.onPause();
      if (getIntent().hasExtra("trvale"))
         UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "11");
   }
   
   @Override
   protected void onResume()
   {
      super.onResume();
   }
}
