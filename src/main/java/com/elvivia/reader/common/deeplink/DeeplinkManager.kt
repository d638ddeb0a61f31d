/*
 * Keeps one app-wide record of pending app links from four sources and opens the matching screen
 * once the main activity is running. The sources are clipboard JSON, custom scheme links,
 * back-flow links and parsed deep-link URIs. Callers store a link through hasClipboard,
 * setCustomDeeplinkParams, setDeeplinkParams or checkHotStartDeeplink. jumpAction,
 * delayJumpAction, againDealJump and hasDeeplink then lead into deepLinkActionDeal, which picks
 * one source by a fixed priority and passes it to deepLinkJumpDeal. The flags isPrioritySelf and
 * isBackFlowStart block each of those dispatch paths until againDealJump clears them, and
 * reportNormalDeepLinkEvent reports status and decides which stored links are dropped.
 */
package com.elvivia.reader.common.deeplink

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.elvivia.reader.base.ActivityLifecycleListener
import com.elvivia.reader.base.BWNApplication
import com.elvivia.reader.book.activity.BookInfoActivity
import com.elvivia.reader.book.model.Book
import com.elvivia.reader.book.read.manager.ChapterManager
import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.utils.ActivityUtils
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.ConvertUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.SharedPUtil
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.model.ReadCustomParam
import com.elvivia.reader.other.activity.LoginActivity
import com.elvivia.reader.other.activity.MainActivity
import com.elvivia.reader.utils.ObjectBoxUtils
import com.elvivia.reader.utils.UserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton whose fields are shared by every caller. A link stored by one entry point stays
 * pending until a report status or reset clears it, so a later dispatch from another entry point
 * still sees it.
 */
@Suppress("UNCHECKED_CAST")
class DeeplinkManager private constructor() {

    /**
     * A Kotlin object is initialised on first access, so the manager is created only when the
     * companion getter first reads Holder.instance.
     */
    private object Holder {
        val instance: DeeplinkManager = DeeplinkManager()
    }

    companion object {
        val instance: DeeplinkManager
            get() = Holder.instance

        private const val TAG = "DeeplinkManager"
    }


    /** 第三方平台或H5通过自定义scheme-path的方式拉APP */
    private var mCustomLinkParams: AppLinkDetail? = null

    /** 回流APP链接 */
    private var mBackFlowLinkParams: AppLinkDetail? = null

    /*** 剪切板解析的链接 */
    private var mClipboardLinkParams: AppLinkDetail? = null

    /** 本应用唤起的深度链接解析对象 */
    private var mDeepLinkParams: DeepLinkParams? = null

    /** 深度链接统计对象 */
    private var mReportParams: DeepLinkReportParams? = null


    /** 自定义scheme-path的处理 */
    private val mCustomHandler: CustomDeepLinkHandler by lazy {
        // Passes the same singleton into the handler. Because of by lazy, the handler is built
        // only on first use, after Holder has already created the manager.
        CustomDeepLinkHandler(instance)
    }

    /** 是否存在待处理的app_link深度链接 */
    private var hasDelay: Boolean = false

    /** 自身应用是否比系统更优先 */
    private var isPrioritySelf: Boolean = false

    /** 是否有正在开始进行回流 **/
    private var isBackFlowStart: Boolean = false

    /** 是否已有处理过的自定义deeplink */
    private var isRespondedDeepLink: Boolean = false

    /**
     * 重置数据
     */
    private fun reset() {
        // Drops only the parsed deep link and the deferred flag. Report params, clipboard, custom
        // and back-flow links are left as they are.
        mDeepLinkParams = null
        hasDelay = false
    }

    /**
     * 清除缓存的Link参数
     */
    private fun clearCacheDeeplinkParams() {
        // Leaves mDeepLinkParams, mClipboardLinkParams and isRespondedDeepLink untouched. Clearing
        // both flags here lets later dispatch calls pass their flag checks again.
        mCustomLinkParams = null
        mBackFlowLinkParams = null
        isPrioritySelf = false
        isBackFlowStart = false
    }

