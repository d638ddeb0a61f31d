/*
 * Shows the VIP discount book list for one store channel in a RecyclerView with refresh and
 * load-more. bindView takes the channel, the preloaded label data and the banner info from the
 * arguments, and initView fills the adapter from those labels, so the first screen needs no
 * request. Later refreshes call /book/channel-vip-index and load-more calls /book/recommend. Both
 * answers return through initInfo, which picks the parser by the inherited listOffset. All rows
 * are kept in list, and only the last label, when its style is 7, decides paging and receives
 * further pages.
 */
package com.elvivia.reader.book.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseFragment
import com.elvivia.reader.book.adapter.PublicMainAdapter
import com.elvivia.reader.book.model.BaseLabelBean
import com.elvivia.reader.book.model.BookStoreLabel
import com.elvivia.reader.book.model.VipBannerInfo
import com.elvivia.reader.book.model.VipStoreLabel
import com.elvivia.reader.book.read.util.ScreenUtils
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.kotlin.extensions.gone
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.setAutoSizeTextConfiguration
import com.elvivia.reader.common.utils.kotlin.extensions.show
import com.elvivia.reader.databinding.FragmentVipBookListBinding
import com.elvivia.reader.databinding.LayoutVipStoreBannerBinding
import com.elvivia.reader.eventbus.VipStoreResumeEvent
import com.elvivia.reader.model.StoreChannelBean
import com.elvivia.reader.model.StoreMoreBean
import com.elvivia.reader.net.HttpUtils
import com.elvivia.reader.net.ReaderParams
import com.elvivia.reader.other.activity.VipRechargeActivity
import com.elvivia.reader.other.uiUtils.MyToast
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * VIP会员 折扣书籍
 */
class VipDiscountFragment : BaseFragment<FragmentVipBookListBinding>() {

    //推荐的组件数据
    private val list: MutableList<BaseLabelBean> = mutableListOf()

    //假数据
    private var vipStoreLabel: VipStoreLabel? = null

    //频道参数
    private var storeChannel: StoreChannelBean.ChannelBean? = null

    //书城 推荐的真数据适配器
    private var mBookListAdapter: PublicMainAdapter? = null
    /**
     * Taken from the last label when its style is 7 and sent as recommend_id with every load-more
     * request; stays 0 until such a label arrives.
     */
    private var recommendId = 0//第二页 id
    private var mEmptyView: View? = null

    /**
     * Supplies the banner background resource and text; when null the banner gets resource 0 and
     * empty text.
     */
    private var bannerInfo: VipBannerInfo? = null
    /**
     * Inflated on the first refreshVipBanner call and reused after that, so containsHeaderView can
     * recognise the same root view on later calls.
     */
    private var bannerBinding : LayoutVipStoreBannerBinding? = null


    /**
     * Raised by the first initData call; no network request is made before that.
     */
    private var isIntoData = false
    override fun useDataBinding(): Boolean {
        return true
    }

    /**
     * Looks up a view by id in this fragment's root and casts it unchecked to the type the caller
     * expects.
     */
    private fun <V : View> findIncludeView(id: Int): V {
        return binding.root.findViewById<View>(id) as V
    }

    /**
     * 真的数据--假数据转化
     */
    private fun convertData(): List<BaseLabelBean> {
        // Yields an empty list when vipStoreLabel or its label is null, which setLabelData then
        // treats as no data.
        val list: MutableList<BaseLabelBean> = mutableListOf()
        vipStoreLabel?.label?.forEach {
            list.add(it.convertBaseLabelBean())
        }
        return list
    }

    override fun onResume() {
        super.onResume()
        // Page views are reported both on resume and on pause, under the same key that initInfo
        // uses after each response.
        mBookListAdapter?.reportPv("vip_stories")
    }

    override fun onPause() {
        super.onPause()
        mBookListAdapter?.reportPv("vip_stories")
    }

    override fun bindView(view: View?) {
        arguments?.apply {
            // Safe casts leave a field null, rather than throwing, when an argument is missing or
            // of another type.
            storeChannel = this.getSerializable("storeChannel") as? StoreChannelBean.ChannelBean
            vipStoreLabel = this.getSerializable("vipStoreLabel") as? VipStoreLabel
            bannerInfo = this.getSerializable("bannerInfo") as? VipBannerInfo
        }
    }


    override fun initContentView(): Int {
        return R.layout.fragment_vip_book_list
    }


