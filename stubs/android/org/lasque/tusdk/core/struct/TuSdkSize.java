// Stand-in for TuSDK's TuSdkSize (org.lasque.tusdk.core.struct), which no registry serves:
// a width and height in pixels.
package org.lasque.tusdk.core.struct;

public class TuSdkSize {

	public int width;
	public int height;

	public static TuSdkSize create(int width, int height) {
		TuSdkSize size = new TuSdkSize();
		size.width = width;
		size.height = height;
		return size;
	}
}
