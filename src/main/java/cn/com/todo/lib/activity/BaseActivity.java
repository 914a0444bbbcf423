package cn.com.todo.lib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.todo.lib.api.ApiAskService;
import cn.com.todo.lib.utils.SharedUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every screen: builds the screen in a fixed order, talks to the API server and shows the
 * two-button dialogs whose confirm reaches onDialogConfirm.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Intent intent;
    /**
     * Set by a screen before showDialog, so onDialogConfirm can tell its dialogs apart.
     */
    protected int dialogType;
    protected Map<String, String> params;
    protected ApiAskService apiAskService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiAskService = new Retrofit.Builder()
                .baseUrl(SharedUtils.getApiUrl(this))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiAskService.class);

        setContentView();
        initViews();
        initDatas();
        setDatas();
        setListener();
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setDatas();

    public abstract void setListener();

    protected void Jump(Intent intent) {
        startActivity(intent);
    }

    protected void showDialog(String title, String message, String cancelText, String confirmText, int confirmColor) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogConfirm();
                    }
                }).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(confirmColor);
    }

    protected void onDialogConfirm() {
    }

    /**
     * True only for a member, as stored by SharedUtils.
     */
    protected boolean isUserHandle() {
        return SharedUtils.isMember(this);
    }

    protected void sendParams(Call call, int type) {
        sendParams(call, type, null);
    }

    /**
     * Sends the call in the background; its answer comes back to onSuccess or onFailure on the
     * main thread, with type and tag as given.
     */
    protected void sendParams(Call call, final int type, final Object tag) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                onSuccess(response, type, tag);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                BaseActivity.this.onFailure(t, type, tag);
            }
        });
    }

    public void onSuccess(Response response, int type, Object tag) {
    }

    public void onFailure(Throwable t, int type, Object tag) {
    }

    public void Refresh() {
    }
}
