// Stand-in for TuSDK's TuSDKVideoResult (org.lasque.tusdk.core.video), which no registry serves:
// the file of a finished recording and its length in seconds.
package org.lasque.tusdk.core.video;

import java.io.File;

public class TuSDKVideoResult {

	public File videoPath;
	public int duration;
}
