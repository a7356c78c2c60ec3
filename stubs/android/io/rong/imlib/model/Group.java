package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the IM library's group record (io.rong.imlib.model.Group, RongCloud IM kit, not served):
 * IM group id, name and portrait.
 */
public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
