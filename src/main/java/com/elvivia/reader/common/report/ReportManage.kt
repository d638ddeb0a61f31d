/*
 * Builds analytics event payloads for app launch, page views, reading, payments, coins, ads,
 * deeplinks and errors, and hands each one to a lazily created ReportHelperImpl. Every event
 * method fills an insertion-ordered map of event properties and passes it to report. report wraps
 * that map through setReportCommonParam with app, device, user and id fields, serializes the whole
 * object to a JSON string and passes it to the helper's addEvent. One shared instance holds an
 * install id persisted through ReportSpUtils, a fresh run id for each process, and the current
 * scene and page names that heartReport and reportPlay read instead of taking them as arguments.
 */
package com.elvivia.reader.common.report

import android.os.Build
import com.elvivia.reader.common.report.entity.ReportParams
import com.elvivia.reader.common.report.utils.ReportSpUtils
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.AppUtil
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.NetUtil
import com.elvivia.reader.common.utils.ScreenUtil
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.utils.LanguageUtil
import java.util.Locale

/**
 * desc   :上报数据的管理
 */
class ReportManage private constructor() {
    /**
     * Created on first use, which is the first report or batchReport call, so building the manager
     * does not construct the helper.
     */
    private val mHelper by lazy {
        ReportHelperImpl()
    }

    /**
     * Loaded from ReportSpUtils and created and saved there only when missing, so it stays the
     * same across launches; sent as _app_install_id on every event.
     */
    private var mFirstInstallId: String? = null
    /**
     * Regenerated each time the singleton is built, so it differs per process start; sent as
     * _app_activate_id.
     */
    private var mFirstRunId: String? = null

    /**
     * Current page, scene and previous page, read by heartReport and reportPlay; nothing in this
     * class assigns them after their defaults, so callers must keep them current.
     */
    var pageName: String = ""
    var sceneName: String = "main_scene"
    var prePageName: String = ""
    /**
     * Maps activity simple class names to page names; several activities share a value ("signin",
     * "reader") and many map to an empty string.
     */
    val activityMap = mutableMapOf<String, String>()

    init {
        // Any exception here is printed and swallowed, so construction never fails, but the ids
        // can stay null and then go out as null in the common fields.
        try {
            mFirstInstallId = ReportSpUtils.getInstallId()
            // Covers both a missing value and an empty one, so an empty stored id is replaced too.
            if (mFirstInstallId.isNullOrEmpty()) {
                mFirstInstallId = makeFirstInstallId()
            }
            // Math.random() is in [0, 1), so the factor is in [1, 10) and the truncated result
            // always has eight digits; for example 0.5 gives 5.5 * 10000000 = 55000000.
            mFirstRunId = ((Math.random() * 9 + 1) * 10000000).toInt().toString()
            initActivityMap()
        } catch (e: Exception) {
            // Printed only; the exception is not rethrown or reported as an event.
            e.printStackTrace()
        }
    }


    //初始化 activity
    private fun initActivityMap() {
        // Keys are bare class names, so lookups must use the simple name, not the fully qualified
        // one.
        activityMap["SplashActivity"] = "splash"
        activityMap["MainActivity"] = ""
        activityMap["BookListActivity"] = "book_list"
        activityMap["WebViewActivity"] = ""
        activityMap["BookInfoActivity"] = "book_detail"
        activityMap["BookEndRecommendActivity"] = "book_end_recommend"
        activityMap["CommentActivity"] = "comment"
        activityMap["ReadActivity"] = "reader"
        activityMap["SearchActivity"] = "search"
        activityMap["RechargeActivity"] = "store"
        activityMap["VipRechargeActivity"] = "vip_detail"
        activityMap["CommentInfoActivity"] = "comment_info"
        activityMap["AboutUsActivity"] = ""
        activityMap["BindPhoneActivity"] = "signin"
        activityMap["UserInfoActivity"] = "profile_datail"
        activityMap["SettingActivity"] = "setting"
        activityMap["NotifyManagerActivity"] = "notification_setting"
        activityMap["LookBigImageActivity"] = ""
        activityMap["TaskCenterActivity"] = "earn_rewards"
        activityMap["LanguageSwitchActivity"] = ""
        activityMap["MonthCardInfoActivity"] = ""
        activityMap["UserOutActivity"] = ""
        activityMap["PendingIntentActivity"] = ""
        activityMap["BookDownManagerActivity"] = ""
        activityMap["ReportBookActivity"] = ""
        activityMap["BookDownActivity"] = "download_cache"
        activityMap["CategoryActivity"] = ""
        activityMap["MyWalletActivity"] = "wallet"
        activityMap["MessageActivity"] = "inbox"
        activityMap["FirstGuidePageActivity"] = "newbie_guide"
        activityMap["BookChapterLockActivity"] = "reader"
        activityMap["LoginActivity"] = "signin"
    }

