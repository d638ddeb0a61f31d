/*
 * Payment flow stage names, kept as companion constants in a class that its private constructor
 * keeps from being created.
 */
package com.elvivia.reader.common.report

class PayEventAction private constructor() {
    companion object {
        const val PAY_SHOW = "pay_show"
        const val PAY_START = "pay_start"
        const val PAY_END = "pay_end"
        const val PAY_CANCEL = "pay_cancel"
        const val PAY_COMPLETE = "pay_complete"
        const val PAY_FAILED = "pay_failed"
    }
}
