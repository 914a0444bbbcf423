/*
 * Top bar view that inflates its own layout on a white background and forwards taps on its back
 * and right texts to one registered OnHeaderListener. Callers may set the title and the right text
 * at any time. Taps that come before a listener is set are dropped.
 */
package com.telvara.document.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvara.document.R;

/**
 * A screen's top bar: back on the left, the title, and an optional right text.
 */
public class HeaderView extends LinearLayout implements View.OnClickListener {
    private TextView tvAppTitle;
    private TextView tvAppRight;
    private OnHeaderListener onHeaderListener;

    public interface OnHeaderListener {
        void onAppBack();

        void onAppRight();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.white);
        LayoutInflater.from(context).inflate(R.layout.header_view, this);
        tvAppTitle = findViewById(R.id.tvAppTitle);
        tvAppRight = findViewById(R.id.tvAppRight);
        // The back view is looked up only to attach the click listener, so the class keeps no
        // field for it.
        findViewById(R.id.tvAppBack).setOnClickListener(this);
        tvAppRight.setOnClickListener(this);
    }

    public void setOnHeaderListener(OnHeaderListener listener) {
        onHeaderListener = listener;
    }

    public void setAppTitle(String title) {
        tvAppTitle.setText(title);
    }

    public void setAppRight(String name) {
        tvAppRight.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (onHeaderListener == null) {
            return;
        }
        if (v.getId() == R.id.tvAppBack) {
            onHeaderListener.onAppBack();
        } else {
            onHeaderListener.onAppRight();
        }
    }
}
