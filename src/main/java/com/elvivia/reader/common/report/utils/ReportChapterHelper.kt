/*
 * Reports when a chapter is first opened and when it is finished, at most once per chapter id for
 * each helper instance. reportBeginChapter marks the chapter in chapterBeginMap under a lock. It
 * then checks the encrypted read-record table on an IO coroutine and, if this user has no row for
 * the book and chapter, inserts one and sends "chap_first_read". reportEndChapter keeps its own
 * set of finished chapter ids and sends "chap_finish_read" once per id.
 */
package com.elvivia.reader.common.report.utils

import com.elvivia.reader.common.database.DatabaseHelper
import com.elvivia.reader.common.database.dao.ReportReadRecordDao
import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.report.entity.ReportReadRecord
import com.elvivia.reader.common.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportChapterHelper {

    /**
     * Chapter ids whose finish has already been reported by this instance; the stored value is
     * only a marker and entries are never removed.
     */
    private val chapterEndMap = java.util.LinkedHashMap<Long, Int>()
    /**
     * Chapter id to state: 1 while the background check and insert run, 2 once they are done;
     * every access locks on the map itself.
     */
    private val chapterBeginMap = java.util.LinkedHashMap<Long, Int>()

    fun reportBeginChapter(params: ReportCommonParams?) {
        if (params == null) {
            return
        }

        synchronized(chapterBeginMap) {
            // Only 1 or 2 are ever stored, so any existing entry makes the call return, even after
            // the insert has finished.
            if (chapterBeginMap.containsKey(params.chapterId) && chapterBeginMap[params.chapterId] != 0) {
                return
            }

            // Marking the chapter before launching keeps a second call that arrives during the
            // database query from starting a duplicate insert.
            chapterBeginMap[params.chapterId] = 1 // 正在插入中
        }

        CoroutineScope(Dispatchers.IO).launch {
            val reportReadRecordDao = DatabaseHelper.getInstance().encryptDaoSession.reportReadRecordDao

            val uid = UserManager.instance.uid

            // Counts rows for this user, book and chapter; zero means no read record has been
            // stored for them.
            val readCount = reportReadRecordDao.queryBuilder()
                .where(
                    ReportReadRecordDao.Properties.UserId.eq(uid),
                    ReportReadRecordDao.Properties.BookId.eq(params.bookId),
                    ReportReadRecordDao.Properties.ChapterId.eq(params.chapterId),
                )
                .count()

            if (readCount <= 0) {
                val reportReadRecord = ReportReadRecord()
                reportReadRecord.bookId = params.bookId
                reportReadRecord.chapterId = params.chapterId
                reportReadRecord.userId = uid
                // The row is inserted before the event is sent, so later checks, even from another
                // helper instance, find it and skip the event.
                reportReadRecordDao.insert(reportReadRecord)

                ReportManage.instance.reportPlay("chap_first_read", params.bookId.toString(), params.chapterId.toString(), params.chapterProcess, params.isFree, params.shelfId, params.shelfTabName?:"", params.bookOrder)
            }

            synchronized(chapterBeginMap) {
                chapterBeginMap[params.chapterId] = 2 // 插入结束
            }
        }
    }

    fun reportEndChapter(params: ReportCommonParams?, chapterId: Long) {
        if (params == null) {
            return
        }

        // The first finish call for a chapter id wins, and later calls return without reporting.
        if (chapterEndMap.containsKey(chapterId)) {
            return
        }

        chapterEndMap[chapterId] = 1

        // Progress is always "100%", and a literal 1 goes where reportBeginChapter passes
        // params.isFree.
        ReportManage.instance.reportPlay(
            "chap_finish_read",
            params.bookId.toString(),
            chapterId.toString(),
            "100%",
            1,
            params.shelfId,
            params.shelfTabName,
            params.bookOrder
        )
    }
}