    private fun makeFirstInstallId(): String {
        // Same eight-digit range as the run id; it is written to ReportSpUtils before returning so
        // the next launch reads it back instead of generating a new one.
        val installId = ((Math.random() * 9 + 1) * 10000000).toInt().toString()
        ReportSpUtils.saveInstallId(installId)
        return installId
    }

    /**
     * app第一次启动的时候处理逻辑
     */
    fun appLaunchDeal() {
        //app第一次安装
        if (!ReportSpUtils.isAppFirstInstall()) {
            // Runs only when isAppFirstInstall() returns false; setAppFirstInstalled is called
            // afterwards so later launches skip this block and m_app_install goes out at most once
            // per stored flag.
            val jsonObject = LinkedHashMap<String, Any?>()
            jsonObject["_device_brand"] = Build.BRAND
            jsonObject["_device_model"] = Build.MODEL
            jsonObject["_device_screen_h"] = ScreenUtil.getRealScreenHeight().toString()
            jsonObject["_device_screen_w"] = ScreenUtil.getScreenWidth().toString()
            jsonObject["_device_ram"] = AppUtil.getPhoneRam()
            jsonObject["_device_lang"] = Locale.getDefault().language
            jsonObject["_device_category"] = "phone"
            report("m_app_install", jsonObject)
            // Set after report returns, so if building the event throws, the flag stays unset and
            // the install event is tried again on the next launch.
            ReportSpUtils.setAppFirstInstalled()
        }
        //app启动
        val jsonObject = LinkedHashMap<String, Any?>()
        // The start event is sent on every call, after the conditional install event; here the
        // screen sizes are put in as returned, while the install event puts them in as strings.
        jsonObject["_device_brand"] = Build.BRAND
        jsonObject["_device_model"] = Build.MODEL
        jsonObject["_device_screen_h"] = ScreenUtil.getRealScreenHeight()
        jsonObject["_device_screen_w"] = ScreenUtil.getScreenWidth()
        jsonObject["_device_lang"] = Locale.getDefault().language
        jsonObject["_device_category"] = "phone"
        // Signature of the app's own package, read through the shared application context.
        jsonObject["gp_sign"] = AppUtil.getSHA1Signature(CommonUtils.context)
        report("m_app_start", jsonObject)
        // Funnel events follow m_app_start, so the order of events queued at launch is install (if
        // any), start, new-user funnel (if any), then daily funnel.
        launchAppReport()
    }

    /**
     * 立即批量上报
     */
    fun batchReport() {
        // Delegates straight to the helper; this also creates the helper if no event has been
        // reported yet.
        mHelper.batchReport()
    }

