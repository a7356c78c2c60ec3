// Stand-in for the iFlytek speech SDK's SpeechUtility (com.iflytek.cloud), which no registry
// serves: createUtility keeps the application's parameters ("appid=..."). Speech itself is done by
// Android's TextToSpeech (see SpeechSynthesizer), which needs no account.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
