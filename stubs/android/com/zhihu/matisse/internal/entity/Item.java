// Stand-in for the Matisse picker's Item (com.zhihu.matisse.internal.entity), which no registry
// serves: one picked file, with its MIME type, size in bytes and duration in milliseconds (0 for
// images or when unknown). Made by Matisse from what the system picker gives back.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

	public final Uri uri;
	public final String mimeType;
	public final long size;
	public final long duration;

	public Item(Uri uri, String mimeType, long size, long duration) {
		this.uri = uri;
		this.mimeType = mimeType;
		this.size = size;
		this.duration = duration;
	}

	public Uri getContentUri() {
		return uri;
	}

	public boolean isVideo() {
		return mimeType != null && mimeType.startsWith("video/");
	}
}