    /**
     * 行为事件上报
     * @param secondEvent 必填参数，判断日活的行为类型事件
     * @param action 行为类型事件的具体事件
     * @param scene 场景名
     * @param page 页面名
     * @param storyId 书籍id
     * @param chapterId 章节id
     * @param chapterIdIndex 章节序号
     */
    fun behaviorEventReport(
        secondEvent: String,
        action: String? = "",
        scene: String? = "",
        page: String? = "",
        storyId: String? = "",
        chapterId: String? = "",
        chapterIdIndex: Int = 0
    ) {
        // Every field is always present; omitted arguments go out as empty strings and the chapter
        // index as 0.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_action"] = action
        jsonObject["_scene_name"] = scene
        jsonObject["_page_name"] = page
        jsonObject["_story_id"] = storyId
        jsonObject["_chap_id"] = chapterId
        jsonObject["_chap_order_id"] = chapterIdIndex
        // All behavior events share the top-level name m_event_filter and are told apart only by
        // the sub event name, such as new_user_funnel or dau_user_funnel.
        report("m_event_filter", secondEvent, jsonObject)
    }

    /**
     * 绑定账号错误上报
     * @param errCode 错误码
     * @param errInfo 错误详情
     */
    fun bindAccountErrorLogEventReport(errCode: String? = "", errInfo: String? = "") {
        // Shares m_error_log with the API and pay error reports; err_type "account_bind" is what
        // separates them.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_err_code"] = errCode
        jsonObject["_err_info"] = errInfo
        jsonObject["err_type"] = "account_bind"
        report("m_error_log", jsonObject)
    }

    /**
     * 绑定账号事件上报
     * @param action 具体行为类型
     * @param userType 绑定账号类型
     * @param scene 场景名
     * @param page 页面名
     * @param userScene 场景
     */
    fun bindAccountEventReport(action: String, userType: String, scene: String, page: String, userScene: String) {
        // All arguments are required; the sub event name is fixed to "binding", so action carries
        // the specific step.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_action"] = action
        jsonObject["_app_account_bindtype"] = userType
        jsonObject["_scene_name"] = scene
        jsonObject["_page_name"] = page
        jsonObject["user_scene"] = userScene
        // Sent under m_bindaccount with sub event "binding".
        report("m_bindaccount", "binding", jsonObject)
    }

    /**
     * 书籍只做展示pv埋点
     * @param sceneName 场景名
     * @param pageName 页面名
     * @param tabName tab名
     * @param pvList 书籍pv列表
     * @param contentType 内容类型
     */
    fun bookCoverReport(
        sceneName: String? = "",
        pageName: String? = "",
        tabName: String? = "",
        pvList: String? = "",
        contentType: String = "novel"
    ) {
        // _item_type is fixed to "cover"; pvList is passed as one already-joined string, not
        // parsed here.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_scene_name"] = sceneName
        jsonObject["_page_name"] = pageName
        jsonObject["_item_type"] = "cover"
        jsonObject["tab_name"] = tabName
        jsonObject["item_list"] = pvList
        jsonObject["_content_type"] = contentType
        report("m_item_pv", jsonObject)
    }

    /**
     * 书籍展示pv埋点，内容类型为novel
     */
    fun bookCoverReport(
        sceneName: String? = "",
        pageName: String? = "",
        tabName: String? = "",
        pvList: String?
    ) {
        // Forwards with "novel", so the payload is identical to the five-argument version with its
        // default content type.
        bookCoverReport(sceneName, pageName, tabName, pvList, "novel")
    }

    /**
     * deeplink归因上报
     * @param retStat 是否完成获取数据
     * @param rawJson 归因渠道json参数
     * @param errInfo 错误详情
     */
    fun deeplinkAttributionEventReport(retStat: String, rawJson: String = "", errInfo: String = "") {
        // The channel is hard-coded, so retStat, rawJson and errInfo are the only values that
        // vary.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_ret_stat"] = retStat
        jsonObject["_attribution_channel"] = "af"
        jsonObject["_raw_json_info"] = rawJson
        jsonObject["_err_info"] = errInfo
        report("m_attribution_event", jsonObject)
    }

