/*
 * Records a short camera clip with the TuSDK recorder, plays it back, and lets the user pass the
 * saved file on to CreateVideoDynamicActivity. onCreate binds the views, builds the recorder over
 * cameraView, and gives the circular progress view a 10000 ms countdown that matches the
 * recorder's 10000 ms recording limit. Pressing the progress view starts recording, and releasing
 * it or letting the countdown run out stops and finishes it. The recorder then calls
 * onMovieRecordComplete, which stores the file path and swaps the camera preview for the
 * UpVideoView2 player. Camera capture follows the lifecycle: it starts in onResume, pauses in
 * onPause, and is stopped and destroyed in onDestroy.
 */
package com.talvovia.tourists.find.vedio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.find.dynamic.CreateVideoDynamicActivity;
import com.talvovia.tourists.view.CiclePercentView;
import com.upyun.upplayer.widget.UpVideoView2;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.encoder.video.TuSDKVideoEncoderSetting;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.ContextUtils;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.TuSDKRecordVideoCamera;
import org.lasque.tusdk.core.video.TuSDKVideoCaptureSetting;
import org.lasque.tusdk.core.video.TuSDKVideoResult;
import org.lasque.tusdk.core.view.TuSdkViewHelper;

public class MovieRecordActivity extends BaseActivity implements TuSDKRecordVideoCamera.TuSDKRecordVideoCameraDelegate {
	/**
	 * Created in setupRecorder during onCreate; every use below still checks for null before
	 * calling it.
	 */
	protected TuSDKRecordVideoCamera recorder;
	@BindView(R.id.iv_camar_change)
	ImageView ivCamarChange;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.iv_record)
	ImageView ivRecord;
	@BindView(R.id.lsq_cameraView)
	RelativeLayout cameraView;
	@BindView(R.id.upVideoView)
	UpVideoView2 upVideoView;
	@BindView(R.id.iv_upload)
	ImageView iv_upload;
	@BindView(R.id.percentview)
	CiclePercentView percentview;
	/**
	 * Stays null until a recording completes, so the upload click forwards null as the extra if no
	 * recording has finished.
	 */
	private String recordedPath;
	@BindView(R.id.back)
	ImageView back;

	/**
	 * One handler serves all four clickable views; back and iv_back both just close the screen.
	 */
	@OnClick({R.id.iv_camar_change, R.id.iv_back, R.id.iv_upload, R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_camar_change:
				if (recorder != null) {
					recorder.rotateCamera();
				}
				break;
			case R.id.back:
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_upload:
				Intent intent = new Intent(this, CreateVideoDynamicActivity.class);
				intent.putExtra("videoPath", recordedPath);
				startActivity(intent);
				// Finishing after starting the next screen takes this recorder out of the back
				// stack, so pressing back there does not return here.
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_record_layout);
		// Binding must come before setupRecorder, because the recorder is built on cameraView and
		// would otherwise get a null container.
		ButterKnife.bind(this);
		setupRecorder();
		// The countdown is in milliseconds and equals setMaxRecordingTime(10000), so the ring's
		// timeout and the recorder's limit end together.
		percentview.setCountdownTime(10000);
		setupRecordTouch();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			recorder.stopCameraCapture();
			recorder.destroy();
		}
		// The player is released even when nothing was ever played in it.
		upVideoView.release(true);
	}

	@Override
	public void onMovieRecordComplete(TuSDKVideoResult TuSDKVideoResult) {
		// 录制结果保存路径
		Log.d("TuSDKVideoResult", "TuSDKVideoResult == " + TuSDKVideoResult.videoPath.getAbsolutePath());
		// The path is stored before the screen switches, so the upload button can forward it.
		recordedPath=TuSDKVideoResult.videoPath.getAbsolutePath();
		showRecordedVideo(TuSDKVideoResult.videoPath.getAbsolutePath());
	}

	@Override
	public void onMovieRecordFailed(TuSDKRecordVideoCamera.RecordError error) {

	}

	@Override
	public void onMovieRecordProgressChanged(float duration, float progress) {

	}

	@Override
	public void onMovieRecordStateChanged(TuSDKRecordVideoCamera.RecordState state) {

	}

	private void showRecordedVideo(String videoPath) {
		// An empty path leaves the camera preview and record controls as they were.
		if (TextUtils.isEmpty(videoPath)) return;
		this.ivRecord.setVisibility(View.GONE);
		cameraView.setVisibility(View.GONE);
		upVideoView.setVisibility(View.VISIBLE);
		// Capture stops while the clip plays so the camera stops producing frames behind the
		// hidden preview.
		if (recorder != null) {
			recorder.stopCameraCapture(); // 停止摄像头数据采集
		}
		upVideoView.setVideoPath(videoPath);
		upVideoView.start();

		iv_upload.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		percentview.setVisibility(View.GONE);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (recorder != null)
			recorder.pauseCameraCapture();

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (recorder != null)
				recorder.startCameraCapture();
		} catch (Exception e) {
			// Any failure to start capture is reported as a denied camera permission, with the app
			// name inserted into the TuSDK message string.
			String alertMsg = TuSdkContext.getString("lsq_camera_permission_denied", new Object[]{ContextUtils.getAppName(this)});
			TuSdkViewHelper.alert(null, this, TuSdkContext.getString("lsq_camera_denied_title"), alertMsg, TuSdkContext.getString("lsq_button_close"), null);
		}
	}

	protected void setupRecorder() {
		TuSDKVideoCaptureSetting captureSetting = new TuSDKVideoCaptureSetting();
		captureSetting.fps = 30;
		captureSetting.videoAVCodecType = TuSDKVideoCaptureSetting.AVCodecType.HW_CODEC;
		captureSetting.facing = CameraConfigs.CameraFacing.Back;
		recorder = new TuSDKRecordVideoCamera(this, captureSetting, cameraView);
		recorder.setEnableLiveSticker(true);
		recorder.setEnableBeauty(true);
		recorder.setDisableContinueFoucs(true);
		recorder.setAntibandingMode(CameraConfigs.CameraAntibanding.Auto);
		recorder.initOutputSettings();
		recorder.setVideoDelegate(this);
		// 设置最大录制时间
		recorder.setMaxRecordingTime(10000);
		recorder.setRecordMode(TuSDKRecordVideoCamera.RecordMode.Normal);
		//预览比例
		recorder.setPreviewRatio(1.0F);

		TuSdkSize supportSize =TuSdkContext.getDisplaySize();

		TuSDKVideoEncoderSetting setting = TuSDKVideoEncoderSetting.getDefaultRecordSetting();
		// The encoder records at half the display size in each dimension, using integer division;
		// a 1080x1920 display gives 540x960, and an odd width of 1081 also gives 540.
		setting.videoSize = TuSdkSize.create(supportSize.width / 2, supportSize.height / 2);
		recorder.setVideoEncoderSetting(setting);

	}

	private void setupRecordTouch(){
		percentview.setTouchListner(new CiclePercentView.TouchListener() {
			@Override
			public void onActionDown() {
				Log.d("TuSDKVideoResult", "actionDown ");
				// The isRecording check keeps a second press from starting a recording that is
				// already running.
				if (recorder != null && !recorder.isRecording())recorder.startRecording();
			}

			@Override
			public void onActionUp() {
				if (recorder != null && recorder.isRecording()){
					Log.d("TuSDKVideoResult", "actionUp ");
					// Stop is followed by finish so the clip is finalized; its result reaches this
					// activity only through the delegate set in setupRecorder.
					recorder.stopRecording();
					recorder.finishRecording();
				}
			}

			@Override
			public void onTimeout() {
				// The timeout takes the same path as release, and because of the isRecording guard
				// only the first of the two to arrive finishes the recording.
				if (recorder != null && recorder.isRecording()){
					Log.d("TuSDKVideoResult", "timeOut ");
					recorder.stopRecording();
					recorder.finishRecording();
				}
			}
		});
	}
}
