/*
 * setList keeps the caller's list; notifyDataSetChanged then throws away every row and builds a
 * fresh TextView per comment. Each name becomes a ClickableSpan holding that user's id and type,
 * and the whole row has a click listener holding its position and comment. Both read the single
 * listener at tap time, so setting a listener after the rows are built still takes effect.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.entity.CommentEntity;

import java.util.List;

/**
 * The comments under a post, one row each: "name: text", or "name reply name: text" for a reply.
 * A tap on a name reports that user; a tap elsewhere on the row reports the comment.
 */
public class CommentsView extends LinearLayout {

    /**
     * Opaque ARGB colours: one for the names and one for the press highlight handed to the
     * movement method.
     */
    private static final int NAME_COLOR = 0xFF2F4481;
    private static final int PRESS_COLOR = 0xFFCCCCCC;

    /**
     * Held by reference, not copied. Changes to it show only after notifyDataSetChanged is called.
     */
    private List<CommentEntity> list;
    private OnItemClickListener onItemClickListener;

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Rebuilds one row per comment of the list set last. */
    public void notifyDataSetChanged() {
        // Removing first keeps repeated calls from stacking duplicate rows. A null list leaves the
        // view empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addView(createRow(i, list.get(i)));
        }
    }

    private View createRow(final int position, final CommentEntity comment) {
        TextView row = new TextView(getContext());
        row.setTextColor(Color.DKGRAY);
        row.setPadding(0, 4, 0, 4);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment.getNickName(), comment.getUserId(), comment.getUserType());
        // The reply part is added only when the comment has a target nickname.
        if (!TextUtils.isEmpty(comment.getToNickName())) {
            text.append(" 回复 ");
            appendName(text, comment.getToNickName(), comment.getToUserId(), comment.getToUserType());
        }
        text.append(": ");
        // A null comment text shows as an empty string after the colon.
        text.append(comment.getComment() == null ? "" : comment.getComment());
        row.setText(text);
        // ClickableSpans receive taps only through a movement method set on the TextView.
        row.setMovementMethod(new SpanClickMovementMethod(PRESS_COLOR, 0));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, comment);
                }
            }
        });
        return row;
    }

    private void appendName(SpannableStringBuilder text, String name, final String userId, final String userType) {
        // The start is taken before appending, so the span covers exactly the name and nothing
        // after it.
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserClick(userId, userType);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link colour and underline with the plain name colour.
                ds.setColor(NAME_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CommentEntity comment);

        void onUserClick(String userId, String userType);
    }
}
