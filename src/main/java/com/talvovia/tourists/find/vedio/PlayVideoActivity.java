/*
 * Plays the video whose location arrives as the "videoPath" intent extra in a JzvdStd player; a
 * missing or empty extra leaves the player unset. A back press goes to Jzvd first, and onPause
 * releases all Jzvd videos so playback does not continue after the screen loses focus.
 */
package com.talvovia.tourists.find.vedio;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.JzvdStd;
import cn.jzvd.Jzvd;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class PlayVideoActivity extends BaseActivity {
	private JzvdStd videoPlayer;

	@Override
	public void onBackPressed() {
		// When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_layout);
		videoPlayer = findViewById(R.id.videoplayer);
		if (getIntent().hasExtra("videoPath")&&!TextUtils.isEmpty(getIntent().getStringExtra("videoPath"))){
			String videoPath=getIntent().getStringExtra("videoPath");
			videoPlayer.setUp(videoPath,"",2);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Jzvd.releaseAllVideos();
	}

}
