/*
 * Binds each BaseBook into an item_vip_free row with name, hot count, rating and a chapter
 * excerpt. Tapping the read button or the excerpt first passes through the age-limit dialog, then
 * opens the book through ChapterManager. Tapping the name opens the book detail page instead. Both
 * paths write the book id and 1-based order into the one shared mReportCommonParams. The callback
 * set through setOnStartReadSuccess runs only after a successful open.
 */
package com.elvivia.reader.book.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseRecAdapter
import com.elvivia.reader.base.BaseRecViewHolder
import com.elvivia.reader.book.activity.BookInfoActivity
import com.elvivia.reader.book.model.BaseBook
import com.elvivia.reader.book.read.manager.ChapterManager
import com.elvivia.reader.book.read.util.ScreenUtils
import com.elvivia.reader.common.BookAgeLimitManager
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.report.utils.ReportUtils
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.databinding.ItemVipFreeBinding
import kotlin.text.Regex
import kotlin.text.RegexOption

class VipFreeListAdapter(activity: Activity, dataList: List<BaseBook>) :
    BaseRecAdapter<BaseBook, VipFreeListAdapter.ViewHolder>(dataList, activity) {

    var mReportCommonParams: ReportCommonParams? = null

    /**
     * Does nothing when mReportCommonParams is null.
     */
    private fun startBookDetail(baseBook: BaseBook, position: Int) {
        mReportCommonParams?.apply {
            bookId = baseBook.book_id
            bookOrder = position + 1
            BookInfoActivity.IntoBookInfoActivity(activity, this)
        }
    }

    /**
     * Reporting and attaching params to the book are skipped when mReportCommonParams is null, but
     * the book is still opened.
     */
    private fun startRead(baseBook: BaseBook, position: Int) {
        val book = baseBook.newBook
        mReportCommonParams?.apply {
            bookId = baseBook.book_id
            bookOrder = position + 1
            book.mReportCommonParams = this
            ReportUtils.reportPlay("cover_click", this)
        }
        // The callback fires only when openBook reports true.
        ChapterManager.getInstance().openBook(activity, book) {
            if (it) {
                onStartRead?.invoke(baseBook, position)
            }
        }
    }

    /**
     * Stays null until setOnStartReadSuccess is called, and a null value means a successful open
     * notifies nobody.
     */
    private var onStartRead: ((baseBook: BaseBook, position: Int) -> Unit)? = null
    fun setOnStartReadSuccess(block: (baseBook: BaseBook, position: Int) -> Unit) {
        onStartRead = block
    }

    override fun onCreateHolder(): ViewHolder {
        val dataBinding: ItemVipFreeBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.item_vip_free, viewGroup, false
        )
        return ViewHolder(dataBinding.root, dataBinding)
    }

    /**
     * The holder parameter is nullable here, so a null holder returns before any binding.
     */
    override fun onHolder(holder: ViewHolder?, book: BaseBook, position: Int) {
        if (null == holder) return
        val binding = holder.dataBinding ?: return
        binding.tvName.text = book.name ?: ""
        binding.tvLook.text = book.hot_num
        binding.tvBookRate.text = book.book_rate.toString()
        // With MULTILINE, ^ matches at each line start, so leading whitespace is stripped from
        // every line: "  a\n   b" becomes "a\nb". A null excerpt leaves the text null.
        binding.tvContent.text = book.chapter_content?.replace(Regex("^\\s+", RegexOption.MULTILINE), "")
        binding.tvRead.onClick {
            // startRead runs only if showAgeLimitDialog invokes this block.
            BookAgeLimitManager.instance.showAgeLimitDialog(activity, book.age_limit, book.book_id.toString()) {
                startRead(book, position)
            }
        }
        binding.tvContent.onClick {
            BookAgeLimitManager.instance.showAgeLimitDialog(activity, book.age_limit, book.book_id.toString()) {
                startRead(book, position)
            }
        }
        binding.tvName.onClick {
            startBookDetail(book, position)
        }

        val params = binding.contentLayout.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            // The last row gets a 10dp bottom margin and other rows get 0, resetting recycled
            // views. The params are then assigned back so the change takes effect.
            if (position == list.size - 1) {
                params.bottomMargin = ScreenUtils.dpToPx(10)
            } else {
                params.bottomMargin = 0
            }
            binding.contentLayout.layoutParams = params
        }

    }

    /**
     * Keeps the row's binding so onHolder can reach its views.
     */
    class ViewHolder(itemView: View, val dataBinding: ItemVipFreeBinding) :
        BaseRecViewHolder(itemView)
}
