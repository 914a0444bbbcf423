/*
 * A bottom popup that lays out share targets four to a row and, when one is tapped, sends the
 * current ShareData link to WeChat chat, WeChat Moments, QQ, QZone, DingTalk or the system share
 * chooser. initPopupContent first builds the icon list and then the menu views. Each item view is
 * tagged with its index, and onClick switches on that tag. setShareData has to be called before a
 * tap does anything, because onClick returns at once while shareData is null. The two WeChat
 * branches download the thumbnail with Glide and send their request from the load callback, while
 * QQ and DingTalk pass the image URL along as is.
 */
package com.telvara.document.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.todo.lib.bean.ShareIconBean;
import cn.com.todo.lib.utils.DisplayUtils;
import cn.com.todo.lib.utils.SharedUtils;
import cn.com.todo.lib.utils.ToastUtils;
import cn.com.todo.lib.utils.ValidateUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvara.document.R;
import com.telvara.document.config.HandleConfig;
import com.telvara.document.data.ShareData;
import com.telvara.document.utils.HandleUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for every generated menu item, and as the IUiListener that receives QQ
 * share results, since it passes itself to shareToQQ.
 */
public class ShareLinkView extends BottomPopupView implements View.OnClickListener, IUiListener {
    private TextView tvShareTitle;
    private LinearLayout llShareMenu;
    /**
     * Insertion order sets each item's grid position, and each entry's idx becomes the tag that
     * onClick switches on.
     */
    private List<ShareIconBean> listShares;
    /**
     * Spacer view whose height initMenuViews sets from the number of items.
     */
    private View viewSeize;

    private ShareData shareData;
    /**
     * Null input is ignored, so an earlier shareData stays in place. An empty imgUrl or mpImgUrl
     * is filled with the default image URL from SharedUtils on the passed object itself before it
     * is stored, so every later branch has an image to load or pass on.
     */
    public void setShareData(ShareData data){
        if(data != null) {
            if (TextUtils.isEmpty(data.getImgUrl())) {
                data.setImgUrl(SharedUtils.getShareDefaultImgUrl(getContext()));
            }
            if (TextUtils.isEmpty(data.getMpImgUrl())) {
                data.setMpImgUrl(SharedUtils.getShareDefaultImgUrl(getContext()));
            }
            shareData = data;
        }
    }

    /**
     * SDK handles are created once here; tencent is also recreated on demand in onClick if it is
     * null.
     */
    private IWXAPI iwxapi;
    private Tencent tencent;
    private IDDShareApi iddShareApi;
    public ShareLinkView(@NonNull Context context) {
        super(context);
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        iddShareApi = DDShareApiFactory.createDDShareApi(getContext(),"YOUR_DINGTALK_APP_ID", false);
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain tvShareTitle, llShareMenu and viewSeize, which assignViews looks
        // up by id.
        return R.layout.share_link_view;
    }

    @Override
    protected void initPopupContent() {
        // initDatas has to run before assignViews, because assignViews calls initMenuViews, and
        // that iterates listShares.
        super.initPopupContent();
        initDatas();
        assignViews();
    }

    /**
     * Six entries: indexes 0 to 4 map to the platform branches in onClick, and 999 maps to the
     * system chooser. Changing an idx here without changing onClick leaves that item doing nothing
     * except closing the popup.
     */
    private void initDatas(){
        listShares = new ArrayList<>();
        ShareIconBean wx = new ShareIconBean();
        wx.setRes(R.mipmap.icon_share_wx);
        wx.setName("微信");
        wx.setIdx(0);
        listShares.add(wx);

        ShareIconBean wxCircle = new ShareIconBean();
        wxCircle.setRes(R.mipmap.icon_share_wxcircle);
        wxCircle.setName("朋友圈");
        wxCircle.setIdx(1);
        listShares.add(wxCircle);

        ShareIconBean qq = new ShareIconBean();
        qq.setRes(R.mipmap.icon_share_qq);
        qq.setName("QQ");
        qq.setIdx(2);
        listShares.add(qq);

        ShareIconBean qqZone = new ShareIconBean();
        qqZone.setRes(R.mipmap.icon_share_zone);
        qqZone.setName("空间");
        qqZone.setIdx(3);
        listShares.add(qqZone);

        ShareIconBean dingding = new ShareIconBean();
        dingding.setRes(R.mipmap.icon_share_dingding);
        dingding.setName("钉钉");
        dingding.setIdx(4);
        listShares.add(dingding);

        ShareIconBean more = new ShareIconBean();
        more.setRes(R.mipmap.icon_share_more);
        more.setName("更多");
        // Set apart from the positional indexes 0 to 4 so the chooser entry can keep its branch
        // even if more platforms are inserted before it.
        more.setIdx(999);
        listShares.add(more);
    }
    private void assignViews(){
        tvShareTitle = findViewById(R.id.tvShareTitle);
        llShareMenu = findViewById(R.id.llShareMenu);
        viewSeize = findViewById(R.id.viewSeize);

        // Draws the title bold through its paint rather than through a bold typeface.
        tvShareTitle.getPaint().setFakeBoldText(true);
        initMenuViews();
    }

