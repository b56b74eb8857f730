/*
 * Wraps the WeChat Open SDK in a singleton. getInstance stores a context, and on first use the API
 * client is built and registered from that context. Login, sendRequest and handleIntent all pass
 * their work on to that client.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

class WeChatPlugin private constructor() {

    companion object {
        private var weChatPlugin: WeChatPlugin? = null
        var mContext: Context? = null
        @JvmStatic
        fun getInstance(context: Context): WeChatPlugin? {
            // Only the first context passed is kept, and later contexts are ignored.
            if (mContext == null)
                mContext = context
            if (weChatPlugin == null) {
                synchronized(WeChatPlugin::class.java) {
                    weChatPlugin = WeChatPlugin()
                }
            }
            return weChatPlugin
        }
    }

    /**
     * This reads mContext when first used, so getInstance must have run before.
     */
    private val wxApi: IWXAPI? by lazy {
        WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false).apply {
            registerApp(WX_APP_ID)
        }

    }
    /**
     * Computed once, so a later install or removal is not seen.
     */
    val isWXAppInstalled by lazy { wxApi?.isWXAppInstalled ?: false }

    fun sendRequest(req: BaseReq?) = wxApi?.sendReq(req)

    fun login(activity: Activity) {
        if (wxApi != null && wxApi!!.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The current time in milliseconds becomes the request's state value.
            req.state = System.currentTimeMillis().toString()
            wxApi?.sendReq(req)
        }
    }

    fun handleIntent(data: Intent?, handler: IWXAPIEventHandler) {
        wxApi?.handleIntent(data, handler)
    }
}
