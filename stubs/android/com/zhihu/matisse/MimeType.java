// Stand-in for the Matisse picker's MimeType (com.zhihu.matisse), which no registry serves:
// the image and video types with their file extensions.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {

	JPEG("image/jpeg", "jpg", "jpeg"),
	PNG("image/png", "png"),
	GIF("image/gif", "gif"),
	BMP("image/x-ms-bmp", "bmp"),
	WEBP("image/webp", "webp"),
	MPEG("video/mpeg", "mpeg", "mpg"),
	MP4("video/mp4", "mp4", "m4v"),
	QUICKTIME("video/quicktime", "mov"),
	THREEGPP("video/3gpp", "3gp", "3gpp"),
	THREEGPP2("video/3gpp2", "3g2", "3gpp2"),
	MKV("video/x-matroska", "mkv"),
	WEBM("video/webm", "webm"),
	TS("video/mp2ts", "ts"),
	AVI("video/avi", "avi");

	private final String mimeTypeName;
	private final String[] extensions;

	MimeType(String mimeTypeName, String... extensions) {
		this.mimeTypeName = mimeTypeName;
		this.extensions = extensions;
	}

	public static Set<MimeType> ofAll() {
		return EnumSet.allOf(MimeType.class);
	}

	public static Set<MimeType> ofImage() {
		return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
	}

	/** The type whose name is mimeType, else the one a path's extension belongs to, else null. */
	static MimeType find(String mimeType, String path) {
		String extension = null;
		if (path != null && path.lastIndexOf('.') >= 0) {
			extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		}
		for (MimeType type : values()) {
			if (type.mimeTypeName.equals(mimeType)) {
				return type;
			}
		}
		for (MimeType type : values()) {
			for (String candidate : type.extensions) {
				if (candidate.equals(extension)) {
					return type;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return mimeTypeName;
	}
}
