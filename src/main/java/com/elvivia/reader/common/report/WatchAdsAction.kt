/*
 * Ad event action strings, integer placement IDs and an SDK init marker, all kept as constants.
 */
package com.elvivia.reader.common.report

object WatchAdsAction {
    const val AD_PRELOAD = "preload"
    const val IMPRESSION = "impression"
    const val START = "start"
    const val COMPLETE = "complete"
    const val CLOSE = "close"
    const val LOAD_FAIL = "fail"
    /**
     * This value is the same "fail" string as LOAD_FAIL.
     */
    const val PLAY_FAIL = "fail"
    const val INVOKE = "invoke"
    const val CLICK = "click"

    const val PLACEID_REWARD = 10001
    const val PLACEID_REWARD_SIGN = 10002

    const val PLACEID_AD_UNLOCK = 20002

    const val PLACEID_VIP_TASK = 20006

    const val SDK_INIT_DONE: String = "sdk_init_done"
}