    /**
     * deeplink跳转上报
     * @param action 行为类型
     * @param linkChannel 入口渠道
     * @param linkType 入口跳转类型
     * @param storyId 书籍id
     * @param chapterId 章节id
     * @param dlinkInfo 完整的deeplink里面的信息json
     * @param chapterIdIndex 章节序号
     */
    fun deeplinkEventReport(
        action: String,
        linkChannel: String? = "",
        linkType: String? = "",
        storyId: String? = "",
        chapterId: String? = "",
        dlinkInfo: String? = "",
        chapterIdIndex: String? = "0"
    ) {
        // _content_type is always "novel" here.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_action"] = action
        jsonObject["_dlink_channel"] = linkChannel
        jsonObject["_dlink_type"] = linkType
        jsonObject["_content_type"] = "novel"
        jsonObject["_story_id"] = storyId
        jsonObject["_chap_id"] = chapterId
        // Unlike behaviorEventReport, the chapter index is a string here and defaults to "0".
        jsonObject["_chap_order_id"] = chapterIdIndex
        jsonObject["dlink_info"] = dlinkInfo
        report("m_dlink_event", jsonObject)
    }

    /**
     * 普通错误信息上报
     * @param errCode 错误码
     * @param errInfo 错误详情
     * @param errApi 错误api
     * @param errType 错误类型，默认api
     * @param storyId 书籍id
     * @param chapterIdIndex 章节序号
     */
    fun errorLogEventReport(
        errCode: String? = "", errInfo: String? = "", errApi: String = "",
        errType: String = "api", storyId: String? = "", chapterIdIndex: String? = ""
    ) {
        // err_type defaults to "api", and callers pass another value to file the error under a
        // different type within m_error_log.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_err_code"] = errCode
        jsonObject["_err_info"] = errInfo
        jsonObject["_story_id"] = storyId
        jsonObject["_chap_order_id"] = chapterIdIndex
        jsonObject["err_api"] = errApi
        jsonObject["err_type"] = errType
        report("m_error_log", jsonObject)
    }

    /**
     * 心跳上报
     * @param bookId 书籍id
     * @param chapterId 章节id
     */
    fun heartReport(bookId: String? = "", chapterId: String? = "") {
        // Scene and page come from the manager's fields, not from arguments, so a heartbeat is
        // tagged with whatever page was last stored.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_app_account_bindtype"] = UserManager.instance.accountBindType
        jsonObject["_scene_name"] = sceneName
        jsonObject["_page_name"] = pageName
        jsonObject["_story_id"] = bookId
        jsonObject["_chap_id"] = chapterId
        // The map is built first but dropped here: no heartbeat is sent while pageName is empty,
        // which includes its initial "" default.
        if (pageName.isEmpty()) {
            return
        }
        report("m_app_heart", jsonObject)
    }

    /**
     * Called at the end of appLaunchDeal.
     */
    fun launchAppReport() {
        // The new-user funnel event is sent only until setFirstInstallReported is stored; the
        // daily funnel event below is sent on every call.
        if (!ReportSpUtils.isFirstInstallReport()) {
            //新用户漏斗埋点
            behaviorEventReport("new_user_funnel", "app_start", "main_scene")
            //首次安装已上报成功
            ReportSpUtils.setFirstInstallReported()
        }
        //DAU日活用户漏斗
        behaviorEventReport("dau_user_funnel", "app_start", "main_scene")
    }

    /**
     * 登录事件上报
     * @param secondEventName 二级事件名称
     */
    fun loginReport(secondEventName: String, params: LinkedHashMap<String, Any?>) {
        // The caller builds the whole property map; only the top-level name m_user_signin is fixed
        // here.
        report("m_user_signin", secondEventName, params)
    }

    /**
     * 支付普通错误信息上报
     * @param errCode 错误码
     * @param errInfo 错误详情
     */
    fun payErrorLogEventReport(errCode: String? = "", errInfo: String? = "") {
        // Same shape as the bind error report, with err_type "pay".
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_err_code"] = errCode
        jsonObject["_err_info"] = errInfo
        jsonObject["err_type"] = "pay"
        report("m_error_log", jsonObject)
    }


