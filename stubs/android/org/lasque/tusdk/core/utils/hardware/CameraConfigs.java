// Stand-in for TuSDK's CameraConfigs (org.lasque.tusdk.core.utils.hardware), which no registry
// serves: camera facing and antibanding choices.
package org.lasque.tusdk.core.utils.hardware;

public class CameraConfigs {

	public enum CameraFacing {
		Front, Back
	}

	public enum CameraAntibanding {
		Auto, Off
	}
}
