package io.rong.imlib.model;

/**
 * Stand-in for the IM library's message body base (io.rong.imlib.model.MessageContent, RongCloud IM kit, not
 * served). Every body carries an app-defined extra string; toString() gives the text shown in message lists.
 */
public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
