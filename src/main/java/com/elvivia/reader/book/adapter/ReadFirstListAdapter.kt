/*
 * Binds each BaseBook into an item_read_first row showing its cover, name, description and a
 * VIP-chapters tip. The first row can also show a header text, given through setTitle before
 * binding. Tapping a row copies the book id and its 1-based order into the shared
 * mReportCommonParams and opens BookInfoActivity with it. Each row's root view also carries a Book
 * tag holding the id and the 0-based position.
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
import com.elvivia.reader.book.model.Book
import com.elvivia.reader.book.read.util.ScreenUtils
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.kotlin.extensions.gone
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.show
import com.elvivia.reader.databinding.ItemReadFirstBinding
import com.elvivia.reader.other.uiUtils.MyGlide

class ReadFirstListAdapter(activity: Activity, dataList: List<BaseBook>) :
    BaseRecAdapter<BaseBook, ReadFirstListAdapter.ViewHolder>(dataList, activity) {

    /**
     * When this is null, row taps do nothing. The same instance is overwritten on every tap.
     */
    var mReportCommonParams: ReportCommonParams? = null

    /**
     * Read only while binding position 0, so it must be set before that row is bound.
     */
    private var title: String? = null

    fun setTitle(text: String?) {
        title = text
    }

    override fun onCreateHolder(): ViewHolder {
        val dataBinding: ItemReadFirstBinding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.item_read_first, viewGroup, false)
        return ViewHolder(dataBinding.root, dataBinding)
    }

    override fun onHolder(holder: ViewHolder, book: BaseBook, position: Int) {
        val binding = holder.dataBinding ?: return
        MyGlide.GlideImageNoSize(activity, book.cover, binding.itemBookListCover)
        binding.tvTitle.text = book.name
        binding.tvContent.text = book.description
        // The header is shown only on row 0 with a non-empty title. Every other case hides it,
        // because recycled views may still show it.
        if (position == 0 && !title.isNullOrEmpty()) {
            binding.tvReadFirstTitle.text = title
            binding.tvReadFirstTitle.show()
        } else {
            binding.tvReadFirstTitle.gone()
            val params = binding.bottomLine.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                // The last row gets a 10dp bottom margin and every other row gets 0. The reset
                // matters for recycled views: with 5 items, position 4 gets the margin.
                if (position == list.lastIndex) {
                    params.bottomMargin = ScreenUtils.dpToPx(10)
                } else {
                    params.bottomMargin = 0
                }
                // The edited params are assigned back so the view picks up the new margin.
                binding.bottomLine.layoutParams = params
            }
        }
        binding.tvDate.text =
            CommonUtils.getString(activity, R.string.update_chapter_vip_tip, book.vip_more_chapters)
        binding.root.onClick {
            mReportCommonParams?.apply {
                bookId = book.book_id
                // Converts to 1-based order: position 0 is reported as 1.
                bookOrder = position + 1
                BookInfoActivity.IntoBookInfoActivity(activity, this)
            }
        }
        // The tag holds the 0-based position, unlike bookOrder above.
        val book1 = Book()
        book1.book_id = book.book_id
        book1.orderPosition = position
        binding.root.tag = book1

    }

    /**
     * Keeps the row's binding so onHolder can reach its views.
     */
    class ViewHolder(itemView: View, val dataBinding: ItemReadFirstBinding) :
        BaseRecViewHolder(itemView)
}
