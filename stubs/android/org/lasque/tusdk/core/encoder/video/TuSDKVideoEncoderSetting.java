// Stand-in for TuSDK's TuSDKVideoEncoderSetting (org.lasque.tusdk.core.encoder.video), which no
// registry serves: the size of the recorded video (the default record setting: 480 x 640).
package org.lasque.tusdk.core.encoder.video;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuSDKVideoEncoderSetting {

	public TuSdkSize videoSize;

	public static TuSDKVideoEncoderSetting getDefaultRecordSetting() {
		TuSDKVideoEncoderSetting setting = new TuSDKVideoEncoderSetting();
		setting.videoSize = TuSdkSize.create(480, 640);
		return setting;
	}
}