    /**
     * 检测有没有剪切板信息
     */
    fun hasClipboard(): Boolean {
        // Any failure, such as clipboard text that is not valid JSON, ends up in the catch and
        // yields false.
        try {
            var clipText: CharSequence? = null
            val clipboard: ClipboardManager =
                CommonUtils.application
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = clipboard.primaryClip
            if (clip != null) {
                // Only the first clip item is read. Other items are ignored.
                clipText = clip.getItemAt(0)?.text
            }
            if (!TextUtils.isEmpty(clipText)) {
                LogUtils.e(TAG, "剪切板 --- hasClipboard params $clipText")
                val type = object : TypeToken<AppLinkDetail>() {}.type
                val link = GsonUtils.gson.fromJson<AppLinkDetail>(clipText.toString(), type)
                // Only JSON whose scheme field is "cmsrsnovel" counts. For example,
                // {"scheme":"cmsrsnovel","book_id":"12"} is stored, while ordinary copied text
                // fails to parse or fails this check.
                if (TextUtils.equals("cmsrsnovel", link.scheme)) {
                    mClipboardLinkParams = link
                    // Replaces the clip with empty plain text so that the same link is not picked
                    // up again on a later check.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, null))
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun clearClipboard() {
        // Same parse and scheme check as hasClipboard, but it only empties the clipboard and never
        // stores the link.
        try {
            var clipText: CharSequence? = null
            val clipboard: ClipboardManager =
                CommonUtils.application
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = clipboard.primaryClip
            if (clip != null) {
                clipText = clip.getItemAt(0)?.text
            }
            if (!TextUtils.isEmpty(clipText)) {
                val type = object : TypeToken<AppLinkDetail>() {}.type
                val link = GsonUtils.gson.fromJson<AppLinkDetail>(clipText.toString(), type)
                if (TextUtils.equals("cmsrsnovel", link?.scheme)) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, null))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkHotStartDeeplink(uri: Uri?): Boolean {
        var isHandle = false
        if (uri != null) {
            val url = uri.toString()
            LogUtils.e("DeepLink", url)
            if (!TextUtils.isEmpty(url)) {
                // A URI is handled here only if it starts with "cmsrsnovel", has no "af_deeplink"
                // anywhere in it and has no isFromH5 query value of "2". Any other URI returns
                // false without touching stored state.
                if (!TextUtils.isEmpty(url) && (url.startsWith("cmsrsnovel") &&
                            !url.contains("af_deeplink") &&
                            "2" != uri.getQueryParameter("isFromH5")
                            )
                ) {
                    // Parsed as not deferred. A missing or empty channel is filled with "fb"
                    // before the report params are built from the same object.
                    val params = parseDeepLinkParamsByUri(uri, false)?.also {
                        if (it.channel.isNullOrEmpty()) {
                            it.channel = "fb"
                        }
                        // A null or non-numeric type is reported as 0. The deep-link type is 3 and
                        // the source is 2 for this hot-start path.
                        setDeepLinkReportParams(
                            ConvertUtils.convertInt(it.type), 3, 2, it.originUri,
                            it.param1, it.contentType
                        )
                    }
                    // Overwrites any earlier parsed link. The return value is true only when
                    // jumpAction actually dispatched.
                    mDeepLinkParams = params
                    isHandle = jumpAction()
                }
            }
        }

        return isHandle
    }

    fun receiveAppLink(context: Context) {
        // Runs only while the device has not been reported. Setting isPrioritySelf holds back
        // every dispatch path until againDealJump(false) clears it.
        val isReport = SharedPUtil.deviceReported()
        if (!isReport) {
            isPrioritySelf = true
            hasClipboard()
            mCustomHandler.receive(context)
        }

    }

    fun delayJumpAction() {
        LogUtils.i(
            TAG,
            "--    delayJumpAction " +
                    " isBackFlowStart=$isBackFlowStart" +
                    "   isPrioritySelf=$isPrioritySelf "
        )
        // A custom link that has already been dispatched is not dispatched again from here.
        // setCustomDeeplinkParams resets isRespondedDeepLink for the next link.
        val isDone = isRespondedDeepLink && mCustomLinkParams != null
        if (!isDone && !isPrioritySelf && !isBackFlowStart) {
            // 判断应用主页面是否在运行中
            var isMainRuning = ActivityLifecycleListener.getInstance().isMainRunning()
            if (isMainRuning) {
                deepLinkActionDeal()
            }
        }
    }

    /**
     * Clears only the flag that belongs to the caller. If the other flag is still set, jumpAction
     * returns false and nothing opens.
     */
    fun againDealJump(isBackFlow: Boolean = false) {
        LogUtils.i(
            TAG,
            "--    againDealJump " +
                    " isBackFlowStart=$isBackFlowStart" +
                    "   isPrioritySelf=$isPrioritySelf "
        )
        if (isBackFlow) {
            isBackFlowStart = false
        } else {
            isPrioritySelf = false
        }
        jumpAction()
    }

    internal fun jumpAction(): Boolean {
        LogUtils.i(
            TAG,
            "--    jumpAction " +
                    " isBackFlowStart=$isBackFlowStart" +
                    "   isPrioritySelf=$isPrioritySelf" +
                    "   isMainRuning=${ActivityLifecycleListener.getInstance().isMainRunning()} "
        )
        val flow = isBackFlowStart || isPrioritySelf
        // Dispatch needs the main activity to be running and both hold-back flags to be false.
        if (flow || !ActivityLifecycleListener.getInstance().isMainRunning()) {
            return false
        }

        deepLinkActionDeal()

        // Returns true even when deepLinkActionDeal found no link to open.
        return true
    }

    /**
     *
     * @param isJump true - 有数据时立即跳转
     */
    fun hasDeeplink(isJump: Boolean): Boolean {
        LogUtils.i(
            TAG,
            "--    hasDeeplink  " +
                    " isJump=$isJump" +
                    "   isPrioritySelf=$isPrioritySelf "
        )
        // Reports whether any of the four sources holds a link, even one that deepLinkActionDeal
        // would skip for lacking a book_id.
        return if (mBackFlowLinkParams == null && mCustomLinkParams == null && mDeepLinkParams == null &&
            mClipboardLinkParams == null
        ) {
            false
        } else {
            // Dispatches only if both hold-back flags are clear. The return value does not show
            // whether a jump happened.
            if (isJump && !isBackFlowStart && !isPrioritySelf) {
                deepLinkActionDeal()
            }
            true
        }
    }


    /**
     * 执行处理
     */
    private fun deepLinkActionDeal(): Boolean {
        LogUtils.e("DeepLink", "deepLinkActionDeal mClipboardLinkParams=$mClipboardLinkParams")
        LogUtils.e("DeepLink", "deepLinkActionDeal mBackFlowLinkParams=$mBackFlowLinkParams")
        LogUtils.e("DeepLink", "deepLinkActionDeal mCustomLinkParams=$mCustomLinkParams")
        LogUtils.e("DeepLink", "deepLinkActionDeal mDeepLinkParams=$mDeepLinkParams")

        // 优先级：剪切板 > 回流 > 自定义 > 深度链接
        val deepLinkParams = if (mClipboardLinkParams != null && !TextUtils.isEmpty(mClipboardLinkParams!!.book_id)) {
            mClipboardLinkParams!!.run {
                DeepLinkParams(
                    type = this.type?.toString() ?: "", param1 = book_id,
                    chapterId = chapter_id, chapter_index = chapter_index
                )
            }
        } else if (mBackFlowLinkParams != null && (!TextUtils.isEmpty(mBackFlowLinkParams!!.book_id)) && (mBackFlowLinkParams?.type == 2)) {
            // 存在bookid并且类型为详情则以回流数据优先
            mBackFlowLinkParams!!.run {
                // The type is fixed to "2", so a back-flow link always opens the book detail page.
                DeepLinkParams(
                    type = "2", param1 = book_id,
                    chapterId = chapter_id, chapter_index = chapter_index
                )
            }
        } else if (mCustomLinkParams != null && (!TextUtils.isEmpty(mCustomLinkParams!!.book_id))) {
            // 存在bookid则以自定义数据优先
            mCustomLinkParams!!.run {
                DeepLinkParams(
                    type = this.type?.toString() ?: "", param1 = book_id,
                    chapterId = chapter_id, chapter_index = chapter_index
                )
            }
        } else {
            // If no other source applies, the parsed URI link is used as stored, and it may be
            // null.
            mDeepLinkParams
        }

        LogUtils.i(
            TAG,
            "--  deepLinkActionDeal  mDeepLinkParams = " + GsonUtils.gson.toJson(deepLinkParams) + " "
        )
        return if (deepLinkParams != null) {//存在DeepLink，跳转
            // Marking the link as responded lets delayJumpAction skip a custom link that has
            // already been dispatched.
            isRespondedDeepLink = true
            deepLinkJumpDeal(deepLinkParams)
            true
        }else{
            false
        }
    }


    /**
     * 根据Deeplink参数内容进行跳转
     */
    private fun deepLinkJumpDeal(params: DeepLinkParams?): Boolean {
        LogUtils.e("DeepLink", "deepLinkJumpDeal type=${params?.type}, bookId=${params?.param1}, chapterId=${params?.chapterId}")

        if (params != null) {
            try {
                // Routes by the type string: "2" opens book detail, "3" opens the reader, and any
                // other value, including empty, opens the main or login screen. Each route reports
                // "invoke" right after starting navigation.
                when (params.type) {
                    "2" -> {//书籍详情
                        startBookDetailActivity(params.param1)
                        this.reportNormalDeepLinkEvent("invoke")
                    }
                    "3" -> {//阅读详情
                        startRead(params.param1, params.chapterId)
                        this.reportNormalDeepLinkEvent("invoke")
                    }
                    else -> {//App主页面
                        startMainActivity()
                        this.reportNormalDeepLinkEvent("invoke")
                    }
                }
            } catch (e: Exception) {
                // A failure in routing or in the invoke report is sent as an "error" deeplink
                // event carrying the exception text, not rethrown.
                reportAppsFlyerDeepLinkErrorEvent(e)
            }
        }

        return false
    }

    private fun reportAppsFlyerDeepLinkErrorEvent(e: Exception) {
        ReportManage.instance.deeplinkEventReport(action = "error", dlinkInfo = e.toString())
    }

    /**
     * 显示系统输出
     */
    private fun showToast(text: String) {
        Toast.makeText(BWNApplication.applicationContext, text, Toast.LENGTH_SHORT).show()
    }



    /**
     * 使用 App 主页面跳转书籍详情页面
     * [bookId]  bookId为空时不跳转
     */
    private fun startBookDetailActivity(bookId: String?) {
        if (bookId == null) {
            return
        }
        val activity: Activity
        // Launches from the main activity when it is running, so the detail page stacks on top of
        // it. Otherwise the current foreground activity is used.
        if (ActivityLifecycleListener.getInstance().isMainRunning()) {
            activity = ActivityLifecycleListener.getInstance().getMainActivity()
        } else {
            activity = ActivityLifecycleListener.getInstance().getCurrentActivity()
        }

        if (ActivityUtils.assertActivityDestroyed(activity)) {
            return
        }

        try {
            val intent = Intent(activity, BookInfoActivity::class.java)
            intent.putExtra("isDeeplink", true)
            val params = ReportCommonParams()
            // The book id is passed through ConvertUtils.convertLong and carried in the report
            // params extra, along with an isDeeplink flag.
            params.bookId = ConvertUtils.convertLong(bookId)
            intent.putExtra("reportParams", params)
            activity.startActivity(intent)
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 使用App主页面，进行跳转。
     */
    private fun startMainActivity() {
        val activity = if (ActivityLifecycleListener.getInstance().isMainRunning()) {
            ActivityLifecycleListener.getInstance().getMainActivity()
        } else {
            ActivityLifecycleListener.getInstance().getCurrentActivity()
        }

        if (ActivityUtils.assertActivityDestroyed(activity)) {
            return
        }

        try {
            val intent = Intent()
            intent.setClass(
                activity,
                if (UserUtils.isLogin(activity)) MainActivity::class.java else LoginActivity::class.java
            )
            intent.putExtra("isDeeplink", true)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startRead(bookId: String?, chapterId: String?) {
        // Both ids must be non-empty. Non-numeric ids make toLong throw, which is caught below, so
        // nothing opens.
        if (!bookId.isNullOrEmpty()) {
            if (!chapterId.isNullOrEmpty()) {
                try {
                    val convertedBookId = bookId.toLong()
                    var convertedChapterId = chapterId.toLong()
                    // Uses the stored book if one exists, otherwise a new Book that holds only the
                    // id. The record is saved before the reader opens.
                    val book = ObjectBoxUtils.getBook(convertedBookId) ?: Book().also {
                        it.book_id = convertedBookId
                    }
                    // A chapter id of 0 keeps the book's current chapter. For example, chapter "0"
                    // for book "100" reopens wherever that book was last read.
                    if (convertedChapterId != 0L) {
                        book.current_chapter_id = convertedChapterId
                    }
                    ObjectBoxUtils.addData(book, Book::class.java)
                    // The try covers only the parsing and the save. This block runs later on the
                    // main dispatcher, where the activity is chosen and the reader is opened.
                    CoroutineScope(Dispatchers.Main).launch {
                        val activity: Activity
                        if (ActivityLifecycleListener.getInstance().isMainRunning()) {
                            activity = ActivityLifecycleListener.getInstance().getMainActivity()
                        } else {
                            activity = ActivityLifecycleListener.getInstance().getCurrentActivity()
                        }
                        if (ActivityUtils.assertActivityDestroyed(activity)) {
                            return@launch
                        }
                        val readCustomParam = ReadCustomParam(true)
                        val params = ReportCommonParams()
                        params.bookId = book.book_id
                        // chapterId was checked non-empty above, so this yields the parsed number,
                        // 0 for the input "0".
                        params.chapterId = chapterId?.toLong() ?: 0L
                        params.shelfId = 90003
                        book.mReportCommonParams = params
                        ChapterManager.getInstance().openBook(activity, book, false, readCustomParam)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    @Throws(JSONException::class)
    private fun webStartUpByType(params: DeepLinkParams?): Boolean {
        // Acts only when both pushType and parameter are non-empty. The parameter must be a JSON
        // object with a book_id string, or getString throws the declared JSONException.
        if (params != null && !params.pushType.isNullOrEmpty() && !params.parameter.isNullOrEmpty()) {
            val jsonObject = JSONObject((params.parameter as String?)!!)
            setDeepLinkReportParamsBookId(jsonObject.getString("book_id"))
            reportNormalDeepLinkEvent("invoke")
            when (params.pushType) {
                "0" -> {
                    // For pushType "0" and "2" a complete report follows the invoke report at
                    // once.
                    reportNormalDeepLinkEvent("complete")
                }
                "2" -> {//书籍详情
                    reportNormalDeepLinkEvent("complete")
                }
                "3" -> {//阅读详情
                    val chapterId = jsonObject.optInt("c_id", 1)
                }
            }
        }

        return false
    }

    /*** H5其它平台通过路由跳转 */
    fun setCustomDeeplinkParams(date: AppLinkDetail) {
        // A new custom link clears isPrioritySelf and the responded mark, so the next dispatch
        // call can open it.
        isPrioritySelf = false
        isRespondedDeepLink = false
        mCustomLinkParams = date
        LogUtils.i(
            TAG,
            "--    setCustomDeeplinkParams " +
                    " isBackFlowStart=$isBackFlowStart" +
                    "   isPrioritySelf=$isPrioritySelf "
        )
    }



    /*** 三方平台 */
    fun setDeeplinkParams(param: DeepLinkParams?) {
        LogUtils.i(
            TAG,
            "--    setDeeplinkParams " +
                    " isBackFlowStart=$isBackFlowStart" +
                    "   isPrioritySelf=$isPrioritySelf "
        )
        mDeepLinkParams = param
        // A null param clears the deferred flag as well as the link.
        hasDelay = param?.isDeferred ?: false
    }

    fun setDeepLinkReportParamsBookId(bookId: String?) {
        // Does nothing until setDeepLinkReportParams has created the report object.
        mReportParams?.parm1 = bookId
    }

    /** 设置深度链接统计参数 */
    fun setDeepLinkReportParams(
        type: Int, deepLinkType: Int, linkType: Int,
        uri: String?, parm1: String?, contentType: String?
    ) {
        // Replaces any earlier report params as a whole. checkHotStartDeeplink passes deepLinkType
        // 3, and only deepLinkType 4 triggers the extra stat when complete is reported.
        mReportParams = DeepLinkReportParams(
            type = type,
            deepLinkType = deepLinkType,
            linkType = linkType,
            uri = uri,
            parm1 = parm1,
            contentType = contentType
        )
    }

    /*** ------------------------ APK唤起，发送deeplink事件 --------------------------- */
    fun reportDeepLinkEvent(action: String, linkChannel: String? = "") {
        ReportManage.instance.deeplinkEventReport(
            action = action,
            linkChannel = if(linkChannel.isNullOrEmpty()) mDeepLinkParams?.channel ?: "" else linkChannel,
            linkType = mDeepLinkParams?.dlinkType() ?: "", storyId = mDeepLinkParams?.param1 ?: "",
            chapterId = mDeepLinkParams?.chapterId ?: "", dlinkInfo = mDeepLinkParams?.originUri ?: "",
            chapterIdIndex = mDeepLinkParams?.chapter_index ?: "0"
        )
    }

    fun reportNormalDeepLinkEvent(status: String?) {
        LogUtils.e(TAG,"mCustomLinkParams=$mCustomLinkParams, status=$status, mReportParams=$mReportParams")
        // Branches are tried in order and at most one runs. A pending clipboard link takes every
        // non-empty status and is then dropped together with the custom link, so the first
        // "invoke" from deepLinkJumpDeal consumes it.
        if (mClipboardLinkParams != null && status.isNullOrEmpty().not()) {
            mCustomHandler.webToAppLinkReport(status!!, 1,  GsonUtils.gson.toJson(mClipboardLinkParams))
            resetAppLinkInfo()
        } else if (mCustomLinkParams != null && (!TextUtils.isEmpty(mCustomLinkParams!!.book_id)) && TextUtils.equals(status, "complete")) {
            mCustomHandler.linkJumpComplete()
            clearCacheDeeplinkParams()
        } else if (mReportParams != null && status.isNullOrEmpty().not()) {
            ReportManage.instance.deeplinkEventReport(
                action = status ?: "",
                linkChannel = mDeepLinkParams?.channel ?: "",
                linkType = mDeepLinkParams?.dlinkType() ?: "",
                storyId = mDeepLinkParams?.param1 ?: "",
                chapterId = mDeepLinkParams?.chapterId ?: "",
                dlinkInfo = mDeepLinkParams?.originUri ?: "",
                chapterIdIndex = mDeepLinkParams?.chapter_index ?: "0"
            )
            if ("complete" == status) {
                if (mReportParams!!.deepLinkType == 4) {
                    ReportManage.instance.reportW2aDeeplinkStat(action = "complete", linkType = 3,
                        linkInfo = mDeepLinkParams?.originUri)
                }
                // The handled link is cleared once its target reports complete.
                reset()
            }
            // The report params survive "invoke" and "timeout", so the same link can still report
            // its later status. Any other status drops them, for example "complete" or "error".
            if (!TextUtils.equals(status, "invoke") && !TextUtils.equals(status, "timeout")) {
                LogUtils.i(
                    TAG,
                    "send deeplink end clear data"
                )
                mReportParams = null
            }
        } else if (mDeepLinkParams != null) {
            // Without report params the event is still sent from the parsed link, but nothing is
            // cleared.
            ReportManage.instance.deeplinkEventReport(
                action = status ?: "",
                linkChannel = mDeepLinkParams?.channel ?: "",
                linkType = mDeepLinkParams?.dlinkType() ?: "",
                storyId = mDeepLinkParams?.param1 ?: "",
                chapterId = mDeepLinkParams?.chapterId ?: "",
                dlinkInfo = mDeepLinkParams?.originUri ?: "",
                chapterIdIndex = mDeepLinkParams?.chapter_index ?: "0"
            )
        }
        // Runs after every branch, so these two statuses clear an app link left on the clipboard.
        if ("invoke" == status || "complete" == status) {
            clearClipboard()
        }
    }


    /** 重置app link信息 */
    private fun resetAppLinkInfo() {
        // Leaves the back-flow link and the parsed deep link in place.
        mCustomLinkParams = null
        mClipboardLinkParams = null
    }

    fun parseDeepLinkParamsByUri(uri: Uri?, isDeferred: Boolean): DeepLinkParams? {
        return if (uri != null) {
            val params = uri.toString()
            val createter = if (params.startsWith("cmsrsnovel")) {
                DeepLinkParams(
                    type = uri.getQueryParameter("type"),
                    isFromH5 = uri.getQueryParameter("is_from_H5"),
                    param1 = uri.getQueryParameter("book_id"),
                    pushType = uri.getQueryParameter("pushType"),
                    parameter = uri.getQueryParameter("actionParams"),
                    channel = uri.getQueryParameter("channel"),
                    contentType = uri.getQueryParameter("contentType"),
                    chapterId = uri.getQueryParameter("chapter_id"),
                    chapter_index = uri.getQueryParameter("chapter_index"),
                    originUri = uri.toString(),
                    isDeferred = isDeferred
                )
            } else {
                null
            }

            if (createter != null) createter else null
        } else {
            null
        }
    }
}
