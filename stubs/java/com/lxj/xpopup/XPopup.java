/*
 * Stand-in for the XPopup popup library, which no registry here serves: a small working
 * replacement with only what this app calls. Builds a popup's rules, then shows it.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /**
         * Gives the popup this builder's screen and rules; show() then puts it up.
         */
        public BottomPopupView asCustom(BottomPopupView popup) {
            popup.bind(context, dismissOnBackPressed, dismissOnTouchOutside);
            return popup;
        }
    }
}
