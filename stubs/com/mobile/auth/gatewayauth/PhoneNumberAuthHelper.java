// Stand-in for the carrier one-key login SDK (a sign-in service). getLoginToken shows the
// authorisation page as a plain dialog on the given activity, laid out from the registered XML
// layouts and the AuthUIConfig, and answers code 600001. Its login button grants a token (code
// 600000) only when a test has set grantedToken; by default it refuses. An empty secret is refused.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    /** The token that the login button grants; while it is null every login is refused. */
    public static String grantedToken;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private String secret;
    private Dialog page;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
        if (TextUtils.isEmpty(secret)) answer("600017", null, "empty SDK secret");
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * The timeout is ignored here, so no timeout failure ever comes; the real SDK uses it to limit
     * the wait for the token.
     */
    public void getLoginToken(Context context, int timeout) {
        if (TextUtils.isEmpty(secret)) {
            answer("600017", null, "empty SDK secret");
            return;
        }
        Activity activity = (Activity) context;
        AuthUIConfig c = uiConfig;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundResource(drawable(activity, c.pageBackgroundPath));
        for (AuthRegisterXmlConfig xml : xmlConfigs) {
            View view = LayoutInflater.from(activity).inflate(xml.layoutId, root, false);
            root.addView(view);
            xml.delegate.setRootView(view);
            xml.delegate.onViewCreated(view);
        }
        ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        logo.setImageResource(drawable(activity, c.logoImgPath));
        place(root, logo, c.logoWidth, c.logoHeight, c.logoOffsetY);

        TextView number = new TextView(activity);
        number.setText(maskedNumber(activity));
        number.setTextSize(c.numberSize);
        place(root, number, -1, -1, c.numFieldOffsetY);

        TextView slogan = new TextView(activity);
        slogan.setText(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        slogan.setTextSize(c.sloganTextSize);
        place(root, slogan, -1, -1, c.sloganOffsetY);

        Button login = new Button(activity);
        login.setText("本机号码一键登录");
        login.setTextSize(c.logBtnTextSize);
        login.setTextColor(Color.WHITE);
        login.setBackgroundResource(drawable(activity, c.logBtnBackgroundPath));
        login.setOnClickListener(v -> {
            if (grantedToken == null) answer("600011", null, "login refused");
            else answer("600000", grantedToken, "login granted");
        });
        place(root, login, c.logBtnWidth, c.logBtnHeight, c.logBtnOffsetY);

        TextView privacy = new TextView(activity);
        SpannableString text = new SpannableString(c.privacyName == null ? "" : c.privacyName);
        text.setSpan(new URLSpan(c.privacyUrl), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(c.privacyColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setText(text);
        privacy.setTextColor(c.privacyBaseColor);
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        place(root, privacy, -1, -1, c.privacyOffsetY);

        page = new Dialog(activity);
        page.setContentView(root);
        page.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        page.show();
        answer("600001", null, "page shown");
    }

    public void quitLoginPage() {
        if (page != null) page.dismiss();
        page = null;
    }

    /** Puts a view centred at offsetY dp from the top, width and height in dp (-1: its own size). */
    private static void place(FrameLayout root, View view, int width, int height, int offsetY) {
        float density = root.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (width * density),
                height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * density),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = (int) (offsetY * density);
        root.addView(view, params);
    }

    private static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The device's own number with its middle four digits hidden. */
    private static String maskedNumber(Context context) {
        String line = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (line == null || line.length() < 8) return "";
        return line.substring(0, line.length() - 8) + "****" + line.substring(line.length() - 4);
    }

    private void answer(String code, String token, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("token", token).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> {
            TokenResultListener l = listener;
            if (l == null) return;
            if ("600000".equals(code) || "600001".equals(code)) l.onTokenSuccess(json.toString());
            else l.onTokenFailed(json.toString());
        });
    }

    /** The SDK's logger switch. */
    public static class Reporter {
        /**
         * Only logs the switch here; the real Reporter turns the SDK's own logging on or off.
         */
        public void setLoggerEnable(boolean enable) {
            Log.i("PhoneNumberAuthHelper", "logger " + (enable ? "on" : "off"));
        }
    }
}
