package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM kit's conversation list adapter (io.rong.imkit.widget.adapter.ConversationListAdapter,
 * RongCloud IM kit, not served): one row per conversation with its title, latest message and unread count, views
 * built in code.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final List<Conversation> conversations = new ArrayList<Conversation>();

    /**
     * The context argument is ignored in this stub, unlike the RongCloud kit's adapter, which
     * keeps it for building rows; here getView takes its Context from the parent view instead.
     */
    public ConversationListAdapter(RongContext context) {
    }

    public void setConversations(List<Conversation> list) {
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int pad = dp(context, 12);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTextSize(16);
            title.setSingleLine(true);
            TextView latest = new TextView(context);
            latest.setSingleLine(true);
            texts.addView(title);
            texts.addView(latest);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView unread = new TextView(context);
            row.addView(unread);
        }
        Conversation conversation = getItem(position);
        LinearLayout texts = (LinearLayout) row.getChildAt(0);
        ((TextView) texts.getChildAt(0)).setText(conversation.getConversationTitle());
        MessageContent content = conversation.getLatestMessage();
        ((TextView) texts.getChildAt(1)).setText(content == null ? "" : String.valueOf(content));
        TextView unread = (TextView) row.getChildAt(1);
        int count = conversation.getUnreadMessageCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        return row;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
