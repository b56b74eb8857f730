/*
 * Builds the one-key phone login page as a portrait dialog whose widths and vertical positions are
 * derived from the screen's dp size. configAuthPage is the entry point. It clears earlier custom
 * configs on the shared PhoneNumberAuthHelper and picks a screen orientation. It then calls
 * updateScreenSize to fill the two dp fields, derives every size and offset from them, and hands a
 * custom action-bar layout plus an AuthUIConfig to the helper. The dp fields are only meaningful
 * after updateScreenSize has run, which configAuthPage does before reading them.
 */
package com.example.phone_number_auth_plugin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.Surface
import android.view.View
import com.example.phone_number_auth_plugin.utils.AppUtils
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

/**
 * The helper comes from the caller; this class only registers configs on it and calls
 * quitLoginPage from the close button.
 */
class DialogPortConfig(
    private val mActivity: Activity,
    internal val mAuthHelper: PhoneNumberAuthHelper,
    private val privacyUrl: String
) {
    /**
     * Screen width and height in dp as seen in the requested orientation; both stay 0 until
     * updateScreenSize runs.
     */
    private var mScreenWidthDp: Int = 0
    private var mScreenHeightDp: Int = 0

    /**
     * 更新屏幕尺寸。建议传递页面当前的screenOrientation。
     */
    private fun updateScreenSize(screenOrientation: Int) {
        //get screen dimensions
        val context = mActivity.applicationContext
        // Both dp values from AppUtils are used as-is for portrait; the branches below only decide
        // whether to swap them.
        val screenHeightDp = AppUtils.px2dp(context, AppUtils.getPhoneHeightPixels(context))
        val screenWidthDp = AppUtils.px2dp(context, AppUtils.getPhoneWidthPixels(context))
        val display = mActivity.windowManager.defaultDisplay
        //get dimensions after rotation
        val rotation = display.rotation
        //这个方法获得的是整个界面的方向
        val requestedOrientation =
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) mActivity.requestedOrientation else screenOrientation
        when (requestedOrientation) {
            // Any landscape request swaps the pair whatever the rotation, so a 400 by 800 dp
            // reading becomes width 800 and height 400.
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> {
                when (rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_90 -> {
                        this.mScreenWidthDp = screenHeightDp
                        this.mScreenHeightDp = screenWidthDp
                    }
                    Surface.ROTATION_180, Surface.ROTATION_270 -> {
                        this.mScreenWidthDp = screenHeightDp
                        this.mScreenHeightDp = screenWidthDp
                    }
                }
            }
            // Portrait requests keep the pair unchanged for every rotation.
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> {
                when (rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_90 -> {
                        this.mScreenWidthDp = screenWidthDp
                        this.mScreenHeightDp = screenHeightDp
                    }
                    Surface.ROTATION_180, Surface.ROTATION_270 -> {
                        this.mScreenWidthDp = screenWidthDp
                        this.mScreenHeightDp = screenHeightDp
                    }
                }
            }
            else -> {
                // Unspecified or other orientations fall back to the real display rotation: 90 and
                // 270 swap the pair, while 0 and 180 keep it.
                when (rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_180 -> {
                        this.mScreenWidthDp = screenWidthDp
                        this.mScreenHeightDp = screenHeightDp
                    }
                    Surface.ROTATION_90, Surface.ROTATION_270 -> {
                        this.mScreenWidthDp = screenHeightDp
                        this.mScreenHeightDp = screenWidthDp
                    }
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun configAuthPage() {
        // Clears configs registered by an earlier call, so each call leaves a single action-bar
        // layout on the helper.
        mAuthHelper.removeAuthRegisterXmlConfig()
        mAuthHelper.removeAuthRegisterViewConfig()

        // API 26 gets BEHIND, which makes updateScreenSize follow the activity's own
        // requestedOrientation; other levels force sensor portrait. The same value goes to
        // setScreenOrientation below, so the measurement and the page use one orientation.
        val screenOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        updateScreenSize(screenOrientation)

        // Leaves 50 dp of the width unused; on a 360 dp wide screen the button is 310 dp.
        val logBtnWidth = mScreenWidthDp - 50

        val dialogWidth = mScreenWidthDp

        // vertical layout unit: a tenth of the screen height
        val unitHeight = mScreenHeightDp / 10

        val layoutGravity = 6
        // The logo takes 40% of the dialog width and keeps a 670:160 ratio; at 360 dp it is 144 by
        // 34 dp after integer division.
        val logoWidth = (dialogWidth * 0.4).toInt()
        val logoHeight = logoWidth * 160 / 670

        // With an 780 dp tall screen unitHeight is 78. The logo then sits at 156, the number at
        // 249, the slogan at 296, the button at 343 and the privacy text at 405, each truncated by
        // toInt, so the elements stack downward in this order.
        val logoOffsetY = unitHeight * 2
        var numberLogoOffsetY = (unitHeight * 3.2).toInt()
        val sloganOffsetY = (unitHeight * 3.8).toInt()
        val logBtnOffsetY = (unitHeight * 4.4).toInt()
        val privacyOffsetY = (unitHeight * 5.2).toInt()

        mAuthHelper.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.custom_port_dialog_action_bar, object : AbstractPnsViewDelegate() {
                override fun onViewCreated(view: View) {
                    findViewById(R.id.btn_close).setOnClickListener { mAuthHelper.quitLoginPage() }
                }
            }).build()
        )

        // The button height is 0.6 of unitHeight, which is 46 dp for a 78 dp unit. The privacy
        // entry shows the PrivacyDetail string linked to privacyUrl, with gray text and the
        // login_btn_normal colour.
        mAuthHelper.setAuthUIConfig(
                AuthUIConfig.Builder()
                        .setAppPrivacyOne(mActivity.applicationContext?.getString(R.string.PrivacyDetail), privacyUrl)
                        .setAppPrivacyColor(Color.GRAY, mActivity.applicationContext.getColor(R.color.login_btn_normal))
                        .setStatusBarColor(Color.TRANSPARENT)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        .setPrivacyState(true)
                        .setCheckboxHidden(false)
                        .setNavHidden(true)
                        .setSwitchAccHidden(true)
                        .setNavReturnHidden(true)
                        .setDialogBottom(false)
                        .setWebNavColor(Color.BLUE)
                        .setNumFieldOffsetY(20)
                        .setNumberSize(30)
                        .setNumberLayoutGravity(layoutGravity)

                        .setLogBtnWidth(logBtnWidth)
                        .setLogBtnMarginLeftAndRight(15)
                        .setLogBtnHeight((unitHeight * 0.6).toInt())
                        .setLogBtnTextSize(16)
                        .setLogBtnBackgroundPath("login_btn_bg")


                        .setLogoImgPath("logo_icon")
                        .setLogoWidth(logoWidth)
                        .setLogoHeight(logoHeight)
                        .setLogoOffsetY(logoOffsetY)

                        .setNumFieldOffsetY(numberLogoOffsetY)
                        .setSloganOffsetY(sloganOffsetY)
                        .setLogBtnOffsetY(logBtnOffsetY)
                        .setPrivacyOffsetY(privacyOffsetY)

                       .setSloganTextSize(11)

                        .setPageBackgroundPath("dialog_page_background")

                         .setScreenOrientation(screenOrientation)
                        .create()
        )
    }
}
