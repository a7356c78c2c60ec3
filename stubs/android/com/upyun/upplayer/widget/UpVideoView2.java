// Stand-in for the UpYun player's UpVideoView2 (com.upyun.upplayer.widget), which no registry
// serves: Android's VideoView plays the path given to setVideoPath; release(boolean) stops it and
// frees its player. Usable from XML layouts as com.upyun.upplayer.widget.UpVideoView2.
package com.upyun.upplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UpVideoView2 extends VideoView {

	public UpVideoView2(Context context) {
		super(context);
	}

	public UpVideoView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The target state is always cleared by stopPlayback, whatever clearTargetState says. */
	public void release(boolean clearTargetState) {
		stopPlayback();
	}
}
