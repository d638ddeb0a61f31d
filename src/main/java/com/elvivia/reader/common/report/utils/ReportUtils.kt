/*
 * Turns reading progress and wallet-change JSON into ReportManage events. reportBookRead checks on
 * an IO coroutine whether this user has any read record for the book. For a first read it inserts
 * one and sends both book and chapter first-read events; otherwise it hands off to
 * ReportChapterHelper for the chapter-level check. The currency helpers parse an AssetInfo and
 * report only positive changes, tagging gold fields with "vc_01" and silver fields with "vc_02".
 */
package com.elvivia.reader.common.report.utils

import com.elvivia.reader.common.database.DatabaseHelper
import com.elvivia.reader.common.database.dao.ReportReadRecordDao
import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.report.entity.ReportReadRecord
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.DebugUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.model.AssetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReportUtils {

    /**
     * Joins the four values with "#" in argument order; for example shelfPosition 2, shelfId 15,
     * bookInShelfPosition 0 and bookId 9001 give "2#15#0#9001".
     */
    fun generatePvKey(shelfPosition: Int, shelfId: Int, bookInShelfPosition: Int, bookId: Long): String {
        return "${shelfPosition}#${shelfId}#$bookInShelfPosition#${bookId}"
    }

    fun reportBookRead(params: ReportCommonParams, reportChapterHelper: ReportChapterHelper) {
        CoroutineScope(Dispatchers.IO).launch {
            val reportReadRecordDao = DatabaseHelper.getInstance().encryptDaoSession.reportReadRecordDao

            val uid = UserManager.instance.uid
            // Counts rows for this user and book with any chapter, so any earlier chapter read
            // makes the book count as already read.
            val readCount = reportReadRecordDao.queryBuilder()
                .where(
                    ReportReadRecordDao.Properties.UserId.eq(uid),
                    ReportReadRecordDao.Properties.BookId.eq(params.bookId),
                )
                .count()

            if (readCount <= 0) {

                val reportReadRecord = ReportReadRecord()
                reportReadRecord.bookId = params.bookId
                // The row carries the current chapter, so a later reportBeginChapter for this
                // chapter finds it and does not send "chap_first_read" again.
                reportReadRecord.chapterId = params.chapterId
                reportReadRecord.userId = uid
                reportReadRecordDao.insert(reportReadRecord)

                ReportManage.instance.reportPlay("book_first_read", params.bookId.toString(), params.chapterId.toString(), params.chapterProcess, params.isFree, params.shelfId, params.shelfTabName?:"", params.bookOrder)
                // "chap_first_read" is sent directly here because the row just inserted would make
                // reportBeginChapter's count non-zero.
                ReportManage.instance.reportPlay("chap_first_read", params.bookId.toString(), params.chapterId.toString(), params.chapterProcess, params.isFree, params.shelfId, params.shelfTabName?:"", params.bookOrder)

            } else {
                // This runs on the IO coroutine, and reportBeginChapter launches its own coroutine
                // for the chapter check.
                reportChapterHelper.reportBeginChapter(params)
            }

        }
    }

    /**
     * Reports only the silver change, and only when it is positive; a change_silver_remain of 0
     * sends nothing. Parse errors are printed and not rethrown.
     */
    fun reportCurrencyChange(action: String, json: String?, bookId: String? = "", chapterId: String? = "", taskId: String? = "") {
        json?.let {
            try {
                // The return inside the inline let exits reportCurrencyChange itself when parsing
                // yields null.
                val assetInfo = GsonUtils.gson.fromJson(it, AssetInfo::class.java)?:return
                if (assetInfo.change_silver_remain <= 0) {
                    return
                }
                ReportManage.instance.reportChangeCoins(ReportManage.instance.sceneName, ReportManage.instance.pageName, bookId, chapterId, "vc_02", assetInfo.change_silver_remain, assetInfo.silver_remain, action, taskId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Gold and silver are checked separately, so one JSON can give zero, one or two events; for
     * example a gold change of 5 with a silver change of 0 sends one "vc_01" event.
     */
    fun reportCurrencyChangeCoins(action: String, json: String?, bookId: String? = "", chapterId: String? = "", taskId: String? = "") {
        json?.let {
            try {
                val coinsInfo = GsonUtils.gson.fromJson(it, AssetInfo::class.java)?:return
                if (coinsInfo.change_gold_remain > 0) {
                    ReportManage.instance.reportChangeCoins(ReportManage.instance.sceneName, ReportManage.instance.pageName, bookId, chapterId, "vc_01", coinsInfo.change_gold_remain, coinsInfo.gold_remain, action, taskId)
                }
                if (coinsInfo.change_silver_remain > 0) {
                    ReportManage.instance.reportChangeCoins(ReportManage.instance.sceneName, ReportManage.instance.pageName, bookId, chapterId, "vc_02", coinsInfo.change_silver_remain, coinsInfo.silver_remain, action, taskId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun reportPlay(subEventName: String, params: ReportCommonParams) {
        // Chapter id and progress are sent empty and isFree as 0, so only book and shelf fields
        // describe the event.
        ReportManage.instance.reportPlay(subEventName, params.bookId.toString(), "", "", 0, params.shelfId, params.shelfTabName?:"", params.bookOrder)
    }

    /**
     * Logs under the tag "Report" as "type, msg", only in debug builds.
     */
    fun showLog(type: String, msg: String) {
        if (!DebugUtils.isDebug()) {
            return
        }

        LogUtils.d("Report", "$type, $msg")
    }
}
