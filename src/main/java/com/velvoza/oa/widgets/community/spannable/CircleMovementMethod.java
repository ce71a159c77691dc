package com.velvoza.oa.widgets.community.spannable;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 动态正文里可点的文字（链接、@人等）：按下时给该段文字加上背景色，抬起时去掉并触发点击。
 * 没按在可点文字上的触摸不处理，交给外层（例如展开/收起）。
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int highlightColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan highlight;

    public CircleMovementMethod(int highlightColor, Context context) {
        this.highlightColor = highlightColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        ClickableSpan span = spanAt(widget, buffer, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (span == null) {
                    return false;
                }
                pressedSpan = span;
                highlight = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlight, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null && span != pressedSpan) {
                    release(buffer);
                }
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                ClickableSpan clicked = pressedSpan;
                release(buffer);
                if (clicked != null && clicked == span) {
                    clicked.onClick(widget);
                    return true;
                }
                return false;
            default:
                release(buffer);
                return false;
        }
    }

    private void release(Spannable buffer) {
        if (highlight != null) {
            buffer.removeSpan(highlight);
        }
        highlight = null;
        pressedSpan = null;
    }

    private static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