    /**
     * Builds rows of four equal-width cells inside llShareMenu. With the six current items, i = 0
     * and i = 4 each start a new horizontal row, so the second row holds two cells plus a filler.
     * Any exception is swallowed, which leaves the menu partly built.
     */
    private void initMenuViews(){
        if(llShareMenu == null){
            return;
        }

        // Clears earlier children so that calling this again does not duplicate the rows.
        llShareMenu.removeAllViews();
        try{
            // Icon side of 49dp converted to pixels; lpImg below uses it for both width and
            // height.
            int imgWidth = (int) DisplayUtils.dp2px(getContext(), 49);
            int total = listShares.size();

            LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 makes every cell in a row take an equal share of the row
            // width.
            LinearLayout.LayoutParams lpLlChild = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
            lpLlChild.weight = 1;

            LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(imgWidth,imgWidth);
            lpImg.setMargins(0,0,0,(int) DisplayUtils.dp2px(getContext(),8));

            LinearLayout linearLayout = null;
            for (int i = 0; i < total; i++) {
                // Starts a new row at every multiple of four. linearLayout is always set on i = 0
                // before the first cell is added.
                if(i %4 == 0){
                    linearLayout = new LinearLayout(getContext());

                    linearLayout.setLayoutParams(lpLL);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    llShareMenu.addView(linearLayout);
                }

                LinearLayout llChild = new LinearLayout(getContext());
                llChild.setLayoutParams(lpLlChild);
                llChild.setOrientation(LinearLayout.VERTICAL);
                llChild.setGravity(Gravity.CENTER_HORIZONTAL);
                llChild.setBackgroundResource(R.drawable.btn_touch_selector);


                linearLayout.addView(llChild);


                ImageView imgView = new ImageView(getContext());
                imgView.setLayoutParams(lpImg);
                imgView.setImageResource(listShares.get(i).getRes());
                imgView.setBackgroundResource(R.drawable.gray_circle_border);
                llChild.addView(imgView);

                TextView textView = new TextView(getContext());
                textView.setText(listShares.get(i).getName());
                textView.setTextSize(12.5f);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color666));
                textView.setGravity(Gravity.CENTER);
                textView.setLetterSpacing(0.05f);
                llChild.addView(textView);

                llChild.setPadding(0,(int)DisplayUtils.dp2px(getContext(),6),0,(int) DisplayUtils.dp2px(getContext(),8));
                // Stores the int idx as a boxed Integer; onClick casts it back to int to pick the
                // branch.
                llChild.setTag(listShares.get(i).getIdx());
                llChild.setOnClickListener(this);
            }

            // empty filler so the items of the last row keep the same width
            int fillerWeight = 4 - (total%4);
            // With six items, total%4 is 2, so the filler gets weight 2. The last row then sums to
            // weight 4, and its two cells stay as wide as those in the full row above.
            if(fillerWeight > 0){
                LinearLayout.LayoutParams lpFiller = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
                lpFiller.weight = fillerWeight;

                LinearLayout llFiller = new LinearLayout(getContext());
                llFiller.setLayoutParams(lpFiller);
                linearLayout.addView(llFiller);
            }

