// Stand-in for the Matisse picker's Filter (com.zhihu.matisse.filter), which no registry serves:
// an app's rule refusing picked items (filter answers the cause, or null to accept). Matisse asks
// each added filter about each item the system picker gives back.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

	protected abstract Set<MimeType> constraintTypes();

	public abstract IncapableCause filter(Context context, Item item);

	/** Whether the item's MIME type is one of constraintTypes(). */
	protected boolean needFiltering(Context context, Item item) {
		for (MimeType type : constraintTypes()) {
			if (type.toString().equals(item.mimeType)) {
				return true;
			}
		}
		return false;
	}
}
