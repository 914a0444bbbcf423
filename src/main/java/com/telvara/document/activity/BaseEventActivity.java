/*
 * Sends every event posted to the default EventBus into one typed hook per message kind, and
 * subclasses override only the hooks they need. The activity registers as a subscriber in
 * initDatas and unregisters in onDestroy, so events arrive only between those two calls. The
 * single subscriber method runs in EventBus background mode and checks the event's class in a
 * fixed order. The first matching branch calls its hook. Null events and events of other classes
 * are dropped.
 */
package com.telvara.document.activity;

import cn.com.todo.lib.activity.BaseActivity;
import cn.com.todo.lib.event.UserExpiredEventMsg;

import com.telvara.document.event.BackstageSaveEventMsg;
import com.telvara.document.event.MarkDataSaveEventMsg;
import com.telvara.document.event.MarkImgHandleEventMsg;
import com.telvara.document.event.ModerationEventMsg;
import com.telvara.document.event.NoteListEventMsg;
import com.telvara.document.event.ObsExpiredEventMsg;
import com.telvara.document.event.ObsExpiredReplyEventMsg;
import com.telvara.document.event.ObsMarkListsEventMsg;
import com.telvara.document.event.ObsModerationEventMsg;
import com.telvara.document.event.OrderEventMsg;
import com.telvara.document.event.UnreadEventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventActivity extends BaseActivity {

    /**
     * A subclass that overrides this must call super, or the activity is never registered and none
     * of the hooks below will run.
     */
    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
    }

    /**
     * 事件接收处理
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Object obj) {
        if(null == obj){
            return;
        }
        // Only the first matching type is dispatched, so an event that is an instance of two
        // listed classes reaches only the earlier hook.
        if (obj instanceof ObsExpiredEventMsg) {
            handleObsExpired((ObsExpiredEventMsg) obj);
        } else if (obj instanceof ObsExpiredReplyEventMsg) {
            handleObsExpiredReply((ObsExpiredReplyEventMsg) obj);
        } else if (obj instanceof MarkImgHandleEventMsg) {
            handleMarkImg((MarkImgHandleEventMsg) obj);
        } else if (obj instanceof ObsModerationEventMsg) {
            handleObsModeration((ObsModerationEventMsg) obj);
        } else if (obj instanceof BackstageSaveEventMsg) {
            handleBackstageSave((BackstageSaveEventMsg) obj);
        } else if (obj instanceof MarkDataSaveEventMsg) {
            handleMarkDataSave((MarkDataSaveEventMsg) obj);
        } else if (obj instanceof ObsMarkListsEventMsg) {
            handleObsMarkList((ObsMarkListsEventMsg) obj);
        }else if(obj instanceof UserExpiredEventMsg){
            handleUserExpired();
        }else if(obj instanceof NoteListEventMsg){
            handleNoteLists((NoteListEventMsg) obj);
        }else if(obj instanceof UnreadEventMsg){
            handleUnreadMsg((UnreadEventMsg) obj);
        }else if(obj instanceof OrderEventMsg){
            handleOrderEvent((OrderEventMsg) obj);
        }else if(obj instanceof ModerationEventMsg){
            handleModerationEvent((ModerationEventMsg) obj);
        }
    }

    /**
     * The hooks from here to handleUserExpired are empty by default, so any message type a
     * subclass does not override is consumed silently.
     */
    protected void handleModerationEvent(ModerationEventMsg moderationEventMsg){}

    protected void handleOrderEvent(OrderEventMsg orderEventMsg){}

    protected void handleUnreadMsg(UnreadEventMsg unreadEventMsg){}

    protected void handleNoteLists(NoteListEventMsg noteListEventMsg) {
    }

    /**
     * 提示过期事件
     */
    protected void handleObsExpired(ObsExpiredEventMsg obsExpiredEventMsg) {
    }

    /**
     * 提示过期回复事件
     */
    protected void handleObsExpiredReply(ObsExpiredReplyEventMsg expiredReplyEventMsg) {
    }

    /**
     * 文档内批注图片处理事件
     */
    protected void handleMarkImg(MarkImgHandleEventMsg markImgHandleEventMsg) {
    }

    /**
     * 后台审批事件
     */
    protected void handleObsModeration(ObsModerationEventMsg moderationEventMsg) {
    }

    /**
     * 后台保存批注文档
     */
    protected void handleBackstageSave(BackstageSaveEventMsg backstageSaveEventMsg) {
    }

    /**
     * 批注文档保存
     */
    protected void handleMarkDataSave(MarkDataSaveEventMsg markDataSaveEventMsg) {
    }

    /**
     * 后台拉取批注列表
     */
    protected void handleObsMarkList(ObsMarkListsEventMsg markListsEventMsg) {
    }

    /**
     * 后台用户过期事件
     */
    protected void handleUserExpired(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so events posted during base-class teardown can still
        // reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
