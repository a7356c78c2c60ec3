// Stand-in for the iFlytek speech SDK's SynthesizerListener (com.iflytek.cloud), which no
// registry serves: the course of one SpeechSynthesizer.startSpeaking, on the main thread.
// onCompleted gets null when the text was spoken to its end.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

	void onSpeakBegin();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
