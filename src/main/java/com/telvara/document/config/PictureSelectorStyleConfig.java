/*
 * Builds the look of the picture selector: white title and status bars with dark text,
 * theme-coloured bottom bar text, and custom selection drawables. Three sub-styles are created
 * independently, filled with colours resolved through ContextCompat, and only at the end attached
 * to one PictureSelectorStyle. A new object is made on each call, so changes to a returned style
 * do not affect other callers. Every R.color, R.drawable and R.mipmap id used here must exist in
 * the app's resources. A missing id fails when this method runs.
 */
package com.telvara.document.config;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telvara.document.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

public class PictureSelectorStyleConfig {
    /**
     * pick选择照片样式
     */
    public static PictureSelectorStyle getPictureSelectorStyle(Context context){
        // 目前使用的影集配置
        PictureSelectorStyle currentStyle = new PictureSelectorStyle();

        // 标题栏样式  TitleBarStyle
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        // 标题背景颜色
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The down arrow beside the title marks the title as a tappable album switcher.
        titleBarStyle.setTitleDrawableRightResource(R.mipmap.icon_orange_down_arrow);
        // A black back icon is chosen because the title background is white.
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        // 标题文字颜色
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.themeBlack));
        // 标题旁边的取消文字颜色
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.themeTopRight));
        //是否显示标题底下的线
        titleBarStyle.setDisplayTitleBarLine(true);


        // Bottom bar colours: preview and editor text use themeTopRight, the selected count uses
        // themeDarkYellow.
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        //底部背景色
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(context, R.color.appBackground));
        //底部预览选中文字颜色
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.themeTopRight));
        // 底部其他文字颜色
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        //已选数量的文字颜色
        bottomNavBarStyle.setBottomSelectNumTextColor(ContextCompat.getColor(context, R.color.themeDarkYellow));
        //是否显示已完成 (0/9)的样式  选择完成已数字样式 false 1 true 1/9
        bottomNavBarStyle.setCompleteCountTips(false);
        //编辑的文字颜色
        bottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.themeTopRight));
        // 原图选择文字颜色
        bottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.themeTopRight));

        // Main-list style: a white background, with the status bar also white, which is why dark
        // status bar icons are enabled below.
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        //状态栏颜色
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.white));
        //状态栏文字使用深色
        selectMainStyle.setDarkStatusBarBlack(true);
        //图片列表背景色
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.white));
        //已完成文字颜色
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context,R.color.ps_color_9b));
        //已完成选中文字颜色
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context,R.color.themeDarkYellow));
        //设置预览页已选背景色
        selectMainStyle.setPreviewSelectBackground(R.drawable.white_preview_selector);
        //选择框样式
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);

        //已完成按钮文字
        selectMainStyle.setSelectText(context.getString(R.string.ps_done_front_num));


        // Sub-styles only take effect once attached here. Unattached ones fall back to the library
        // defaults.
        currentStyle.setTitleBarStyle(titleBarStyle);
        currentStyle.setBottomBarStyle(bottomNavBarStyle);
        currentStyle.setSelectMainStyle(selectMainStyle);
        return currentStyle;
    }
}
