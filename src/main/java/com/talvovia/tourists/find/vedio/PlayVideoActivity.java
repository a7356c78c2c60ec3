package com.talvovia.tourists.find.vedio;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.JzvdStd;
import cn.jzvd.h;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class PlayVideoActivity extends BaseActivity {
	private JzvdStd videoPlayer;

	@Override
	public void onBackPressed() {
		// When h.b() returns true, the back press is consumed and the activity stays open.
		if (h.b()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_layout);
		videoPlayer = findViewById(R.id.videoplayer);
		// With no path, or an empty one, the player is left without a source.
		if (getIntent().hasExtra("videoPath")&&!TextUtils.isEmpty(getIntent().getStringExtra("videoPath"))){
			String videoPath=getIntent().getStringExtra("videoPath");
			videoPlayer.setUp(videoPath,"",2);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		h.a();
	}

}
