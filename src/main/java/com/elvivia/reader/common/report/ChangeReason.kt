/*
 * Reason strings as constants in a single object; the value, not the name, is what gets passed on,
 * and names and values do not always match.
 */
package com.elvivia.reader.common.report

/**
 * Every member is a const val String, so uses are inlined at compile time and changing a value
 * needs its callers recompiled.
 */
object ChangeReason {

    /**
     * 批量解锁
     */
    const val BATCH_UNLOCK_EXP = "batch_unlock_exp"

    /**
     * 手动解锁
     */
    const val MANUAL_UNLOCK_EXP = "manual_unlock_exp"

    /**
     * 剪同款结算
     */
    const val CLIP_OPTION_EXP = "clip_option_exp"
    /**
     * Sits with the batch and manual unlock reasons and follows their _exp suffix.
     */
    const val AUTO_UNLOCK_EXP = "auto_unlock_exp"

    /**
     * 看广告领取
     */
    const val WATCH_AD_GET = "watch_ad_get"

    /**
     * vip看广告领取
     */
    const val CHECK_AD_EXTRA_GET = "check_ad_extra_get"

    /**
     * 日常签到赠送
     */
    const val CHECK_IN_GET = "check_in_get"

    /**
     * 连续签到赠送
     */
    const val CONTINUOUS_CHECKIN_GET = "continuous_checkin_get"

    /**
     * 新手任务领取
     */
    const val NOVICE_TASK = "novice_task_get"

    /**
     * 每日任务
     */
    const val DAY_TASK = "daily_task_get"

    /**
     * vip每日奖励
     */
    const val VIP_DAY_TASK = "daily_premium_rewards_get"

    /**
     * vip单次任务
     */
    const val VIP_ONE_TASK = "vip_one_time_rewards_get"

    /**
     * 阅读任务
     */
    const val READ_TASK = "reading_task_get"

    /**
     * tapjoy赠送
     */
    const val TAPJOY_TASK_GET = "tapjoy_task_get"

    /**
     * 付费
     */
    const val PAY_GET = "pay_get"

    /**
     * 充值赠送
     */
    const val RECHARGE_GIFT_GET = "recharge_gift_get"

    /**
     * 兑换码
     */
    const val REDEMPTION_CODE_GET = "redemption_code_get"

    /**
     * 充值礼包赠送
     */
    const val COINSPACKAGE_GET = "coinspackage_get"

    /**
     * vip充值礼包赠送
     */
    const val VIP_COINSPACKAGE_GET = "vip_coinspackage_get"

    /**
     * 关注whatsapp
     */
    const val BIND_WHATSAPP_GET = "follow_whatsapp_get"
    /**
     * Same string as LOGIN_REWARD_GET, so a value of "login_reward_get" cannot tell these two
     * reasons apart, and a when with both as branches matches whichever is listed first.
     */
    const val BIND_OTHER_ACCOUNT = "login_reward_get"

    /**
     * 注册领取
     */
    const val LOGIN_REWARD_GET = "login_reward_get"
    const val OPEN_KISS_GET = "open_kiss_get"

    /**
     * halloween赠送
     */
    const val ACTIVITY_HALLOWEEN_GET = "activity_halloween_get"
}
