/*
 * Robolectric test that BaseEventActivity sends each of twelve event classes to its own handler
 * hook, off the main thread, and stops delivering once the activity is destroyed. Screen leaves
 * the layout methods empty and overrides every hook to record which hook ran, keyed by the
 * message's class name.
 */
package com.telvara.document;

import static org.junit.Assert.*;

import android.os.Looper;
import android.view.View;

import cn.com.todo.lib.event.UserExpiredEventMsg;

import com.telvara.document.activity.BaseEventActivity;
import com.telvara.document.event.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseEventActivityTest {
    public static class Screen extends BaseEventActivity {
        /**
         * A concurrent map and a volatile flag, because hooks run on background threads while the
         * test thread reads them.
         */
        final Map<String, String> hooks = new ConcurrentHashMap<>();
        volatile boolean onMain;

        private void got(String hook, Object msg) {
            // The |= keeps the flag true once any hook has run on the main looper, so a single
            // main-thread delivery fails the check.
            onMain |= Looper.myLooper() == Looper.getMainLooper();
            hooks.put(msg.getClass().getSimpleName(), hook);
        }

        @Override public void setContentView() {}
        @Override public void initViews() {}
        @Override public void setDatas() {}
        @Override public void setListener() {}
        @Override public void onClick(View v) {}
        @Override protected void handleModerationEvent(ModerationEventMsg m) { got("Moderation", m); }
        @Override protected void handleOrderEvent(OrderEventMsg m) { got("Order", m); }
        @Override protected void handleUnreadMsg(UnreadEventMsg m) { got("Unread", m); }
        @Override protected void handleNoteLists(NoteListEventMsg m) { got("NoteList", m); }
        @Override protected void handleObsExpired(ObsExpiredEventMsg m) { got("ObsExpired", m); }
        @Override protected void handleObsExpiredReply(ObsExpiredReplyEventMsg m) { got("ObsExpiredReply", m); }
        @Override protected void handleMarkImg(MarkImgHandleEventMsg m) { got("MarkImgHandle", m); }
        @Override protected void handleObsModeration(ObsModerationEventMsg m) { got("ObsModeration", m); }
        @Override protected void handleBackstageSave(BackstageSaveEventMsg m) { got("BackstageSave", m); }
        @Override protected void handleMarkDataSave(MarkDataSaveEventMsg m) { got("MarkDataSave", m); }
        @Override protected void handleObsMarkList(ObsMarkListsEventMsg m) { got("ObsMarkLists", m); }
        /**
         * This hook takes no message, so it records a new instance to keep the class-name key.
         */
        @Override protected void handleUserExpired() { got("UserExpired", new UserExpiredEventMsg()); }
    }

    @Test
    public void eachMessageReachesItsHookUntilTheScreenIsDestroyed() throws Exception {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        List<Object> messages = new ArrayList<>(List.of(new ObsExpiredEventMsg(), new ObsExpiredReplyEventMsg(),
                new MarkImgHandleEventMsg(), new ObsModerationEventMsg(), new BackstageSaveEventMsg(),
                new MarkDataSaveEventMsg(), new ObsMarkListsEventMsg(), new UserExpiredEventMsg(), new NoteListEventMsg(),
                new UnreadEventMsg(), new OrderEventMsg(), new ModerationEventMsg()));
        // A String matches no hook; the count staying at 12 below shows it reached none.
        EventBus.getDefault().post("not a message");
        for (Object msg : messages) {
            EventBus.getDefault().post(msg);
        }
        TestSupport.until(() -> screen.hooks.size() == 12);
        for (Object msg : messages) {
            // The hook name plus "EventMsg" must equal the class name, e.g. "Order" + "EventMsg"
            // for OrderEventMsg, so each message hit its own hook.
            assertEquals(msg.getClass().getSimpleName(), screen.hooks.get(msg.getClass().getSimpleName()) + "EventMsg");
        }
        // Idling after all twelve have arrived and checking the count again catches late or
        // duplicate deliveries.
        TestSupport.idle();
        assertEquals(12, screen.hooks.size());
        assertFalse(screen.onMain);

        controller.pause().stop().destroy();
        screen.hooks.clear();
        EventBus.getDefault().post(new OrderEventMsg());
        // Delivery is asynchronous, so the sleep gives a hook that is still registered time to run
        // before the count is checked.
        Thread.sleep(200);
        TestSupport.idle();
        assertEquals(0, screen.hooks.size());
    }
}
