/*
 * Shows one VIP shelf of books in a pull-to-refresh list, first filled from the fragment arguments
 * and later replaced with data from the channel VIP index endpoint. bindView reads the serialized
 * channel, label and banner arguments. initView then joins the books of every label that passes
 * isVipFirstRead into one list, installs the adapter and hands the same books to the page-view
 * helper. initInfo swaps in the books of server labels whose content is 8. The banner header
 * follows the user's VIP state each time the view is built or a VipStoreResumeEvent arrives, and
 * "vip_stories" page views are reported after server data, on every pause and on the first resume.
 */
package com.elvivia.reader.book.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseFragment
import com.elvivia.reader.book.adapter.ReadFirstListAdapter
import com.elvivia.reader.book.model.BaseBook
import com.elvivia.reader.book.model.BaseLabelBean
import com.elvivia.reader.book.model.BookStoreLabel
import com.elvivia.reader.book.model.VipBannerInfo
import com.elvivia.reader.book.model.VipStoreLabel
import com.elvivia.reader.common.report.entity.ReportCommonParams
import com.elvivia.reader.common.report.utils.ReportPvHelper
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

class ReadFirstFragment: BaseFragment<FragmentVipBookListBinding>() {
    /**
     * Bound to the recycler view in initView, then reported through from initInfo, onPause and
     * onResume.
     */
    private val mReportPvHelper = ReportPvHelper<BaseBook>()
    private var bannerBinding: LayoutVipStoreBannerBinding? = null
    private var storeChannel: StoreChannelBean.ChannelBean? = null
    private var vipStoreLabel: VipStoreLabel? = null
    private var bannerInfo: VipBannerInfo? = null
    /**
     * Stays -1 until convertData or initInfo finds a matching label; when several labels match,
     * the last one wins.
     */
    private var shelfId: Int = -1
    private var isIntoData = false
    /**
     * Set from the report after server data or by the first resume, so onResume reports on its own
     * at most once.
     */
    private var firstReported = false

    override fun bindView(view: View?) {
        arguments?.apply {
            // The as? casts leave a field null when an argument is missing or of another type, and
            // later reads fall back with ?:.
            storeChannel = getSerializable("storeChannel") as? StoreChannelBean.ChannelBean
            vipStoreLabel = getSerializable("vipStoreLabel") as? VipStoreLabel
            bannerInfo = getSerializable("bannerInfo") as? VipBannerInfo
        }
    }

    override fun initView() {
        setupRecyclerView(binding.recyclerView, 1, 0)
        binding.recyclerView.USE_vertical = true
        refreshHeadView()
        binding.recyclerView.setPullRefreshEnabled(true)
        binding.recyclerView.setLoadingMoreEnabled(false)
        binding.recyclerView.refreshComplete()
        val bookList = mutableListOf<BaseBook>()
        // convertData sets shelfId as a side effect, so it has to run before the report params
        // below read shelfId.
        val labelList = convertData()
        labelList.forEach {
            // Labels with a null or empty list are skipped: labels holding 3 and 0 books give a
            // list of 3.
            if (!it.list.isNullOrEmpty()) {
                val list: List<BaseBook> = it.list
                bookList.addAll(list)
            }
        }
        val reportCommonParams =  ReportCommonParams().apply {
            shelfTabName = storeChannel?.channel_name ?: ""
            // The this@ qualifier is needed because ReportCommonParams has its own shelfId inside
            // apply, and a plain shelfId would assign that field to itself.
            shelfId = this@ReadFirstFragment.shelfId
        }
        val adapter = ReadFirstListAdapter(activity, bookList)
        adapter.mReportCommonParams = reportCommonParams
        // The adapter's title comes from the first matching label only; with no labels it is left
        // unset.
        if (labelList.isNotEmpty()) {
            adapter.setTitle(labelList[0].label)
        }
        binding.recyclerView.adapter = adapter
        mReportPvHelper.init(binding.recyclerView)
        mReportPvHelper.setShelfId(shelfId)
        mReportPvHelper.setShelfList(bookList)
    }

    override fun initInfo(json: String?) {
        super.initInfo(json)
        // Only labels with content 8 contribute, and the last of them sets shelfId.
        val label = gson.fromJson(json, BookStoreLabel::class.java).label
        val bookList = mutableListOf<BaseBook>()
        label?.forEach {
            if (it.content == 8) {
                shelfId = it.recommend_id
                bookList.addAll(it.list)
            }
        }
        val adapter = binding.recyclerView.adapter
        (adapter as? ReadFirstListAdapter)?.apply {
            mReportCommonParams?.shelfId = shelfId
            // Replaces rather than appends, so a response with no matching labels empties the
            // list.
            setList(bookList)
        }
        binding.recyclerView.refreshComplete()
        mReportPvHelper.staticsPv(true)
        // A false result from reportPv leaves firstReported false, so the next onResume reports
        // again.
        firstReported = mReportPvHelper.reportPv("vip_stories", storeChannel?.channel_name ?: "")
    }

    override fun initContentView(): Int {
        return R.layout.fragment_vip_book_list
    }

    override fun useDataBinding(): Boolean {
        return true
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

    override fun onPause() {
        super.onPause()
        mReportPvHelper.reportPv("vip_stories", storeChannel?.channel_name ?: "")
    }

    override fun onResume() {
        super.onResume()
        if (!firstReported) {
            firstReported = true
            mReportPvHelper.reportPv("vip_stories", storeChannel?.channel_name ?: "")
        }
    }

    override fun onThemeChanged() {

    }

    /**
     * Keeps only labels that pass isVipFirstRead and converts each one to a BaseLabelBean for
     * initView.
     */
    private fun convertData(): MutableList<BaseLabelBean> {
        val baseLabelBeans = mutableListOf<BaseLabelBean>()
        vipStoreLabel?.label?.forEach {
            if (it.isVipFirstRead()) {
                shelfId = it.recommend_id
                baseLabelBeans.add(it.convertBaseLabelBean())
            }
        }
        return baseLabelBeans
    }

    /**
     * The banner binding is inflated once and reused. VIP users get the header removed, while for
     * others it is added only if absent, so the header and its click listener are never added
     * twice.
     */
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
                // With no banner info the background falls back to resource 0 and the text to an
                // empty string.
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
     * Sends only channel_id, which is 0 when there is no channel, and hands the reply to the
     * shared responseListener.
     */
    private fun requestData() {
        val params = ReaderParams(
            activity
        )
        params.putExtraParams("channel_id", storeChannel?.channel_id ?: 0)
        httpUtils.sendRequestRequestParams(
            activity,
            "/book/channel-vip-index",
            params.generateParamsJson(),
            responseListener
        )
        LogUtils.d("NetLog", "/book/channel-vip-index request params=" + params.generateParamsJson())
    }

    /**
     * Runs on the main thread because it changes the list's header views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processVipStoreResumeEvent(event: VipStoreResumeEvent) {
        refreshHeadView()
    }
}
