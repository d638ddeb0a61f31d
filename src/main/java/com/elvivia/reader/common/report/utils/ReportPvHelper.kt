package com.elvivia.reader.common.report.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elvivia.reader.book.model.BaseBook
import com.elvivia.reader.book.model.Book
import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView

/**
 * Book-cover exposure ("m_item_pv") of a book list shown in a RecyclerView. The books on screen are
 * collected as keys (shelfPosition#shelfId#bookInShelfPosition#bookId) whenever scrolling stops or
 * staticsPv is called; reportPv sends the keys not sent yet.
 */
class ReportPvHelper<T> {
    private var recyclerView: RecyclerView? = null
    private var shelfList: List<T>? = null
    private var shelfId: Int = 0
    private val shelfPosition = 1

    // keys seen on screen, and those already sent
    private val pvSet = LinkedHashSet<String>()
    private val reportedPvSet = HashSet<String>()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                collectVisible()
            }
        }
    }

    fun init(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun setShelfId(shelfId: Int) {
        this.shelfId = shelfId
    }

    fun setShelfList(list: List<T>?) {
        shelfList = list
    }

    /**
     * Collects the books on screen now and again once the list has been laid out.
     * @param reset true when the list was (re)loaded: its books count as unseen again
     */
    fun staticsPv(reset: Boolean) {
        if (reset) {
            pvSet.clear()
            reportedPvSet.clear()
        }
        collectVisible()
        recyclerView?.post { collectVisible() }
    }

    /**
     * Sends the collected keys not sent before.
     * @return true when something was sent
     */
    @JvmOverloads
    fun reportPv(pageName: String, tabName: String = ""): Boolean {
        collectVisible()
        val newKeys = pvSet.filter { !reportedPvSet.contains(it) }
        if (newKeys.isEmpty()) {
            return false
        }
        reportedPvSet.addAll(newKeys)
        ReportManage.instance.bookCoverReport("main_scene", pageName, tabName, GsonUtils.gson.toJson(newKeys))
        return true
    }

    private fun collectVisible() {
        val rv = recyclerView ?: return
        val list = shelfList ?: return
        if (list.isEmpty()) return
        val range = visibleRange(rv) ?: return
        // SCRecyclerView puts its refresh header and header views before the list's rows
        val headerCount = (rv as? SCRecyclerView)?.headersCount ?: 0
        for (position in range.first..range.second) {
            val index = position - headerCount
            if (index < 0 || index >= list.size) continue
            val bookId = bookIdOf(list[index]) ?: continue
            pvSet.add(ReportUtils.generatePvKey(shelfPosition, shelfId, index + 1, bookId))
        }
    }

    private fun visibleRange(rv: RecyclerView): Pair<Int, Int>? {
        val first: Int
        val last: Int
        when (val lm = rv.layoutManager) {
            is GridLayoutManager -> {
                first = lm.findFirstVisibleItemPosition(); last = lm.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                first = lm.findFirstVisibleItemPosition(); last = lm.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                first = lm.findFirstVisibleItemPositions(null).filter { it >= 0 }.minOrNull() ?: -1
                last = lm.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            }
            else -> return null
        }
        if (first < 0 || last < first) return null
        return Pair(first, last)
    }

    private fun bookIdOf(item: T): Long? {
        return when (item) {
            is Book -> item.book_id
            is BaseBook -> item.book_id
            else -> null
        }
    }
}
