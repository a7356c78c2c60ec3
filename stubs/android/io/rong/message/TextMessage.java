package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM kit's text message body (io.rong.message.TextMessage, RongCloud IM kit, not served).
 */
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
