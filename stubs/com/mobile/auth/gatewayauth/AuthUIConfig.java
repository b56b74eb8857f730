// Stand-in for the one-key login SDK's page settings. Sizes and offsets are in dp; drawables are
// named. The settings of a full-screen page (status and navigation bar, web page colour, screen
// orientation, check box) have no use on the dialog page that the stand-in shows.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    String privacyName, privacyUrl, logBtnBackgroundPath, logoImgPath, pageBackgroundPath;
    int privacyBaseColor, privacyColor, numberSize, numFieldOffsetY, logBtnWidth, logBtnHeight,
            logBtnTextSize, logoWidth, logoHeight, logoOffsetY, sloganOffsetY, sloganTextSize,
            logBtnOffsetY, privacyOffsetY;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setAppPrivacyOne(String name, String url) { c.privacyName = name; c.privacyUrl = url; return this; }
        public Builder setAppPrivacyColor(int base, int protocol) { c.privacyBaseColor = base; c.privacyColor = protocol; return this; }
        public Builder setNumberSize(int size) { c.numberSize = size; return this; }
        public Builder setNumFieldOffsetY(int dp) { c.numFieldOffsetY = dp; return this; }
        public Builder setLogBtnWidth(int dp) { c.logBtnWidth = dp; return this; }
        public Builder setLogBtnHeight(int dp) { c.logBtnHeight = dp; return this; }
        public Builder setLogBtnTextSize(int size) { c.logBtnTextSize = size; return this; }
        public Builder setLogBtnBackgroundPath(String name) { c.logBtnBackgroundPath = name; return this; }
        public Builder setLogBtnOffsetY(int dp) { c.logBtnOffsetY = dp; return this; }
        public Builder setLogoImgPath(String name) { c.logoImgPath = name; return this; }
        public Builder setLogoWidth(int dp) { c.logoWidth = dp; return this; }
        public Builder setLogoHeight(int dp) { c.logoHeight = dp; return this; }
        public Builder setLogoOffsetY(int dp) { c.logoOffsetY = dp; return this; }
        public Builder setSloganOffsetY(int dp) { c.sloganOffsetY = dp; return this; }
        public Builder setSloganTextSize(int size) { c.sloganTextSize = size; return this; }
        public Builder setPrivacyOffsetY(int dp) { c.privacyOffsetY = dp; return this; }
        public Builder setPageBackgroundPath(String name) { c.pageBackgroundPath = name; return this; }

        public Builder setStatusBarColor(int color) { return this; }
        public Builder setStatusBarUIFlag(int flag) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        /**
         * Like the full-screen settings, the switch-account, number gravity, bottom dialog and
         * button margin setters are ignored here, though the real SDK applies them; this page
         * always centres each view horizontally.
         */
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setNavReturnHidden(boolean hidden) { return this; }
        public Builder setDialogBottom(boolean bottom) { return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setNumberLayoutGravity(int gravity) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int dp) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }

        public AuthUIConfig create() {
            return c;
        }
    }
}
