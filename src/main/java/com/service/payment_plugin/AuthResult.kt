/*
 * Reads an authorisation result map into two nullable fields.
 */
package com.service.payment_plugin

/**
 * Alipay's answer to an authorisation. resultCode is the result_code field of the result string
 * (fields joined by "&"); removeBrackets strips the quotes or braces around the value.
 */
class AuthResult(rawResult: Map<String?, String?>, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult["resultStatus"]
    /**
     * Null when result or its result_code field is missing. For example, result_code={200} gives
     * 200 with removeBrackets and {200} without it.
     */
    val resultCode: String? = rawResult["result"]?.split("&")
        ?.firstOrNull { it.startsWith("result_code=") }?.substringAfter("=")
        ?.let { if (removeBrackets) it.trim('"', '{', '}') else it }
}