            // Spacer is 33dp when there are fewer than four items and 30dp otherwise; the six
            // current items give 30dp.
            LinearLayout.LayoutParams lpSize = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dp2px(getContext(),total < 4?33:30));
            viewSeize.setLayoutParams(lpSize);
        }catch (Exception e){
        }
    }

    /**
     * Runs for every menu cell. Nothing happens and the popup stays open when no ShareData was
     * set; otherwise the popup is dismissed after the chosen branch.
     */
    @Override
    public void onClick(View v) {
        if(shareData == null){
            return;
        }

        if(v.getTag() != null){
            // Unboxes the Integer tag set in initMenuViews; views without a tag skip straight to
            // dismiss.
            int idx = (int)v.getTag();
            if(idx == 999) {
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/html");
                    String title = shareData.getTitle();
                    // Titles longer than 50 characters are cut to their first 50 before being
                    // added after the URL and app name in the shared text.
                    if(title.length() > 50){
                        title = title.substring(0,50);
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getUrl() + "《欢迎使用" + getContext().getString(R.string.app_name) + "》，点击链接浏览☞ " + title);
                    // Wraps the send intent in a chooser so the user picks the receiving app. The
                    // record is only written if startActivity did not throw.
                    getContext().startActivity(Intent.createChooser(intent, "分享到"));
                    HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_LINK);
                }catch (Exception e){
                }
            }else if(idx == 0){
                if (ValidateUtils.isWeixinAvailable(getContext())) {
                    WXMediaMessage msg = null;
                    String imgUrl = shareData.getImgUrl();
                    // A stored flag picks between sharing a mini program card and a plain web
                    // page. The mini program path uses mpImgUrl for the thumbnail, and the web
                    // page path uses imgUrl.
                    final Boolean isMp = SharedUtils.getShareOpenMp(getContext());
                    if(isMp){
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = shareData.getUrl();
                        miniProgramObj.miniprogramType = 0;
                        miniProgramObj.userName = SharedUtils.getMpId(getContext());
                        miniProgramObj.path = shareData.getPath();

                        msg = new WXMediaMessage(miniProgramObj);
                        imgUrl = shareData.getMpImgUrl();
                        HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_MP);
                    }else{
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = shareData.getUrl();
                        msg = new WXMediaMessage(webpageObject);
                        imgUrl = shareData.getImgUrl();

                        HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_LINK_WX);
                    }

                    msg.title = shareData.getTitle();
                    msg.description = shareData.getDesc();
                    // Copied into a final local so the anonymous Glide target can read the message
                    // chosen in the branch above.
                    final WXMediaMessage finalMsg = msg;
                    // The download is asynchronous, so the WeChat request is sent only once the
                    // bitmap arrives, usually after dismiss has already run. The share record
                    // above is written before the outcome is known.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(imgUrl)
                            .into(new CustomTarget<Bitmap>() {
                                      @Override
                                      public void onLoadCleared(@Nullable Drawable placeholder) {

                                      }

                                      @Override
                                      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                          if(resource != null ) {
                                              // Compresses the delivered bitmap to JPEG and passes
                                              // false so the bitmap Glide handed over is not
                                              // recycled here.
                                              finalMsg.thumbData = bmpToByteArray(resource, false);
                                              SendMessageToWX.Req req = new SendMessageToWX.Req();
                                              // Transaction string is the message kind followed by
                                              // the current time in milliseconds.
                                              req.transaction = buildTransaction(isMp?"miniProgram":"webpage");
                                              req.message = finalMsg;
                                              // WXSceneSession sends the card to a single chat.
                                              req.scene = SendMessageToWX.Req.WXSceneSession;
                                              iwxapi.sendReq(req);
                                          }else{
                                              ToastUtils.show(getContext(),"分享失败");
                                          }
                                      }

                                      @Override
                                      public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                          super.onLoadFailed(errorDrawable);
                                          // A failed thumbnail download ends the share with a
                                          // failure toast, and no request is sent.
                                          ToastUtils.show(getContext(),"分享失败");
                                      }
                                  }
                            );
                } else {
                    ToastUtils.show(getContext(), "未安装微信");
                }
            }else if(idx == 1){
                // Same steps as the chat branch but always shares a web page, never a mini
                // program, and uses imgUrl.
                if (ValidateUtils.isWeixinAvailable(getContext())) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareData.getUrl();

                    final WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = shareData.getTitle();
                    msg.description = shareData.getDesc();
                    Glide.with(getContext())
                            .asBitmap()
                            .load(shareData.getImgUrl())
                            .into(new CustomTarget<Bitmap>() {
                                      @Override
                                      public void onLoadCleared(@Nullable Drawable placeholder) {

                                      }

                                      @Override
                                      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                          if(resource != null ) {
                                              msg.thumbData = bmpToByteArray(resource, false);
                                              SendMessageToWX.Req req = new SendMessageToWX.Req();
                                              req.transaction = buildTransaction("webpage");
                                              req.message = msg;
                                              // WXSceneTimeline posts to Moments instead of a
                                              // chat.
                                              req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                              iwxapi.sendReq(req);
                                          }else{
                                              ToastUtils.show(getContext(),"分享失败");
                                          }
                                      }

                                      @Override
                                      public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                          super.onLoadFailed(errorDrawable);
                                          ToastUtils.show(getContext(),"分享失败");
                                      }
                                  }
                            );

                    // Recorded as soon as the download starts, whether or not the request is later
                    // sent.
                    HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_LINK_WX);
                }else {
                    ToastUtils.show(getContext(), "未安装微信");
                }
            }else if(idx == 2){
                // Only the image URL is passed; the QQ SDK handles it, so no bitmap is loaded
                // here.
                if(ValidateUtils.isQQClientAvailable(getContext())){
                    final Bundle params = new Bundle();
                    params.putString("title", shareData.getTitle());
                    params.putString("targetUrl", shareData.getUrl());
                    params.putString("summary", shareData.getDesc());
                    params.putString("imageUrl", shareData.getImgUrl());
                    params.putString("appName", "文档");
                    params.putInt("req_type", 1);
                    // The popup's context is cast to Activity, so it must have been built with an
                    // Activity context or the cast throws.
                    if(tencent != null){
                        tencent.shareToQQ((Activity)getContext(), params, this);
                    }else{
                        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
                        tencent.shareToQQ((Activity)getContext(), params, this);
                    }

                    HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_LINK_QQ);
                }else{
                    ToastUtils.show(getContext(), "未安装QQ");
                }
            }else if(idx == 3){
                // Same parameters as the QQ branch with an extra cflag entry, and the same QQ
                // record is written.
                if(ValidateUtils.isQQClientAvailable(getContext())){
                    final Bundle params = new Bundle();
                    params.putString("title", shareData.getTitle());
                    params.putString("targetUrl", shareData.getUrl());
                    params.putString("summary", shareData.getDesc());
                    params.putString("imageUrl", shareData.getImgUrl());
                    params.putString("appName", "文档");
                    params.putInt("req_type", 1);
                    // QZone share
                    params.putInt("cflag", 1);

                    if(tencent != null){
                        tencent.shareToQQ((Activity)getContext(), params, this);
                    }else{
                        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
                        tencent.shareToQQ((Activity)getContext(), params, this);
                    }

                    HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_LINK_QQ);
                }else{
                    ToastUtils.show(getContext(), "未安装QQ");
                }
            }else if(idx == 4){
                // DingTalk gets the thumbnail as a URL in mThumbUrl, so this branch has no
                // download step and sends at once.
                if(iddShareApi.isDDAppInstalled()){
                    DDWebpageMessage ddWebpageMessage = new DDWebpageMessage();
                    ddWebpageMessage.mUrl = shareData.getUrl();

                    DDMediaMessage mediaMessage = new DDMediaMessage();
                    mediaMessage.mMediaObject = ddWebpageMessage;
                    mediaMessage.mTitle = shareData.getTitle();
                    mediaMessage.mContent = shareData.getDesc();
                    mediaMessage.mThumbUrl = shareData.getImgUrl();

                    SendMessageToDD.Req req = new SendMessageToDD.Req();
                    req.mMediaMessage = mediaMessage;
                    iddShareApi.sendReq(req);
                    HandleUtils.addHandleRecord(getContext(), HandleConfig.SHARE_LINK_DD);
                }else{
                    ToastUtils.show(getContext(), "未安装钉钉");
                }
            }
        }

        // Reached after every branch, including those that only showed a not-installed toast.
        dismiss();
    }

    /**
     * QQ share results are received here but ignored, so completion, cancel, error and warning all
     * do nothing.
     */
    @Override
    public void onComplete(Object response) {
    }


    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onWarning(int i) {
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 into an in-memory buffer and returns the bytes. If
     * needRecycle is true the bitmap is recycled after encoding, so the caller must not use it
     * afterwards. A close failure is only printed, and the bytes already read are still returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a request id from the type and the current milliseconds, for example "webpage"
     * followed by those digits. A null type gives just the digits.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
