/*
 * A plain AppCompatTextView. It adds no behaviour of its own beyond the code and layout
 * constructors.
 */
package com.dorrivik.guagua.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 提示文字（布局里使用的 TextView）
 */
public class MsgView extends AppCompatTextView {

    public MsgView(Context context) {
        super(context);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