    /**
     * 支付事件上报
     * @param secondEvent 二级事件名称
     * @param orderSrc 订单来源
     * @param scene 场景名
     * @param page 页面名
     * @param appOrderId app订单id
     * @param payOrderId 支付平台订单id
     * @param gid 商品id
     * @param sku 支付商品id
     * @param amount 订单金额(美元)
     * @param storyId 书籍id
     * @param chapOrderId 章节号
     * @param payChannel 支付渠道
     */
    fun paymentEventReport(
        secondEvent: String, orderSrc: String,
        scene: String? = "",
        page: String? = "",
        appOrderId: String? = "",
        payOrderId: String? = "",
        gid: String? = "",
        sku: String? = "",
        amount: Int? = 0,
        storyId: String? = "",
        chapOrderId: String? = "",
        payChannel: Int = 1001
    ) {
        // amount is stored as the given Int, with a fixed currency of "USD", so callers pass the
        // amount already in that currency's units.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_scene_name"] = scene
        jsonObject["_page_name"] = page
        //平台订单id
        jsonObject["_app_orderid"] = appOrderId
        //渠道订单id
        jsonObject["_channel_orderid"] = payOrderId
        jsonObject["_app_sku"] = gid
        jsonObject["_channel_sku"] = sku
        jsonObject["_order_amount"] = amount
        // Fixed for every payment event regardless of payChannel.
        jsonObject["_order_currency_type"] = "USD"
        jsonObject["_story_id"] = storyId
        jsonObject["_order_src"] = orderSrc
        jsonObject["_chap_order_id"] = chapOrderId
        jsonObject["pay_channel"] = payChannel
        // secondEvent becomes _sub_event_name, so each payment step is told apart under the single
        // m_pay_event name.
        report("m_pay_event", secondEvent, jsonObject)
    }

    /**
     * 通用上报
     * @param eventName 一级事件名称，比如：m_page_enter m_app_heart m_user_signin
     * @param childEventName 二级事件名称
     * @param param 事件参数
     */
    fun report(eventName: String, childEventName: String, param: LinkedHashMap<String, Any?>) {
        // Wraps the caller's map under "properties" next to the common fields.
        val jsonObject = setReportCommonParam(eventName, childEventName, param)
        // Serialization happens now, so later changes to the caller's map do not affect this
        // event; LinkedHashMap keeps keys in insertion order in the JSON.
        val jsonObject1 = ReportParams().apply {
            reportParams = GsonUtils.gson.toJson(jsonObject)
        }
        // From here the event is owned by the helper; this class keeps no copy.
        mHelper.addEvent(jsonObject1)
    }

    /**
     * 通用上报
     * @param eventName 一级事件名称，比如：m_page_enter m_app_heart m_user_signin
     * @param param 事件参数
     */
    fun report(eventName: String, param: LinkedHashMap<String, Any?>) {
        // An empty string, not null, is sent as _sub_event_name for events with no sub event.
        report(eventName, "", param)
    }

    /**
     * 金币变化上报埋点数据,附带场景信息
     * @param playScene 场景名
     * @param pageName 页面名
     * @param bookId 书籍ID
     * @param chapterPosition 章节序号
     * @param vcId vcid
     * @param payAmount 变化金额
     * @param curAmount 变化后金额
     * @param changeReason 变化原因类型
     * @param taskId 任务id
     */
    fun reportChangeCoins(
        playScene: String, pageName: String, bookId: String? = "",
        chapterPosition: String? = "", vcId: String?, payAmount: Int?, curAmount: Int?, changeReason: String?,
        taskId: String? = null
    ) {
        // payAmount is the change and curAmount the balance after it; both may be null and are
        // passed through unchanged.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_scene_name"] = playScene
        jsonObject["_page_name"] = pageName
        jsonObject["_story_id"] = bookId
        jsonObject["_chap_order_id"] = chapterPosition
        jsonObject["_vc_id"] = vcId
        jsonObject["_change_amount"] = payAmount
        jsonObject["_latter_amount"] = curAmount
        jsonObject["_change_reason"] = changeReason
        jsonObject["task_id"] = taskId
        report("m_currency_change", jsonObject)
    }

