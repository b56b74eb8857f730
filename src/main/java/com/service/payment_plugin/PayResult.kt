/*
 * Copies two entries of the pay result map; either may be null.
 */
package com.service.payment_plugin

/**
 * Alipay's answer to payV2: resultStatus "9000" is paid.
 */
class PayResult(rawResult: Map<String?, String?>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
}
