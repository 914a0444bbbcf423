package cn.com.todo.lib.event;

/**
 * Posted on the default EventBus when the signed-in user's account has expired.
 */
public class UserExpiredEventMsg {
}
