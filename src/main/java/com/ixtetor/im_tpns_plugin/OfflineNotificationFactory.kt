/*
 * Holds one lazily created shared instance whose extension string the notification click receiver
 * sets.
 */
package com.ixtetor.im_tpns_plugin

class OfflineNotificationFactory private constructor() {
    var notificationExt: String? = null

    companion object{

        val instance: OfflineNotificationFactory by lazy { OfflineNotificationFactory() }

    }

}
