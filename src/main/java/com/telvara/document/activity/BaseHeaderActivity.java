/*
 * Gives subclasses an optional header bar, wired to this activity as its listener, and a shared
 * LinearLayoutManager field. initHeader must run before the title or right-label setters, which
 * otherwise do nothing. Back finishes the activity, and the right-button action does nothing
 * unless it is overridden.
 */
package com.telvara.document.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.todo.lib.activity.BaseActivity;

import com.telvara.document.R;
import com.telvara.document.view.HeaderView;

public abstract class BaseHeaderActivity extends BaseActivity implements HeaderView.OnHeaderListener{
    private HeaderView headerView;
    protected LinearLayoutManager linearLayoutManager;

    protected void initHeader(){
        // The layout may lack a headerView. In that case every header method below becomes a no-op
        // instead of failing.
        headerView = findViewById(R.id.headerView);
        if(null != headerView){
            headerView.setOnHeaderListener(this);
        }
    }

    protected void setAppTitle(String title){
        // Empty or null text is ignored, so these setters cannot clear a label that has already
        // been set.
        if(null != headerView && !TextUtils.isEmpty(title)){
            headerView.setAppTitle(title);
        }
    }

    protected void setAppRight(String name){
        if(null != headerView && !TextUtils.isEmpty(name)){
            headerView.setAppRight(name);
        }
    }

    @Override
    public void onAppBack() {
        finish();
    }

    @Override
    public void onAppRight() {

    }
}
