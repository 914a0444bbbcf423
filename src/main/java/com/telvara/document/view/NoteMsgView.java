/*
 * Bottom popup that shows one reminder message's title, content and time. The bean may be given
 * before or after the popup builds its views. Both setMsgBean and initPopupContent call showMsg,
 * and whichever runs second fills the texts.
 */
package com.telvara.document.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.todo.lib.bean.NoteMsgBean;

import com.lxj.xpopup.core.BottomPopupView;
import com.telvara.document.R;

/**
 * Popup that shows one reminder message whole, closed by its button.
 */
public class NoteMsgView extends BottomPopupView {
    private NoteMsgBean msgBean;
    private TextView tvMsgTitle, tvMsgContent, tvMsgTime;

    public NoteMsgView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // The base popup inflates this layout; initPopupContent then looks up its views in it.
        return R.layout.note_msg_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvMsgTitle = findViewById(R.id.tvMsgTitle);
        tvMsgContent = findViewById(R.id.tvMsgContent);
        tvMsgTime = findViewById(R.id.tvMsgTime);
        findViewById(R.id.tvMsgClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fills the texts from a bean that was set before the popup was first shown.
        showMsg();
    }

    public void setMsgBean(NoteMsgBean bean) {
        // Setting a new bean on a popup that is already shown replaces its texts at once.
        msgBean = bean;
        showMsg();
    }

    private void showMsg() {
        // The views exist once the popup was first shown; until then the bean waits for it.
        if (tvMsgContent == null || msgBean == null) {
            return;
        }
        tvMsgTitle.setText(msgBean.getTitle());
        tvMsgContent.setText(msgBean.getContent());
        tvMsgTime.setText(msgBean.getTime());
    }
}
