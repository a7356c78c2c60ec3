// Stand-in for TuSDK's TuSDKRecordVideoCamera (org.lasque.tusdk.core.utils.hardware), which no
// registry serves. The camera is a device: this plain stand-in puts a black preview view into the
// holder, starts capture only with the CAMERA permission (else throws), and times a recording
// (progress every 100 ms, finished by itself at the maximum time). finishRecording writes the
// result file (empty: no frames are captured) under the app's external Movies folder (else its
// cache folder) and hands it to the delegate. Beauty, stickers, focus, antibanding, preview ratio
// and encoder settings are kept only.
package org.lasque.tusdk.core.utils.hardware;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.encoder.video.TuSDKVideoEncoderSetting;
import org.lasque.tusdk.core.video.TuSDKVideoCaptureSetting;
import org.lasque.tusdk.core.video.TuSDKVideoResult;

import java.io.File;
import java.io.IOException;

public class TuSDKRecordVideoCamera {

	public interface TuSDKRecordVideoCameraDelegate {
		void onMovieRecordComplete(TuSDKVideoResult result);

		void onMovieRecordProgressChanged(float duration, float progress);

		void onMovieRecordStateChanged(RecordState state);

		void onMovieRecordFailed(RecordError error);
	}

	public enum RecordMode {
		Normal, Keep
	}

	public enum RecordState {
		Recording, Paused, Saving, RecordCompleted, Canceled
	}

	public enum RecordError {
		Unknown, InvalidRecordingTime, SaveFailed
	}

	private static final long PROGRESS_INTERVAL_MS = 100;

	private final Context context;
	private final TuSDKVideoCaptureSetting captureSetting;
	private final RelativeLayout holder;
	private final View preview;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TuSDKRecordVideoCameraDelegate delegate;
	private CameraConfigs.CameraFacing facing;
	private CameraConfigs.CameraAntibanding antibanding;
	private RecordMode recordMode = RecordMode.Normal;
	private TuSDKVideoEncoderSetting encoderSetting = TuSDKVideoEncoderSetting.getDefaultRecordSetting();
	private boolean liveSticker;
	private boolean beauty;
	private boolean disableContinueFocus;
	private float previewRatio;
	private int maxRecordingTime;
	private boolean capturing;
	private boolean recording;
	private long recordingStart;
	private long recordedMs;

	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			long elapsed = recordedMs + SystemClock.uptimeMillis() - recordingStart;
			if (maxRecordingTime > 0 && elapsed >= maxRecordingTime) {
				finishRecording();
				return;
			}
			if (delegate != null) {
				delegate.onMovieRecordProgressChanged(elapsed / 1000f, maxRecordingTime > 0 ? (float) elapsed / maxRecordingTime : 0f);
			}
			handler.postDelayed(this, PROGRESS_INTERVAL_MS);
		}
	};

	public TuSDKRecordVideoCamera(Context context, TuSDKVideoCaptureSetting captureSetting, RelativeLayout holder) {
		this.context = context;
		this.captureSetting = captureSetting;
		this.holder = holder;
		this.facing = captureSetting.facing;
		TuSdkContext.init(context);
		preview = new View(context);
		preview.setBackgroundColor(Color.BLACK);
		holder.addView(preview, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setVideoDelegate(TuSDKRecordVideoCameraDelegate delegate) {
		this.delegate = delegate;
	}

	public void setEnableLiveSticker(boolean enable) {
		liveSticker = enable;
	}

	public void setEnableBeauty(boolean enable) {
		beauty = enable;
	}

	public void setDisableContinueFoucs(boolean disable) {
		disableContinueFocus = disable;
	}

	public void setAntibandingMode(CameraConfigs.CameraAntibanding mode) {
		antibanding = mode;
	}

	/** Output goes to a file (see finishRecording); there is nothing else to set up. */
	public void initOutputSettings() {
	}

	/** In milliseconds, as the app gives it; 0 means no limit. */
	public void setMaxRecordingTime(int maxRecordingTime) {
		this.maxRecordingTime = maxRecordingTime;
	}

	public void setRecordMode(RecordMode recordMode) {
		this.recordMode = recordMode;
	}

	public void setPreviewRatio(float previewRatio) {
		this.previewRatio = previewRatio;
	}

	public void setVideoEncoderSetting(TuSDKVideoEncoderSetting setting) {
		encoderSetting = setting;
	}

	/** Throws when the app may not use the camera. */
	public void startCameraCapture() {
		if (context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("camera permission denied");
		}
		capturing = true;
	}

	public void pauseCameraCapture() {
		stopRecording();
		capturing = false;
	}

	/** A recording not yet finished is dropped. */
	public void stopCameraCapture() {
		if (recording || recordedMs > 0) {
			recording = false;
			recordedMs = 0;
			handler.removeCallbacks(progress);
			stateChanged(RecordState.Canceled);
		}
		capturing = false;
	}

	public void rotateCamera() {
		facing = facing == CameraConfigs.CameraFacing.Back ? CameraConfigs.CameraFacing.Front : CameraConfigs.CameraFacing.Back;
	}

	public boolean isRecording() {
		return recording;
	}

	public void startRecording() {
		if (recording) {
			return;
		}
		if (!capturing) {
			if (delegate != null) {
				delegate.onMovieRecordFailed(RecordError.Unknown);
			}
			return;
		}
		recording = true;
		recordingStart = SystemClock.uptimeMillis();
		stateChanged(RecordState.Recording);
		handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
	}

	/** Ends the running part of the recording; finishRecording saves what was recorded. */
	public void stopRecording() {
		if (!recording) {
			return;
		}
		recording = false;
		recordedMs += SystemClock.uptimeMillis() - recordingStart;
		handler.removeCallbacks(progress);
		stateChanged(RecordState.Paused);
	}

	public void finishRecording() {
		stopRecording();
		if (recordedMs <= 0) {
			return;
		}
		long duration = maxRecordingTime > 0 ? Math.min(recordedMs, maxRecordingTime) : recordedMs;
		recordedMs = 0;
		stateChanged(RecordState.Saving);
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, "lsq_" + System.currentTimeMillis() + ".mp4");
		try {
			dir.mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			if (delegate != null) {
				delegate.onMovieRecordFailed(RecordError.SaveFailed);
			}
			return;
		}
		TuSDKVideoResult result = new TuSDKVideoResult();
		result.videoPath = file;
		result.duration = (int) (duration / 1000);
		stateChanged(RecordState.RecordCompleted);
		if (delegate != null) {
			delegate.onMovieRecordComplete(result);
		}
	}

	public void destroy() {
		stopCameraCapture();
		handler.removeCallbacksAndMessages(null);
		holder.removeView(preview);
		delegate = null;
	}

	private void stateChanged(RecordState state) {
		if (delegate != null) {
			delegate.onMovieRecordStateChanged(state);
		}
	}
}
