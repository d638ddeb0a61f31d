package com.elvivia.reader.common.net

/**
 * <pre>
 *     @desc  : 请求url的静态路径
 * </pre>
 */
object HttpRequestUrlConstants {

    /**
     * 看广告获取金币接口
     */
    const val ON_AD_REWARD_URL = "/advert/video-finish"

    /**
     * vip商城分类接口
     */
    const val VIP_STORE_CATEGORY_URL = "/book/channels-vip"

    /**
     * vip商城频道内容接口
     */
    const val VIP_STORE_CONTENT_URL = "/book/channel-vip-index"

    /**
     * vip福利任务接口
     */
    const val VIP_TASK_RECEIVE_URL = "/user/task-vip-receive"

}
