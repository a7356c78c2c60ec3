// Stand-in for the iFlytek speech SDK's SpeechError (com.iflytek.cloud), which no registry
// serves: an ErrorCode with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private final int errorCode;

	public SpeechError(int errorCode) {
		super(errorCode == ErrorCode.ERROR_COMPONENT_NOT_INSTALLED ? "no text-to-speech engine" : "speech synthesis failed");
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return getMessage() + " (" + errorCode + ")";
	}
}
