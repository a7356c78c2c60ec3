// Stand-in for the iFlytek speech SDK's SpeechConstant (com.iflytek.cloud), which no registry
// serves: the parameter names of SpeechUtility and SpeechSynthesizer.
package com.iflytek.cloud;

public class SpeechConstant {

	public static final String APPID = "appid";
	public static final String PARAMS = "params";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String VOICE_NAME = "voice_name";
	public static final String KEY_REQUEST_FOCUS = "request_audio_focus";
	public static final String AUDIO_FORMAT = "audio_format";
	public static final String TTS_AUDIO_PATH = "tts_audio_path";
}
