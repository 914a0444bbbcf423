package com.telvara.document;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.telvara.document.data.ShareData;
import com.telvara.document.view.ShareLinkView;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLinkViewTest {
    private static final String URL = "https://example.org/n/1";
    /**
     * Fifty characters of repeated text plus two more, 52 in all, so a cut to 50 shows up as the
     * last two characters going missing.
     */
    private static final String LONG_TITLE = "标题".repeat(25) + "尾巴";
    private Activity activity;
    private ShareLinkView view;
    private ShareData data;
    /**
     * Every request handed to the proxy's sendReq, in the order it was sent.
     */
    private final List<SendMessageToWX.Req> sentToWeChat = new ArrayList<>();

    @Before
    public void showPopup() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File thumb = TestSupport.image(new File(activity.getCacheDir(), "thumb.png"),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);
        // The default image is a real 40 by 30 PNG, so the WeChat tests can build a thumbnail from
        // it; mp_id becomes the mini-program's user name.
        activity.getSharedPreferences("todo_lib", 0).edit()
                .putString("share_default_img_url", thumb.getAbsolutePath()).putString("mp_id", "gh_mp").commit();
        data = new ShareData();
        data.setTitle(LONG_TITLE);
        data.setDesc("描述");
        data.setUrl(URL);
        data.setPath("pages/note?id=1");
        view = new ShareLinkView(activity);
        // Reflection swaps the view's private iwxapi field for the proxy. Only sendReq is handled,
        // returning true; every other method returns null.
        Field api = ShareLinkView.class.getDeclaredField("iwxapi");
        api.setAccessible(true);
        api.set(view, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sentToWeChat.add((SendMessageToWX.Req) args[0]);
                return true;
            }
            return null;
        }));
        view.setShareData(data);
        show();
    }

    private void show() {
        new XPopup.Builder(activity).asCustom(view).show();
    }

    private boolean open() {
        // A shown popup is attached to a parent, and dismissing it detaches the view, so a null
        // parent means the popup is closed.
        return view.getParent() != null;
    }

    private void click(int idx) {
        LinearLayout menu = view.findViewById(R.id.llShareMenu);
        // findViewWithTag matches by equals, so the int autoboxes into an Integer equal to the
        // item's tag.
        menu.findViewWithTag(idx).performClick();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering a PackageInfo makes the package look installed to anything that asks the
        // shadowed package manager.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void moreSendsTheLinkToTheChooser() {
        LinearLayout menu = view.findViewById(R.id.llShareMenu);
        assertEquals(2, menu.getChildCount());
        assertEquals(4, ((LinearLayout) menu.getChildAt(0)).getChildCount());
        LinearLayout more = menu.findViewWithTag(999);
        assertEquals("更多", ((TextView) more.getChildAt(1)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tvShareTitle)).getPaint().isFakeBoldText());
        // The test never sets imgUrl, so a value here means setShareData filled it in.
        assertNotNull(data.getImgUrl());

        click(999);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the URL, a fixed phrase, and the title cut to its first 50 characters, so
        // LONG_TITLE's last two characters are absent.
        assertEquals("https://example.org/n/1《欢迎使用文档》，点击链接浏览☞ " + LONG_TITLE.substring(0, 50),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, TestSupport.recorded(activity, "share_link"));
        assertTrue(!open());
    }

    @Test
    public void appsNotInstalledAreToldAndNothingIsSent() {
        // One expected toast per index: 0 and 1 share a message, 2 and 3 share another, and 4 has
        // its own, so the indices pair up by target app.
        String[] toasts = {"未安装微信", "未安装微信", "未安装QQ", "未安装QQ", "未安装钉钉"};
        for (int idx = 0; idx < toasts.length; idx++) {
            // Each click closes the popup, so the popup is shown again before the next click.
            show();
            click(idx);
            assertEquals(toasts[idx], ShadowToast.getTextOfLatestToast());
            assertTrue(!open());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(sentToWeChat.isEmpty());
    }

    @Test
    public void qqZoneAndDingTalkGetTheLink() {
        install("com.tencent.mobileqq");
        install("com.alibaba.android.rimet");
        // Indices 3 and 2 send the same intent to one package and differ only in cflag, which is 1
        // for index 3 and 0 for index 2. Both count under one key, hence the count of 2 below.
        click(3);
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        Bundle p = qq.getExtras();
        assertEquals(List.of(LONG_TITLE, URL, "描述", data.getImgUrl(), "文档", 1, 1),
                List.of(p.getString("title"), p.getString("targetUrl"), p.getString("summary"), p.getString("imageUrl"),
                        p.getString("appName"), p.getInt("req_type"), p.getInt("cflag")));
        show();
        click(2);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("cflag", 0));
        assertEquals(2, TestSupport.recorded(activity, "share_link_qq"));

        show();
        click(4);
        // Unlike the chooser text, this intent carries the full 52-character title.
        Intent dd = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alibaba.android.rimet", dd.getPackage());
        assertEquals(List.of(URL, LONG_TITLE, "描述", data.getImgUrl()), List.of(dd.getStringExtra("url"),
                dd.getStringExtra("title"), dd.getStringExtra("content"), dd.getStringExtra("thumbUrl")));
        assertEquals(1, TestSupport.recorded(activity, "share_link_dd"));
    }

    @Test
    public void weChatSendsAMiniProgramOrAWebPage() {
        install("com.tencent.mm");
        // share_open_mp is read when the item is clicked, not when the data is set, since changing
        // it later changes the kind of request sent.
        activity.getSharedPreferences("todo_lib", 0).edit().putBoolean("share_open_mp", true).commit();
        click(0);
        // The request arrives after the click returns rather than during it, so the test waits for
        // it.
        TestSupport.until(() -> sentToWeChat.size() == 1);
        SendMessageToWX.Req mp = sentToWeChat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, mp.scene);
        WXMiniProgramObject program = (WXMiniProgramObject) mp.message.mediaObject;
        assertEquals(URL, program.webpageUrl);
        assertEquals("gh_mp", program.userName);
        assertEquals("pages/note?id=1", program.path);
        assertTrue(mp.message.thumbData.length > 0);
        assertEquals(1, TestSupport.recorded(activity, "share_mp"));

        activity.getSharedPreferences("todo_lib", 0).edit().putBoolean("share_open_mp", false).commit();
        show();
        click(0);
        show();
        click(1);
        TestSupport.until(() -> sentToWeChat.size() == 3);
        int timeline = 0;
        // The two requests may arrive in either order, so the loop counts the timeline scene
        // instead of checking positions.
        for (SendMessageToWX.Req req : sentToWeChat.subList(1, 3)) {
            assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            timeline += req.scene == SendMessageToWX.Req.WXSceneTimeline ? 1 : 0;
        }
        assertEquals(1, timeline);
        assertEquals(2, TestSupport.recorded(activity, "share_link_wx"));

        // An image path with no file behind it: the share fails with a toast, and no request
        // reaches the proxy, so the count stays at 3.
        data.setImgUrl(new File(activity.getCacheDir(), "missing.png").getAbsolutePath());
        show();
        click(1);
        TestSupport.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, sentToWeChat.size());
    }

    @Test
    public void withoutShareDataNothingIsSentAndThePopupStays() {
        // A view that never got share data: clicking the more item starts nothing and leaves this
        // popup open.
        ShareLinkView empty = new ShareLinkView(activity);
        new XPopup.Builder(activity).asCustom(empty).show();
        ((LinearLayout) empty.findViewById(R.id.llShareMenu)).findViewWithTag(999).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(empty.getParent());
        // Closes the popup that showPopup opened for this test.
        view.dismiss();
    }
}
