/*
 * Payment channel codes, held as Int values unlike the String constants elsewhere in this package.
 */
package com.elvivia.reader.common.report

object PayChannelCode {
    const val GOOGLE = 1001

    /**
     * paypal充值渠道编码
     */
    const val PAYPAL = 1002
}