    /**
     * 页面进入上报
     * @param sceneName 场景名
     * @param pageName 当前页面名
     * @param prePageName 上个页面名
     */
    fun reportEnterPage(sceneName: String, pageName: String, prePageName: String) {
        // Logs at error level and reports, but does not update pageName, sceneName or prePageName.
        LogUtils.e("ReportLog", "pageEnter:$sceneName, $pageName, $prePageName")
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_scene_name"] = sceneName
        jsonObject["_page_name"] = pageName
        jsonObject["_pre_page_name"] = prePageName
        report("m_page_enter", jsonObject)
    }

    /**
     * 播放事件上报
     * @param subEventName 播放子分类
     * @param bookId 书籍id
     * @param chapterPosition 章节序号
     * @param chapterProcess 章节进度
     */
    fun reportPlay(
        subEventName: String, bookId: String? = "",
        chapterPosition: String? = "", chapterProcess: String? = "",
        isFree: Int, shelfId: Int, shelfTabName: String, storyRank: Int
    ) {
        // Scene, page and previous page come from the manager's fields, unlike the other play
        // fields, which are arguments.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_scene_name"] = sceneName
        jsonObject["_page_name"] = pageName
        jsonObject["_pre_page_name"] = prePageName
        jsonObject["_story_id"] = bookId
        jsonObject["_chap_order_id"] = chapterPosition
        jsonObject["is_free"] = isFree
        jsonObject["shelf_id"] = shelfId
        jsonObject["shelf_tab_name"] = shelfTabName
        jsonObject["story_rank"] = storyRank
        jsonObject["process"] = chapterProcess
        // subEventName becomes _sub_event_name under m_play_event.
        report("m_play_event", subEventName, jsonObject)
    }

    /**
     * 拆锁事件上报
     * @param bookId 书籍id
     * @param chapterPosition 拆锁章节号
     * @param unlockCost 拆锁所需金币
     * @param isAutoUnlock 是否自动拆锁
     * @param unlockType 拆锁类型
     * @param chapNum 单次购买章节数量
     * @param chapInfo 章节信息
     */
    fun reportUnlockEvent(bookId: String, chapterPosition: String, unlockCost: Int, isAutoUnlock: Int, unlockType: Int, chapNum: Int = 1, chapInfo: String = "") {
        // The cost goes out as vc_exp; chapNum defaults to 1 for a single-chapter unlock.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_story_id"] = bookId
        jsonObject["_chap_order_id"] = chapterPosition
        jsonObject["is_auto_unlock"] = isAutoUnlock
        jsonObject["vc_exp"] = unlockCost
        jsonObject["unlock_type"] = unlockType
        jsonObject["chap_num"] = chapNum
        jsonObject["chap_info"] = chapInfo
        report("m_checkpoint_unlock", jsonObject)
    }

    /**
     * deeplink跳转统计
     * @param action 动作
     * @param linkType deeplink类型
     * @param linkInfo deeplink内容
     * @param errInfo 错误信息
     */
    fun reportW2aDeeplinkStat(action: String, linkType: Int, linkInfo: String? = "", errInfo: String? = "") {
        // Always sent as m_custom_event with sub event "w2a_deeplink_stat"; linkType stays an Int
        // in the payload.
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_action"] = action
        jsonObject["link_type"] = linkType
        jsonObject["link_info"] = linkInfo
        jsonObject["_err_info"] = errInfo
        report("m_custom_event", "w2a_deeplink_stat", jsonObject)
    }


