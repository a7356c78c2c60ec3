package com.talvovia.tourists.find.dynamic;

/**
 * What the comment box is open for: a new comment on the post at dynamicPosition, or a reply to
 * its comment at commentPosition.
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public int dynamicPosition;
    public int commentPosition;
    public Type commentType;
}
