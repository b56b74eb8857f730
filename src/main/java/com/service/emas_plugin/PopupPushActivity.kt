/*
 * Declares one package-level constant, TAG, holding the string PopupPushActivity.
 */
package com.service.emas_plugin

const val TAG = "PopupPushActivity"
