/*
 * Gates opening a book behind an age confirmation. A book whose age-limit label parses to 18 or
 * more shows a confirmation dialog unless the current user has already confirmed for that book.
 * Any other book runs the caller's block at once. The lookup runs on an IO coroutine against the
 * encrypted database, then switches to Main to either run the block or show the dialog. Confirming
 * writes a user-and-book record so later lookups skip the dialog.
 */
package com.elvivia.reader.common

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.elvivia.reader.R
import com.elvivia.reader.common.database.DatabaseHelper
import com.elvivia.reader.common.database.dao.BookReadLimitInfoDao
import com.elvivia.reader.common.dialog.CommonTipDialog
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.ActivityUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Singleton whose instance is created through the Holder object the first time `instance` is read.
 */
class BookAgeLimitManager private constructor() {

    companion object {
        val instance: BookAgeLimitManager
            get() = Holder.instance
    }

    private object Holder {
        val instance = BookAgeLimitManager()
    }

    /**
     * Turns a label such as "18+" into 18 by parsing the text before the last "+". Empty or
     * unparsable labels give 0, which lets the reader through without a dialog.
     */
    private fun getBookLimitAge(bookAgeLimit: String): Int {
        if (TextUtils.isEmpty(bookAgeLimit)) {
            return 0
        }
        try {
            var str = bookAgeLimit
            val index = str.lastIndexOf("+")
            if (index != -1) {
                str = str.substring(0, index)
            }
            return Integer.parseInt(str)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Stores that the current user confirmed for this book, so the count query in
     * showAgeLimitDialog finds it next time. The write is launched on IO and not awaited.
     */
    private fun saveBookAgeLimitData(bookId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val readLimitInfo = BookReadLimitInfo()
            readLimitInfo.bookId = bookId
            readLimitInfo.userId = UserManager.instance.uid
            DatabaseHelper.getInstance().encryptDaoSession.insertOrReplace(readLimitInfo)
        }
    }

    fun showAgeLimitDialog(context: Context, bookAgeLimit: String?, bookId: String, startBlock: () -> Unit) {
        // Without a resolvable Activity the method returns without running startBlock.
        val activity = ActivityUtils.getActivity(context) ?: return
        if (bookAgeLimit.isNullOrEmpty()) {
            startBlock()
            return
        }
        if (getBookLimitAge(bookAgeLimit) < 18) {
            startBlock()
            return
        }

        // The count query runs on IO, and the result is handled on Main because both startBlock
        // and the dialog touch the UI.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseHelper.getInstance().encryptDaoSession.bookReadLimitInfoDao
            var count = -1L
            try {
                count = dao.queryBuilder()
                    .where(
                        BookReadLimitInfoDao.Properties.UserId.eq(UserManager.instance.uid),
                        BookReadLimitInfoDao.Properties.BookId.eq(bookId)
                    )
                    .count()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main) {
                // -1 means the query failed; the dialog is skipped then
                if ((count > 0) || (count == -1L)) {
                    startBlock()
                } else {
                    // This calls the private three-argument overload that builds the dialog; it is
                    // not a recursive call.
                    showAgeLimitDialog(activity, bookId, startBlock)
                }
            }
        }
    }

    private fun showAgeLimitDialog(activity: Activity, bookId: String, block: () -> Unit) {
        CommonTipDialog(activity).apply {
            setCommonTitle(R.string.app_tips)
            setMessage(R.string.age_limit_content)
            setOnLeftClick(true, R.string.under_limit_age) {

            }
            // Only this button runs the block and saves the confirmation; the block runs before
            // the save is launched.
            setOnRightClick(true, R.string.over_limit_age) {
                block()
                saveBookAgeLimitData(bookId)
            }
        }.show()
    }


}
