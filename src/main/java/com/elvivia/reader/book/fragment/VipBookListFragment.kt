/*
 * Shows a paged list of VIP books for one channel and opens a book's info page after its
 * start-read callback fires. bindView reads the serialized arguments. initView joins the books of
 * every argument label into the adapter and turns load-more on only when there are books.
 * requestData asks for channel_id and page, and initInfo then uses the base isRefreshing and
 * isLoadingMore flags to decide whether to replace the list, append to it, or only stop the
 * indicator. The adapter callback stores a book and its position, and the next onResume reports
 * them and starts BookInfoActivity. A non-VIP banner header is managed as the view is built and on
 * VipStoreResumeEvent.
 */
package com.elvivia.reader.book.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseFragment
import com.elvivia.reader.book.activity.BookInfoActivity
import com.elvivia.reader.book.adapter.VipFreeListAdapter
import com.elvivia.reader.book.model.BaseBook
import com.elvivia.reader.book.model.BookStoreLabel
import com.elvivia.reader.book.model.VipBannerInfo
import com.elvivia.reader.book.model.VipStoreLabel
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.setAutoSizeTextConfiguration
import com.elvivia.reader.databinding.FragmentVipBookListBinding
import com.elvivia.reader.databinding.LayoutVipStoreBannerBinding
import com.elvivia.reader.eventbus.VipStoreResumeEvent
import com.elvivia.reader.model.StoreChannelBean
import com.elvivia.reader.net.ReaderParams
import com.elvivia.reader.other.activity.VipRechargeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipBookListFragment: BaseFragment<FragmentVipBookListBinding>() {
    private var bannerBinding: LayoutVipStoreBannerBinding? = null
    private var storeChannel: StoreChannelBean.ChannelBean? = null
    private var vipStoreLabel: VipStoreLabel? = null
    private var bannerInfo: VipBannerInfo? = null
    private var isIntoData = false
    private var shelfId: Int = -1
    /**
     * Set by the adapter's start-read callback, then read and cleared in onResume.
     */
    private var tmpBookInfo: BaseBook? = null
    private var tempPosition = 0
    /**
     * Taken from the last label seen; when false, the next request resets pageIndex to 1 and
     * starts again at the first page.
     */
    private var hasMore = true
    override fun bindView(view: View?) {
        arguments?.apply {
            storeChannel = getSerializable("storeChannel") as? StoreChannelBean.ChannelBean
            vipStoreLabel = getSerializable("vipStoreLabel") as? VipStoreLabel
            bannerInfo = getSerializable("bannerInfo") as? VipBannerInfo
        }
    }
    override fun initView() {
        setupRecyclerView(binding.recyclerView, 1, 0)
        refreshHeadView()
        // convertData also sets hasMore and shelfId, which getReportCommonParams reads below.
        val label = convertData()
        binding.recyclerView.setPullRefreshEnabled(true)
        binding.recyclerView.USE_vertical = true
        if (label.isNotEmpty()) {
            binding.recyclerView.setLoadingMoreEnabled(true)
        } else {
            binding.recyclerView.setLoadingMoreEnabled(false)
        }
        val adapter = VipFreeListAdapter(activity, label)
        adapter.mReportCommonParams = getReportCommonParams()
        // The callback only records the book; navigation waits for onResume.
        adapter.setOnStartReadSuccess { book, position ->
            tmpBookInfo = book
            tempPosition = position
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initContentView(): Int {
        return R.layout.fragment_vip_book_list
    }

    override fun useDataBinding(): Boolean {
        return true
    }

    override fun initInfo(json: String?) {
        super.initInfo(json)
        val label = gson.fromJson(json, BookStoreLabel::class.java).label
        val bookList = mutableListOf<BaseBook>()
        label?.forEach {
            // Every label overwrites hasMore and shelfId, so the last label in the response
            // decides both.
            hasMore = it.isCan_more
            shelfId = it.recommend_id
            bookList.addAll(it.list)
        }
        // An empty page only stops whichever indicator is running and leaves the current list in
        // place.
        if (bookList.isEmpty()) {
            if (isRefreshing) {
                binding.recyclerView.refreshComplete()
                isRefreshing = false
            } else if (isLoadingMore) {
                binding.recyclerView.loadMoreComplete()
                isLoadingMore = false
            }
        } else {
            val adapter = binding.recyclerView.adapter as VipFreeListAdapter
            // Report params are created if missing, otherwise only their shelfId is updated to the
            // latest value.
            if (adapter.mReportCommonParams == null) {
                adapter.mReportCommonParams = getReportCommonParams()
            } else {
                adapter.mReportCommonParams?.shelfId = shelfId
            }
            // A pull refresh replaces the list and turns load-more back on.
            if (isRefreshing) {
                binding.recyclerView.refreshComplete()
                binding.recyclerView.setLoadingMoreEnabled(true)
                isRefreshing = false
                adapter.setList(bookList)
            } else if (isLoadingMore) {
                binding.recyclerView.loadMoreComplete()
                isLoadingMore = false
                // pageIndex is 1 during a load-more after requestData has wrapped around because
                // hasMore was false. For example, a last page with can_more false makes the next
                // load-more fetch page 1, which replaces the list and scrolls back to the top.
                if (pageIndex == 1) {
                    adapter.setList(bookList)
                    binding.recyclerView.smoothScrollToPosition(0)
                } else {
                    // Any later page is appended to the books already shown.
                    adapter.addList(bookList)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The first call only marks the data as initialised; later calls reload it from the server.
        if (!isIntoData) {
            isIntoData = true
        } else {
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-null tmpBookInfo means a start-read callback fired since the last resume. Clearing
        // it afterwards stops the info page from opening again on later resumes.
        if (tmpBookInfo != null) {
            val reportCommonParams = ReportCommonParams()
            reportCommonParams.bookId = tmpBookInfo!!.book_id
            reportCommonParams.shelfTabName = storeChannel?.channel_name ?: ""
            reportCommonParams.shelfId = shelfId
            // bookOrder is 1-based: position 0 becomes order 1, and -1 leaves it unset.
            if (tempPosition != -1) {
                reportCommonParams.bookOrder = tempPosition + 1
            }
            BookInfoActivity.IntoBookInfoActivity(activity, reportCommonParams)
            tmpBookInfo = null
        }
    }

    override fun onThemeChanged() {

    }

    /**
     * Takes the channel name and shelfId as they are at call time, so the result does not follow
     * later shelfId changes.
     */
    private fun getReportCommonParams(): ReportCommonParams {
        val reportCommonParams = ReportCommonParams()
        reportCommonParams.shelfTabName = storeChannel?.channel_name ?: ""
        reportCommonParams.shelfId = shelfId
        return reportCommonParams
    }

    /**
     * Unlike the first-read list, every label is used, and labels with a null or empty book list
     * add nothing.
     */
    private fun convertData(): List<BaseBook> {
        val baseBooks = mutableListOf<BaseBook>()
        vipStoreLabel?.label?.forEach {
            hasMore = it.can_more
            val baseLabelBean = it.convertBaseLabelBean()
            shelfId = baseLabelBean.recommend_id
            if (!baseLabelBean.list.isNullOrEmpty()) {
                baseBooks.addAll(baseLabelBean.list)
            }
        }
        return baseBooks
    }

    private fun refreshHeadView() {
        if (bannerBinding == null) {
            bannerBinding = DataBindingUtil.inflate<LayoutVipStoreBannerBinding>(
                LayoutInflater.from(activity), R.layout.layout_vip_store_banner, null, false
            )
        }
        bannerBinding?.apply {
            if (isVip()) {
                if (binding.recyclerView.containsHeaderView(root)) {
                    binding.recyclerView.removeHeaderView(root)
                }
            } else {
                if (binding.recyclerView.containsHeaderView(root)) {
                    return
                }
                ivBannerBg.setBackgroundResource(bannerInfo?.resId ?: 0)
                tvBannerContent.text = bannerInfo?.content ?: ""
                tvBannerContent.setAutoSizeTextConfiguration(12, 17)
                root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                binding.recyclerView.addHeaderView(root)
                root.onClick {
                    startActivity(Intent(activity, VipRechargeActivity::class.java))
                }
            }
        }
    }

    private fun isVip() = UserManager.instance.isVip

    /**
     * Sends channel_id, falling back to 0, together with the current page, and hands the reply to
     * the shared responseListener.
     */
    private fun requestData() {
        if (!hasMore) {
            pageIndex = 1
        }
        val params = ReaderParams(
            activity
        )
        params.putExtraParams("channel_id", storeChannel?.channel_id ?: 0)
        params.putExtraParams("page", pageIndex)
        httpUtils.sendRequestRequestParams(
            activity,
            "/book/channel-vip-index",
            params.generateParamsJson(),
            responseListener
        )
        LogUtils.d("NetLog", "/book/channel-vip-index request params=" + params.generateParamsJson())
    }

    /**
     * Runs on the main thread because refreshHeadView adds or removes header views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processVipStoreResumeEvent(event: VipStoreResumeEvent) {
        refreshHeadView()
    }
}
