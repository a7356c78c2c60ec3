package io.rong.imkit;

/**
 * Stand-in for the IM kit's shared context (io.rong.imkit.RongContext, RongCloud IM kit, not served): holds the
 * click listener that the kit's conversation screen reports portrait and message clicks to.
 */
public class RongContext {
    private static final RongContext INSTANCE = new RongContext();
    private RongIM.ConversationClickListener conversationClickListener;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public void setConversationClickListener(RongIM.ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }
}