    override fun initData() {
        super.initData()
        // The first call only raises the flag and returns, because the initial rows come from the
        // arguments through convertData in initView. Only later calls fetch from the server.
        if(!isIntoData){
            isIntoData = true
            return
        }
        requestData()
    }

    override fun initInfo(obj: String?) {
        super.initInfo(obj)
        // Page-view tracking is reset before the rows change; the delayed reportPv at the end
        // reports the new rows.
        mBookListAdapter?.resetPv()
        setRefreshStatus()
        // 0: 刷新 1: 加载更多
        when (listOffset) {
            // requestData sets listOffset just before sending: 0 for the channel index, 1 for a
            // recommend page.
            0 -> {
                obj?.let { setRecommendStyle(it) }
            }
            1 -> {
                obj?.let { lordMoreData(it) }
            }
        }
        //加载更多失败 不需要显示footer
        if (list.isEmpty()) {
            binding.recyclerView.removeFootView()
        }
        // Reports page views 800 ms later, after the parsers above have called
        // notifyDataSetChanged.
        binding.recyclerView.postDelayed({
            mBookListAdapter?.reportPv("vip_stories")
        }, 800)
    }

    override fun initView() {
        val layoutManager = MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true, false)
        binding.recyclerView.run {
            USE_vertical = true
            setLayoutManager(layoutManager)
        }
        binding.recyclerView.setLoadingListener(loadingListener)
        // The banner header is added before the adapter is set, and only for non-VIP users.
        refreshVipBanner()
        // The adapter starts empty; setLabelData below hands it the fragment's rows.
        mBookListAdapter = PublicMainAdapter(mutableListOf(), activity)
        mBookListAdapter?.setTabName(storeChannel?.channel_name?:"")
        mBookListAdapter?.setVipInto(true)

