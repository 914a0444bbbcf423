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

/**
 * Base for activities that receive posts on the default EventBus. Each known message type is
 * routed to a protected hook that does nothing until a subclass overrides it.
 */
public abstract class BaseEventActivity extends BaseActivity {

    @Override
    public void initDatas() {
        // Subclasses that override initDatas must call super, or they receive no events. This
        // registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 事件接收处理
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Object obj) {
        // Subscribing to Object means every post on the default bus arrives here. BACKGROUND mode
        // runs the hooks off the main thread, so a hook must switch to the main thread before
        // touching views. Types not listed below are ignored.
        if(null == obj){
            return;
        }
        // Branches are tried in order, so an event whose class extends an earlier type is routed
        // to that earlier hook.
        if (obj instanceof ObsExpiredEventMsg) {
            ObsExpiredEventMsg obsExpiredEventMsg = (ObsExpiredEventMsg) obj;
            if (null != obsExpiredEventMsg) {
                handleObsExpired(obsExpiredEventMsg);
            }
        } else if (obj instanceof ObsExpiredReplyEventMsg) {
            ObsExpiredReplyEventMsg expiredReplyEventMsg = (ObsExpiredReplyEventMsg) obj;
            if (null != expiredReplyEventMsg) {
                handleObsExpiredReply(expiredReplyEventMsg);
            }
        } else if (obj instanceof MarkImgHandleEventMsg) {
            MarkImgHandleEventMsg markImgHandleEventMsg = (MarkImgHandleEventMsg) obj;
            if (null != markImgHandleEventMsg) {
                handleMarkImg(markImgHandleEventMsg);
            }
        } else if (obj instanceof ObsModerationEventMsg) {
            ObsModerationEventMsg moderationEventMsg = (ObsModerationEventMsg) obj;
            if (null != moderationEventMsg) {
                handleObsModeration(moderationEventMsg);
            }
        } else if (obj instanceof BackstageSaveEventMsg) {
            BackstageSaveEventMsg backstageSaveEventMsg = (BackstageSaveEventMsg) obj;
            if (null != backstageSaveEventMsg) {
                handleBackstageSave(backstageSaveEventMsg);
            }
        } else if (obj instanceof MarkDataSaveEventMsg) {
            MarkDataSaveEventMsg markDataSaveEventMsg = (MarkDataSaveEventMsg) obj;
            if (null != markDataSaveEventMsg) {
                handleMarkDataSave(markDataSaveEventMsg);
            }
        } else if (obj instanceof ObsMarkListsEventMsg) {
            ObsMarkListsEventMsg markListsEventMsg = (ObsMarkListsEventMsg) obj;
            if (null != markListsEventMsg) {
                handleObsMarkList(markListsEventMsg);
            }
        }else if(obj instanceof UserExpiredEventMsg){
            // This hook takes no argument, so the contents of the user-expired message are
            // dropped.
            handleUserExpired();
        }else if(obj instanceof NoteListEventMsg){
            NoteListEventMsg noteListEventMsg = (NoteListEventMsg)obj;
            if(null != noteListEventMsg){
                handleNoteLists(noteListEventMsg);
            }
        }else if(obj instanceof UnreadEventMsg){
            UnreadEventMsg unreadEventMsg = (UnreadEventMsg)obj;
            if(null != unreadEventMsg){
                handleUnreadMsg(unreadEventMsg);
            }
        }else if(obj instanceof OrderEventMsg){
            OrderEventMsg orderEventMsg = (OrderEventMsg)obj;
            if(null != orderEventMsg){
                handleOrderEvent(orderEventMsg);
            }
        }else if(obj instanceof ModerationEventMsg){
            ModerationEventMsg moderationEventMsg = (ModerationEventMsg)obj;
            if(null != moderationEventMsg){
                handleModerationEvent(moderationEventMsg);
            }
        }
    }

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
        // Without this, the bus keeps a reference to the destroyed activity and keeps delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }
}
