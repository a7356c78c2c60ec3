// Stand-in for the iFlytek speech SDK's SpeechSynthesizer (com.iflytek.cloud), which no registry
// serves. Hands on to Android's TextToSpeech: the InitListener gets ErrorCode.SUCCESS when the
// engine is ready (else ERROR_COMPONENT_NOT_INSTALLED); startSpeaking speaks the text (at once, or
// when the engine becomes ready) and tells the SynthesizerListener on the main thread of begin,
// progress, pause, resume and completion. TextToSpeech cannot pause, so pauseSpeaking stops it and
// resumeSpeaking speaks on from the start of the last word range the engine reported.
// Parameters are kept; the engine's own voice and rate are used, and no audio file is written.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private static final int INIT_PENDING = -1;
	private static SpeechSynthesizer current;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<>();
	private final TextToSpeech tts;
	private int initCode = INIT_PENDING;
	private String text;
	private SynthesizerListener listener;
	private boolean speaking;
	private boolean paused;
	private boolean begun;
	// Where in text the segment now spoken starts, and the start of the last range reported.
	private int offset;
	private int spokenTo;
	private int utterance;

	private SpeechSynthesizer(Context context, final InitListener initListener) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(final int status) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						initCode = status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
						if (initListener != null) {
							initListener.onInit(initCode);
						}
						if (speaking && !paused) {
							if (initCode == ErrorCode.SUCCESS) {
								speakFrom(spokenTo);
							} else {
								finish(new SpeechError(initCode));
							}
						}
					}
				});
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				onMain(utteranceId, new Runnable() {
					@Override
					public void run() {
						if (!begun) {
							begun = true;
							listener.onBufferProgress(100, 0, text.length(), null);
							listener.onSpeakBegin();
						}
					}
				});
			}

			@Override
			public void onRangeStart(String utteranceId, final int start, final int end, int frame) {
				onMain(utteranceId, new Runnable() {
					@Override
					public void run() {
						spokenTo = offset + start;
						int total = Math.max(1, text.length());
						listener.onSpeakProgress((offset + end) * 100 / total, offset + start, offset + end);
					}
				});
			}

			@Override
			public void onDone(String utteranceId) {
				onMain(utteranceId, new Runnable() {
					@Override
					public void run() {
						finish(null);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				onMain(utteranceId, new Runnable() {
					@Override
					public void run() {
						finish(new SpeechError(ErrorCode.ERROR_UNKNOWN));
					}
				});
			}
		});
	}

	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		current = new SpeechSynthesizer(context, listener);
		return current;
	}

	public static SpeechSynthesizer getSynthesizer() {
		return current;
	}

	/** PARAMS with a null value clears every parameter. */
	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			parameters.clear();
		} else {
			parameters.put(key, value);
		}
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		stopSpeaking();
		if (initCode != INIT_PENDING && initCode != ErrorCode.SUCCESS) {
			return initCode;
		}
		this.text = text == null ? "" : text;
		this.listener = listener;
		speaking = true;
		begun = false;
		offset = 0;
		spokenTo = 0;
		if (initCode == ErrorCode.SUCCESS) {
			speakFrom(0);
		}
		return ErrorCode.SUCCESS;
	}

	public void pauseSpeaking() {
		if (speaking && !paused) {
			paused = true;
			utterance++;
			tts.stop();
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSpeakPaused();
				}
			});
		}
	}

	public void resumeSpeaking() {
		if (speaking && paused) {
			paused = false;
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSpeakResumed();
				}
			});
			if (initCode == ErrorCode.SUCCESS) {
				speakFrom(spokenTo);
			}
		}
	}

	public void stopSpeaking() {
		speaking = false;
		paused = false;
		utterance++;
		tts.stop();
	}

	/** True from startSpeaking until the text is done or stopped, paused included. */
	public boolean isSpeaking() {
		return speaking;
	}

	public boolean destroy() {
		stopSpeaking();
		tts.shutdown();
		synchronized (SpeechSynthesizer.class) {
			if (current == this) {
				current = null;
			}
		}
		return true;
	}

	private void speakFrom(int from) {
		offset = from;
		utterance++;
		HashMap<String, String> params = new HashMap<>();
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(utterance));
		if (tts.speak(text.substring(from), TextToSpeech.QUEUE_FLUSH, params) != TextToSpeech.SUCCESS) {
			finish(new SpeechError(ErrorCode.ERROR_UNKNOWN));
		}
	}

	private void finish(final SpeechError error) {
		speaking = false;
		paused = false;
		utterance++;
		final SynthesizerListener finished = listener;
		if (finished != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					finished.onCompleted(error);
				}
			});
		}
	}

	/** Runs the callback on the main thread if it is about the utterance now spoken. */
	private void onMain(final String utteranceId, final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && speaking && !paused && String.valueOf(utterance).equals(utteranceId)) {
					callback.run();
				}
			}
		});
	}

	private void post(final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					callback.run();
				}
			}
		});
	}
}
