/*
 * Lets clickable spans in a TextView respond to touch, and tints the touched span's background
 * until the finger lifts. On press it turns the touch point into a character offset, caches the
 * clickable spans at that offset and, if one is found, selects that span's text and overlays a
 * BackgroundColorSpan in the configured color. On release it fires the first cached span's onClick
 * and clears the overlay and the selection; any action other than press, release or move also
 * removes the overlay. Every event then goes on to Touch.onTouchEvent so that scrolling keeps
 * working.
 */
package com.talvovia.tourists.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovementMethod extends BaseMovementMethod {

    /**
     * These are the spans found at the last press and read again on release; only the first entry
     * is treated as clicked.
     */
    private ClickableSpan[]     clickSpans;
    private BackgroundColorSpan highlightSpan;

    private int extraValue;
    private int highlightColor;

    public SpanClickMovementMethod(int color, int extraValue) {
        this.extraValue = extraValue;
        highlightColor = color;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // 获取按下与抬起的动作
        int action = event.getAction();
        // 按下时动作则是高亮某段文字的背景
        if (action == MotionEvent.ACTION_DOWN) {
            // 获取点击X,Y轴位置
            int x = (int) event.getX();
            int y = (int) event.getY();
            // 偏移处理
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            // 获取点击该文本的Layout对象
            Layout layout = widget.getLayout();
            // 获取点击位置所在的行
            int line = layout.getLineForVertical(y);
            // 获取点击的X点刚好再第line行的第几个字符点上
            int off = layout.getOffsetForHorizontal(line, x);
            // 获取点击字符上是否有可点击的Span文本
            clickSpans = buffer.getSpans(off, off, ClickableSpan.class);
            // 查看是否有可点击的span
            if (clickSpans.length > 0) {
                // 设置点击背景
                Selection.setSelection(buffer, buffer.getSpanStart(clickSpans[0]),
                        buffer.getSpanEnd(clickSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickSpans[0]),
                        buffer.getSpanEnd(clickSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                widget.setBackgroundResource(android.R.color.transparent);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The span cached at press time fires even if the finger lifts over different text,
            // because the offset is not checked again here.
            if (clickSpans.length > 0) {
                clickSpans[0].onClick(widget);
                if (highlightSpan != null)
                    buffer.removeSpan(highlightSpan);
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(android.R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
        } else {
            // Cancel and any other action remove the highlight without firing the span.
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(android.R.color.transparent);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

}
