// Stand-in for the Matisse picker's Matisse (com.zhihu.matisse), which no registry serves.
// from(...).choose(...)...forResult(code) hands on to the system picker (see SelectionCreator);
// obtainPathResult reads what it gave back (the data Uri or the ClipData), keeps the items the last
// request allows (its MIME types, filters, counts, one media type) and answers their paths:
// file:// paths as they are, content:// Uris through the ContentResolver's _data column when it
// has one, else the Uri string.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

	static SelectionCreator lastRequest;

	final Activity activity;
	final Fragment fragment;

	private Matisse(Activity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	public static Matisse from(Activity activity) {
		return new Matisse(activity, null);
	}

	public static Matisse from(Fragment fragment) {
		return new Matisse(fragment.getActivity(), fragment);
	}

	public SelectionCreator choose(Set<MimeType> mimeTypes) {
		return new SelectionCreator(this, mimeTypes);
	}

	public static List<String> obtainPathResult(Intent data) {
		List<Uri> uris = new ArrayList<>();
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		SelectionCreator request = lastRequest;
		Context context = null;
		if (request != null) {
			context = request.context();
			request.startResult();
		}
		List<String> paths = new ArrayList<>();
		for (Uri uri : uris) {
			if (uri == null) {
				continue;
			}
			if (context != null && !request.accept(item(context, uri))) {
				continue;
			}
			paths.add(path(context, uri));
		}
		return paths;
	}

	private static String path(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column = cursor.getColumnIndex("_data");
					if (column >= 0 && cursor.getString(column) != null) {
						return cursor.getString(column);
					}
				}
			} catch (RuntimeException e) {
				// No _data column: the Uri string is answered.
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return uri.toString();
	}

	/** The item's type from the resolver or the extension; size and duration from the provider's columns or the file. */
	private static Item item(Context context, Uri uri) {
		ContentResolver resolver = context.getContentResolver();
		boolean isFile = ContentResolver.SCHEME_FILE.equals(uri.getScheme());
		String resolved = isFile ? null : resolver.getType(uri);
		MimeType type = MimeType.find(resolved, uri.getPath());
		String mimeType = type != null ? type.toString() : resolved;
		long size = 0;
		long duration = 0;
		if (isFile) {
			size = new File(uri.getPath()).length();
		} else {
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE);
					int durationColumn = cursor.getColumnIndex("duration");
					size = sizeColumn >= 0 ? cursor.getLong(sizeColumn) : 0;
					duration = durationColumn >= 0 ? cursor.getLong(durationColumn) : 0;
				}
			} catch (RuntimeException e) {
				// An unknown provider: size and duration stay 0.
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (duration == 0 && mimeType != null && mimeType.startsWith("video/")) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(context, uri);
				String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				duration = value == null ? 0 : Long.parseLong(value);
			} catch (RuntimeException e) {
				// Not readable: the duration stays 0.
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					// Nothing more to free.
				}
			}
		}
		return new Item(uri, mimeType, size, duration);
	}
}
