package com.elvivia.reader.pay

/**
 * The outcome of a Google Play purchase once the server has checked it: success, the message to
 * show, and the server's order id (null when there is none).
 */
data class PayResponse(
    val success: Boolean,
    val message: String?,
    val orderId: String?
)
