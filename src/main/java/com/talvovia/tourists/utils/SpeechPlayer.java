/*
 * Wraps a SpeechSynthesizer for text-to-speech. The constructor creates the synthesizer with
 * initListener, and a successful init applies engine, voice and output settings through
 * applyParameters. speak, pause, resume and stop act on that synthesizer, and synthListener
 * forwards finished playback to an optional PlaybackListener. getInstance replaces the static
 * instance on every call, and release clears it and destroys the synthesizer.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechPlayer {

	private Context context = null;
	private SpeechSynthesizer synthesizer;
	private static SpeechPlayer instance;
	/**
	 * Read only by applyParameters. "cloud" picks the cloud engine with a named voice, and any
	 * other value picks the local engine with an empty voice name; nothing in this class changes
	 * it.
	 */
	private String voiceType = "cloud";
	/**
	 * Set only when init reports code 0, and reset by release.
	 */
	private boolean initialized = false;
	private PlaybackListener listener;
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("InitListener", "onInit  code = " + code);
			// A non-zero code means the synthesizer failed to initialize, so a toast is shown and
			// no parameters are applied.
			if (code != 0) {
				ToastUtils.showToast(context, "语音播放失败!");
			} else {
				initialized = true;
				applyParameters();
			}
		}
	};

	private SynthesizerListener synthListener = new SynthesizerListener() {

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			Log.d("haha", "合成进度");
		}

		@Override
		public void onCompleted(SpeechError error) {
			Log.d("haha", "播放完成");
			// The error argument is ignored, so the listener is told playback ended whether or not
			// synthesis failed.
			if (listener != null) {
				listener.onPlaybackComplete();
			}
		}

		@Override
		public void onEvent(int eventType, int param1, int param2, Bundle extras) {

		}

		@Override
		public void onSpeakBegin() {
			Log.d("haha", "开始播放");
		}

		@Override
		public void onSpeakPaused() {
			Log.d("haha", "暂停播放");
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

		}

		@Override
		public void onSpeakResumed() {
			Log.d("haha", "继续播放");
		}
	};

	public interface PlaybackListener {
		void onPlaybackComplete();
	}

	private SpeechPlayer(Context context) {
		this.context = context;
		if (this.synthesizer == null && !initialized) {
			this.synthesizer = SpeechSynthesizer.createSynthesizer(this.context
					.getApplicationContext(), this.initListener);
		}
	}

	/**
	 * Each call builds a new player with its own synthesizer and drops the reference to the
	 * previous one; only release destroys a synthesizer.
	 */
	public static synchronized SpeechPlayer getInstance(Context context) {
		if (instance != null) {
			instance = null;
		}
		instance = new SpeechPlayer(context);
		return instance;
	}

	private void applyParameters() {
		if (this.synthesizer != null) {
			this.synthesizer.setParameter("params", null);
			if (this.voiceType.equals("cloud")) {
				this.synthesizer.setParameter("engine_type",
						"cloud");
				this.synthesizer.setParameter("voice_name",
						"xiaoyan");
			} else {
				this.synthesizer.setParameter("engine_type",
						"local");
				this.synthesizer.setParameter("voice_name", "");
			}
			this.synthesizer.setParameter("request_audio_focus",
					"true");
			this.synthesizer.setParameter("audio_format", "wav");
			// Synthesized audio is also written as WAV to msc/tts.wav under the external storage
			// root.
			this.synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
		}
	}

	public void release() {
		// After this, context is null, so later calls must go through getInstance to get a new
		// player.
		instance = null;
		this.context = null;
		if (this.synthesizer != null) {
			this.synthesizer.destroy();
		}
		initialized = false;
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void speak(String content) {
		if (this.synthesizer != null) {
			this.synthesizer.startSpeaking(content, this.synthListener);
		} else {
			this.synthesizer = SpeechSynthesizer.createSynthesizer(this.context,
					this.initListener);
		}

	}

	public void resume() {
		if (this.synthesizer != null) {
			this.synthesizer.resumeSpeaking();
		}
	}

	public void pause() {
		if (this.synthesizer != null) {
			this.synthesizer.pauseSpeaking();
		}
	}

	public void stop() {
		// stopSpeaking is issued only while the synthesizer reports that it is speaking.
		if (this.synthesizer != null && this.synthesizer.isSpeaking()) {
			this.synthesizer.stopSpeaking();
		}
	}

}