        binding.recyclerView.adapter = mBookListAdapter
        // Comes from the included no-result layout; showEmptyView hides the list and shows this
        // view.
        mEmptyView = findIncludeView(R.id.fragment_option_noresult)
        //真数据填充
        setLabelData(convertData())
        (binding.recyclerView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Applied only when the list sits in a ConstraintLayout; the params are set back so
            // the changed margins take effect.
            marginStart = 0
            marginEnd = 0
            binding.recyclerView.layoutParams = this
        }
    }

    override fun onThemeChanged() {

    }

    // 显示空白页面
    private fun showEmptyView() {
        binding.recyclerView.gone()
        mEmptyView.show()
    }

    /**
     * 更多请求
     */
    private fun requestData() {
        // Load-more is checked first, so if both flags are set the recommend page wins. Example:
        // with recommendId 42 and pageIndex 2, the body carries recommend_id 42, page_num 2 and
        // is_vip 1.
        if (isLoadingMore) {
            listOffset = 1
            val params = ReaderParams(activity)
            params.putExtraParams("recommend_id", recommendId)
            params.putExtraParams("page_num", pageIndex)
            params.putExtraParams("is_vip", "1")
            MyToast.Log("request1111","/book/recommend\n"+params.getRequestParams())
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/book/recommend", params.generateParamsJson(), responseListener)
        } else if (isRefreshing && 0 == listOffset) {
            listOffset = 0
            val params = ReaderParams(activity)
            params.putExtraParams("channel_id", storeChannel?.channel_id?:0)
            MyToast.Log("request1111","/book/channel-vip-index\n"+params.getRequestParams())
            httpUtils.sendRequestRequestParams(activity, "/book/channel-vip-index", params.generateParamsJson(), responseListener)
        }
    }


    /**
     * 推荐页 不加处理
     */
    private fun setRecommendStyle(bookStoreString: String) {
        list.clear()
        // The rows are cleared before parsing. A response whose label is null shows the empty
        // page.
        binding.recyclerView.removeAllViews()
        // Parses the whole answer as BookStoreLabel, and setLabelData appends its labels to the
        // list that was just cleared.
        val bookStore = gson.fromJson(bookStoreString, BookStoreLabel::class.java)
        setLabelData(bookStore.label)
    }

    /**
     * 往recyclerview 里面添加数据
     */
    private fun setLabelData(listNew: List<BaseLabelBean>?) {
        // Null or empty input turns off load-more but keeps existing rows; the empty page follows
        // only if list is still empty.
        if (listNew.isNullOrEmpty()) {
            binding.recyclerView.setLoadingMoreEnabled(false)
        } else {
            list.addAll(listNew)
            // Only the last label decides paging. Example: if the labels end with one of style 7,
            // isCan_more true and recommend_id 42, load-more is enabled and recommendId becomes
            // 42. Any other last style disables load-more and removes the footer.
            val bean = list[list.size - 1]
            //获取到第二页的 id
            if (bean.style == 7) {
                binding.recyclerView.setLoadingMoreEnabled(bean.isCan_more)
                recommendId = bean.recommend_id
            } else {
                binding.recyclerView.setLoadingMoreEnabled(false)
                binding.recyclerView.removeFootView()
            }
        }
        if (list.isNotEmpty()) {
            // Uses the adapter currently set on the RecyclerView rather than the field, and gives
            // it the fragment's list before notifying.
            val mBookListAdapter = binding.recyclerView.adapter as? PublicMainAdapter
            mBookListAdapter?.run {
                this.list = this@VipDiscountFragment.list
                notifyDataSetChanged()
            }
        } else {
            binding.recyclerView.setLoadingMoreEnabled(false)
            showEmptyView()
        }
    }

    /**
     * 更多时的数据填充
     */
    private fun lordMoreData(moreInfo: String) {
        // Reads the list field of the StoreMoreBean answer; the new books are in that object's own
        // list.
        val page = HttpUtils.getGson().fromJson(moreInfo, StoreMoreBean::class.java).list
        if (null == page || null == page.list || page.list.isEmpty()) {
            binding.recyclerView.setLoadingMoreEnabled(false)
            return
        }
        // Example: current_page 2 of total_page 3 appends the books and keeps load-more on;
        // current_page 3 of 3 appends them and turns load-more off.
        pageIndex = page.current_page
        if (pageIndex <= page.total_page) {
            // New books go into the last label, the one whose recommend_id was sent.
            list[list.size - 1].list.addAll(page.list)
        }
        if (page.current_page >= page.total_page) { //没有更多数据了
            binding.recyclerView.setLoadingMoreEnabled(false)
        }
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    // 处理刷新状态
    private fun setRefreshStatus() {
        // isRefreshing is cleared here, while isLoadingMore is left unchanged.
        if (isRefreshing) {
            binding.recyclerView.refreshComplete()
            isRefreshing = false
        }
        if (isLoadingMore) {
            binding.recyclerView.loadMoreComplete()
        }
    }


    private fun isVip(): Boolean {
        return UserManager.instance.isVip
    }

    /**
     * 刷新顶部banner
     */
    private fun refreshVipBanner() {
        if (bannerBinding == null) {
            //初始化bannerBinding
            bannerBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(activity),
                    R.layout.layout_vip_store_banner,
                    null,
                    false
                )
        }
        bannerBinding?.let { bannerBinding ->
            if(isVip()){
                // VIP users lose the banner if it is present, so a user who has become VIP no
                // longer sees it after the next refresh.
                if (binding.recyclerView.containsHeaderView(bannerBinding.root)) {
                    binding.recyclerView.removeHeaderView(bannerBinding.root)
                }
            } else {
                if (binding.recyclerView.containsHeaderView(bannerBinding.root)) {
                    // Returns early when the banner is already a header, so its text, size,
                    // margins and click handler are set only when it is added.
                    return
                }
                //添加头部
                bannerBinding.ivBannerBg.setBackgroundResource(bannerInfo?.resId ?: 0)
                bannerBinding.tvBannerContent.text = bannerInfo?.content ?: ""
                //自适应文字大小
                bannerBinding.tvBannerContent.setAutoSizeTextConfiguration(12,17)
                // Uses RecyclerView.LayoutParams because the banner is a header inside the list,
                // with 14 dp start and end margins.
                val params: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val margin = ScreenUtils.dpToPx(14)
                params.marginStart = margin
                params.marginEnd = margin
                bannerBinding.root.layoutParams = params
                binding.recyclerView.addHeaderView(bannerBinding.root)
                bannerBinding.root.onClick {
                    startActivity(Intent(activity, VipRechargeActivity::class.java))
                }
            }

        }
    }

    /**
     * Runs on the main thread, where header views may be changed, and re-checks VIP status each
     * time the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processVipStoreResumeEvent(event: VipStoreResumeEvent) {
        //刷新一下vip banner状态
        refreshVipBanner()
    }

}
