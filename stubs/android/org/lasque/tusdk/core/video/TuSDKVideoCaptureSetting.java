// Stand-in for TuSDK's TuSDKVideoCaptureSetting (org.lasque.tusdk.core.video), which no registry
// serves: frame rate, codec and camera facing of a capture.
package org.lasque.tusdk.core.video;

import org.lasque.tusdk.core.utils.hardware.CameraConfigs;

public class TuSDKVideoCaptureSetting {

	public enum AVCodecType {
		HW_CODEC, SW_CODEC
	}

	public int fps = 30;
	public AVCodecType videoAVCodecType = AVCodecType.HW_CODEC;
	public CameraConfigs.CameraFacing facing = CameraConfigs.CameraFacing.Back;
}