    /**
     * 广告程序化上报
     * @param action 动作
     * @param location 广告位置
     * @param adUnitId 广告单元ID
     * @param adName 广告名称
     * @param networkName 广告网络名称
     * @param impressInfo 广告展示数据的JSON格式
     * @param changeAmount 金币数量
     * @param storyId 对应书籍ID(有则传)
     * @param chapOrder 章节序号(有则传)
     * @param errInfo 错误信息
     */
    fun reportWatchAds(
        action: String,
        changeAmount: Int = 0,
        location: Int = 0,
        adUnitId: String = "",
        networkName: String? = "",
        impressInfo: String? = "",
        storyId: String = "",
        chapOrder: String = "",
        errInfo: String? = "",
        adName : String = "admob"
    ) {

        // Unlike the other report methods, any exception from building or queuing this event is
        // caught here, so callers never see it.
        try {
            val jsonObject = LinkedHashMap<String, Any?>()
            jsonObject["_action"] = action
            jsonObject["_admoney_app_placeid"] = location
            jsonObject["_admoney_sdk_placeid"] = adUnitId
            jsonObject["_admoney_sdk_name"] = adName
            jsonObject["_admoney_network_name"] = networkName
            jsonObject["_admoney_impression_callback"] = impressInfo
            jsonObject["_change_amount"] = changeAmount
            jsonObject["_story_id"] = storyId
            jsonObject["_chap_order_id"] = chapOrder
            jsonObject["err_info"] = errInfo
            report("m_admoney_event", jsonObject)
        } catch (e: java.lang.Exception) {
            // The event is dropped after printing; nothing is retried.
            e.printStackTrace()
        }
    }

    /**
     * Public and also used by report; it returns a new map each call, with the caller's map stored
     * as is under "properties".
     */
    fun setReportCommonParam(
        eventName: String, childEventName: String = "",
        json: LinkedHashMap<String, Any?>
    ): LinkedHashMap<String, Any?> {
        val jsonObject = LinkedHashMap<String, Any?>()
        jsonObject["_app_id"] = "cm1013"
        jsonObject["_package_name"] = AppUtil.getPackageName()
        jsonObject["_app_channel_id"] = "AVG10003"
        jsonObject["_app_version"] = AppUtil.getVersionName()
        jsonObject["_app_game_version"] = ""
        jsonObject["_app_res_version"] = ""
        // May be null if the initialization in init threw.
        jsonObject["_app_install_id"] = mFirstInstallId
        jsonObject["_app_activate_id"] = mFirstRunId
        jsonObject["_device_id"] = AppUtil.getDeviceId()
        jsonObject["_ad_id"] = AppUtil.getAdId()
        jsonObject["_androidid"] = AppUtil.getAndroidId()
        jsonObject["_idfv"] = ""
        jsonObject["_os_type"] = "android"
        jsonObject["_os_version"] = Build.VERSION.RELEASE
        jsonObject["_os_timezone_offset"] = CommonUtils.timeOffset
        // Seconds since the epoch, truncated by integer division; for example 1234567 ms gives
        // 1234.
        jsonObject["_os_timestamp"] = System.currentTimeMillis() / 1000
        jsonObject["_app_user_id"] = UserManager.instance.uid
        jsonObject["_app_lang"] = LanguageUtil.getLANGUAGE2(CommonUtils.context)
        jsonObject["_event_name"] = eventName
        jsonObject["_sub_event_name"] = childEventName
        jsonObject["_device_network_type"] = NetUtil.getNetworkState()
        // The caller's map itself, nested as one object rather than merged, so event keys cannot
        // overwrite the common keys.
        jsonObject["properties"] = json
        return jsonObject
    }

    /**
     * Built on first access to instance, so init and its ReportSpUtils reads run once, at that
     * first use.
     */
    private object Holder {
        val mInstance = ReportManage()
    }

    companion object {
        /**
         * Every caller shares this one instance, so the scene and page fields and both ids are
         * shared across the app.
         */
        val instance
            get() = Holder.mInstance
    }

}
