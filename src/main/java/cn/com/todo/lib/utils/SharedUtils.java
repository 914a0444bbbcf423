package cn.com.todo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.todo.lib.R;

/**
 * The settings and states that the app keeps in its SharedPreferences file "todo_lib".
 */
public class SharedUtils {
    public static final String NAME = "todo_lib";
    public static final String API_URL = "api_url";
    public static final String MEMBER = "member";
    public static final String SHARE_DEFAULT_IMG_URL = "share_default_img_url";
    public static final String SHARE_OPEN_MP = "share_open_mp";
    public static final String MP_ID = "mp_id";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Base URL of the API server, ending in "/"; the default is the app's api_base_url.
     */
    public static String getApiUrl(Context context) {
        return get(context).getString(API_URL, context.getString(R.string.api_base_url));
    }

    /**
     * Whether the user is a member; not one unless the stored state says so.
     */
    public static boolean isMember(Context context) {
        return get(context).getBoolean(MEMBER, false);
    }

    public static String getShareDefaultImgUrl(Context context) {
        return get(context).getString(SHARE_DEFAULT_IMG_URL, "");
    }

    /**
     * Whether a WeChat share goes out as a mini-program card.
     */
    public static Boolean getShareOpenMp(Context context) {
        return get(context).getBoolean(SHARE_OPEN_MP, false);
    }

    public static String getMpId(Context context) {
        return get(context).getString(MP_ID, "");
    }
}
