// Stand-in for the Matisse picker's SelectionCreator (com.zhihu.matisse), which no registry
// serves: the settings of one pick. forResult hands on to the system picker
// (ACTION_GET_CONTENT with the chosen types, several files allowed when more than one may be
// picked) through startActivityForResult; Matisse.obtainPathResult then holds the picks to the MIME
// types, filters and counts set here. Countable, orientation, thumbnail scale, engine and theme
// are kept only: the system picker shows its own screen.
package com.zhihu.matisse;

import android.content.Context;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

	private Matisse matisse;
	private final Context context;
	private final Set<MimeType> mimeTypes;
	private final List<Filter> filters = new ArrayList<>();
	private boolean countable;
	private int maxSelectable = 1;
	private int maxImageSelectable = -1;
	private int maxVideoSelectable = -1;
	private int orientation = -1;
	private float thumbnailScale = 0.5f;
	private ImageEngine imageEngine;
	private int themeId;
	// The counts of one obtainPathResult run.
	private int images;
	private int videos;
	private Boolean pickingVideos;

	SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
		this.matisse = matisse;
		this.context = matisse.activity.getApplicationContext();
		this.mimeTypes = mimeTypes;
	}

	public SelectionCreator countable(boolean countable) {
		this.countable = countable;
		return this;
	}

	public SelectionCreator maxSelectable(int maxSelectable) {
		this.maxSelectable = maxSelectable;
		this.maxImageSelectable = -1;
		this.maxVideoSelectable = -1;
		return this;
	}

	public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
		this.maxImageSelectable = maxImageSelectable;
		this.maxVideoSelectable = maxVideoSelectable;
		return this;
	}

	public SelectionCreator addFilter(Filter filter) {
		filters.add(filter);
		return this;
	}

	public SelectionCreator restrictOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

	public SelectionCreator thumbnailScale(float scale) {
		this.thumbnailScale = scale;
		return this;
	}

	public SelectionCreator imageEngine(ImageEngine imageEngine) {
		this.imageEngine = imageEngine;
		return this;
	}

	public SelectionCreator theme(int themeId) {
		this.themeId = themeId;
		return this;
	}

	public void forResult(int requestCode) {
		Set<String> groups = new LinkedHashSet<>();
		for (MimeType type : mimeTypes) {
			groups.add(type.toString().substring(0, type.toString().indexOf('/')) + "/*");
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (groups.size() == 1) {
			intent.setType(groups.iterator().next());
		} else {
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, groups.toArray(new String[0]));
		}
		if (Math.max(maxSelectable, Math.max(maxImageSelectable, maxVideoSelectable)) > 1) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		if (matisse.fragment != null) {
			matisse.fragment.startActivityForResult(intent, requestCode);
		} else {
			matisse.activity.startActivityForResult(intent, requestCode);
		}
		// Kept for obtainPathResult without the activity.
		matisse = null;
		Matisse.lastRequest = this;
	}

	Context context() {
		return context;
	}

	void startResult() {
		images = 0;
		videos = 0;
		pickingVideos = null;
	}

	/**
	 * Whether an item given back may be kept: one of the chosen types, let through by every filter
	 * (else the cause is shown), of the media type of the first kept item, and within the counts.
	 * The counts start again with each result.
	 */
	boolean accept(Item item) {
		MimeType type = MimeType.find(item.mimeType, null);
		if (type == null || !mimeTypes.contains(type)) {
			return false;
		}
		for (Filter filter : filters) {
			IncapableCause cause = filter.filter(context, item);
			if (cause != null) {
				IncapableCause.handleCause(context, cause);
				return false;
			}
		}
		boolean video = item.isVideo();
		if (pickingVideos != null && pickingVideos != video) {
			return false;
		}
		int max = maxImageSelectable < 0 ? maxSelectable : (video ? maxVideoSelectable : maxImageSelectable);
		if ((maxImageSelectable < 0 ? images + videos : (video ? videos : images)) >= max) {
			return false;
		}
		pickingVideos = video;
		if (video) {
			videos++;
		} else {
			images++;
		}
		return true;
	}
}
