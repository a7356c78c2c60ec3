// Stand-in for the iFlytek speech SDK's InitListener (com.iflytek.cloud), which no registry
// serves: told once whether a SpeechSynthesizer is ready (ErrorCode.SUCCESS) or not.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
