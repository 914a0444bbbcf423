/*
 * Stand-in for the XPopup popup library, which no registry here serves: a small working
 * replacement with only what this app calls. The popup covers the activity's content with a dim
 * layer and shows its own layout at the bottom; a touch on the dim layer and the back key close it
 * as the builder's rules say.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BottomPopupView extends FrameLayout {
    private Context host;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean contentMade;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    protected abstract int getImplLayoutId();

    /**
     * Runs once, when the popup is first shown and its layout is in it.
     */
    protected void initPopupContent() {
    }

    public void bind(Context host, boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        this.host = host;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    public BottomPopupView show() {
        if (!contentMade) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            ((LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
            // Touches on the content stay there and do not reach the dim layer.
            content.setClickable(true);
            addView(content);
            contentMade = true;
            initPopupContent();
        }
        if (getParent() == null) {
            Activity activity = (Activity) (host != null ? host : getContext());
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestFocus();
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
