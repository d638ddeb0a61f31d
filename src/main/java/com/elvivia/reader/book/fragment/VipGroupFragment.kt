/*
 * Hosts the VIP store page for one channel. It requests /book/channel-vip-index in initData and,
 * from the answer, adds one child fragment chosen by the first label's type. When there is no
 * content yet, or when the request fails or returns no labels, it shows refreshLayout, a list
 * whose only row is a no-result header. Once content arrives it hides that list and shows
 * contentLayout holding the child. The child receives the channel, the parsed labels and the
 * banner info as arguments, so VipDiscountFragment, for one, fills its first screen without a new
 * request.
 */
package com.elvivia.reader.book.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseFragment
import com.elvivia.reader.book.adapter.PublicBookListAdapter
import com.elvivia.reader.book.model.BaseBook
import com.elvivia.reader.book.model.VipBannerInfo
import com.elvivia.reader.book.model.VipStoreLabel
import com.elvivia.reader.common.utils.ActivityUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.ScreenUtil
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.common.utils.kotlin.extensions.gone
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.show
import com.elvivia.reader.databinding.FragmentVipGroupBinding
import com.elvivia.reader.model.StoreChannelBean
import com.elvivia.reader.net.ReaderParams

class VipGroupFragment : BaseFragment<FragmentVipGroupBinding>()  {

    /**
     * Read from the arguments in bindView and passed unchanged to the child fragment.
     */
    private var storeChannel: StoreChannelBean.ChannelBean? = null
    private var bannerInfo: VipBannerInfo? = null


    override fun useDataBinding(): Boolean {
        return true
    }

    override fun onThemeChanged() {
    }

    /**
     * A full-width, 500 dp no-result view that is the only header row of refreshLayout.
     */
    private var mEmptyView: View? = null

    private fun <V : View> findIncludeView(id: Int): V {
        return binding.root.findViewById<View>(id) as V
    }


    override fun bindView(view: View?) {
        arguments?.apply {
            storeChannel = this.getSerializable("storeChannel") as? StoreChannelBean.ChannelBean
            bannerInfo = this.getSerializable("bannerInfo") as? VipBannerInfo

        }
    }

    override fun initContentView(): Int {
        return R.layout.fragment_vip_group
    }

    override fun initData() {
        super.initData()
        // Unlike VipDiscountFragment, no flag skips the first call, so every initData call sends
        // the request.
        requestChannelData()
    }

    private fun requestChannelData(){
        val params = ReaderParams(activity)
        // A null channel sends channel_id 0.
        params.putExtraParams("channel_id", storeChannel?.channel_id ?: 0)
        httpUtils.sendRequestRequestParams(
            activity,
            "/book/channel-vip-index",
            params.generateParamsJson(),
            responseListener
        )
        LogUtils.d("NetLog",  "/book/channel-vip-index request params=${params.generateParamsJson()}")
    }

    override fun errorInfo(obj: String?) {
        super.errorInfo(obj)
        //接口请求失败 显示空白页
        showEmptyView()
    }

    override fun initInfo(obj: String?) {
        super.initInfo(obj)
        LogUtils.d("NetLog",  "/book/channel-vip-index=${obj}")
        // When assertActivityDestroyed returns true, the response is dropped and neither content
        // nor the empty view is shown.
        if (ActivityUtils.assertActivityDestroyed(activity)) return
        if (!obj.isNullOrEmpty()){
            val vipStoreLabel = GsonUtils.gson.fromJson(obj, VipStoreLabel::class.java)
            // A null result, a null label or an empty label list all fall through to the empty
            // view below.
            if (!vipStoreLabel?.label.isNullOrEmpty()){
                binding.refreshLayout.gone()
                binding.contentLayout.show()
                //新增fragment宿主
                with(Bundle()){
                    //后端给的频道参数
                    this.putSerializable("storeChannel",storeChannel)
                    //此频道配置了 真的包含哪些 坑位的数据参数
                    this.putSerializable("vipStoreLabel",vipStoreLabel)
                    // The keys match the ones VipDiscountFragment.bindView reads.
                    this.putSerializable("bannerInfo",bannerInfo)
                    //判断是否配置了 限免书籍
                    val fragment: Fragment
                    // Only label[0] decides the child, and the checks run in order, so a label
                    // matching several types takes the first branch. Anything that is not task,
                    // VIP-free or first-read gets VipDiscountFragment.
                    if(vipStoreLabel.label[0].isTaskType()){//赚取会员时长
                        fragment = VipWelfareFragment()
                        fragment.arguments = this
                        addFragment(fragment)
                    } else if(vipStoreLabel.label[0].isVipFreeType()){//限免书籍
                        fragment = VipBookListFragment()
                        fragment.arguments = this
                        addFragment(fragment)
                    }else if(vipStoreLabel.label[0].isVipFirstRead()){// vip 首抢
                        fragment = ReadFirstFragment()
                        fragment.arguments = this
                        addFragment(fragment)
                    }else {//默认 为折扣书籍
                        fragment = VipDiscountFragment()
                        fragment.arguments = this
                        addFragment(fragment)
                    }
                }
                // Returns so that the empty view below is not shown.
                return
            }
        }
        //接口返回成功 出现了异常  显示空白页
        showEmptyView()
    }


    override fun initView() {
        binding?.apply {
            setupRecyclerView(refreshLayout, RecyclerView.VERTICAL, 0)
            //添加head
            mEmptyView = LayoutInflater.from(activity)
                .inflate(R.layout.listview_noresult, null)
            val layoutParams = RecyclerView.LayoutParams(
                ScreenUtil.getScreenWidth(),
                ScreenUtil.dpToPx(500f)
            )
            mEmptyView?.layoutParams = layoutParams
            mEmptyView?.show()
            mEmptyView?.onClick { }

            refreshLayout.addHeaderView(mEmptyView)
            refreshLayout.run {
                USE_vertical = true
                val mLists: MutableList<BaseBook?> = ArrayList()
                // The adapter keeps an empty list and load-more is off, so the no-result header is
                // the list's only content.
                val mBookAdapter = PublicBookListAdapter(activity, 4, mLists)
                adapter = mBookAdapter
                setLoadingMoreEnabled(false)
            }
        }
    }

    private fun addFragment(fragment: Fragment){
        childFragmentManager.beginTransaction().apply {
            add(R.id.content_layout,fragment)
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // in which case the change can be lost on restore. Each call adds a new fragment and
            // replaces none.
            commitAllowingStateLoss()
        }
    }

    // 显示空白页面
    private fun showEmptyView() {
        // Reverses initInfo's success path by hiding the child host and showing the no-result
        // list.
        binding.contentLayout.gone()
        binding.refreshLayout.show()
    }


}
