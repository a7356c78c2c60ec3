/*
 * Matisse picker filter that rejects videos one minute or longer. constraintTypes lists the video
 * MIME types it applies to, and filter returns a cause for a too-long item or null to accept it.
 */
package com.talvovia.tourists.view;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

public class VideoFilter extends Filter {

    @Override
    protected Set<MimeType> constraintTypes() {
        Set<MimeType> set = new HashSet<>();
        set.add(MimeType.MPEG);
        set.add(MimeType.MP4);
        set.add(MimeType.QUICKTIME);
        set.add(MimeType.THREEGPP);
        set.add(MimeType.THREEGPP2);
        set.add(MimeType.MKV);
        set.add(MimeType.WEBM);
        set.add(MimeType.TS);
        set.add(MimeType.AVI);
        return set;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Matisse's needFiltering checks the item's type against constraintTypes, so images pass
        // untouched.
        if (!needFiltering(context, item)) return null;
        // Duration is in milliseconds: 60000 ms or more is refused, while 59999 ms passes.
        if (item.duration >= (1000 * 60))
            return new IncapableCause(1, "视频长度不能超过1分钟");
        return null;
    }
}
