// Stand-in for the iFlytek speech SDK's ErrorCode (com.iflytek.cloud), which no registry serves:
// the codes SpeechSynthesizer reports.
package com.iflytek.cloud;

public class ErrorCode {

	public static final int SUCCESS = 0;
	/** The synthesis failed while speaking. */
	public static final int ERROR_UNKNOWN = 20999;
	/** No text-to-speech engine could be started. */
	public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
