package com.telvara.document.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvara.document.R;

/**
 * Stands in a list's place while it has nothing to show, with a line telling why.
 */
public class EmptyView extends LinearLayout {
    private TextView tvEmpty;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.empty_view, this);
        tvEmpty = findViewById(R.id.tvEmpty);
    }

    public void setEmptyTxt(String text) {
        tvEmpty.setText(text);
    }
}
