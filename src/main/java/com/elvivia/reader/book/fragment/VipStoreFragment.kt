/*
 * Builds the VIP store screen: a header with search, the user avatar and a VIP badge, above a tab
 * strip bound to a pager with one VipGroupFragment page per channel. initData requests
 * "/book/channels-vip", and initInfo parses the reply into StoreChannelBean and keeps only online
 * channels. For each kept channel it adds a page, a tab and a badge, and it shows the empty view
 * instead when the reply is blank or fails. Channel ids stored on the tab badge views let
 * processDataRefresh find and update the right tab when a JsonDataEvent arrives. onResume posts
 * VipStoreResumeEvent and redraws the avatar and VIP badge.
 */
package com.elvivia.reader.book.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseFragment
import com.elvivia.reader.book.activity.SearchActivity
import com.elvivia.reader.book.model.VipBannerInfo
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.ActivityUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.kotlin.extensions.gone
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.show
import com.elvivia.reader.databinding.FragmentVipStoreBinding
import com.elvivia.reader.eventbus.JsonDataEvent
import com.elvivia.reader.eventbus.VipStoreResumeEvent
import com.elvivia.reader.model.StoreChannelBean
import com.elvivia.reader.model.StoreChannelBean.ChannelBean
import com.elvivia.reader.net.HttpUtils
import com.elvivia.reader.net.ReaderParams
import com.elvivia.reader.other.activity.VipRechargeActivity
import com.elvivia.reader.other.adapter.ViewPage2Adapter
import com.elvivia.reader.other.uiUtils.MyGlide
import com.elvivia.reader.utils.LanguageUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipStoreFragment : BaseFragment<FragmentVipStoreBinding>() {
    private var mEmptyView: View? = null
    override fun onThemeChanged() {
    }

    override fun initContentView(): Int {
        return R.layout.fragment_vip_store
    }

    override fun bindView(view: View?) {}

    override fun useDataBinding(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processDataRefresh(event: JsonDataEvent) {
        val json = event.json
        if (json != null) {
            val channelBean = HttpUtils.getGson().fromJson(json, StoreChannelBean::class.java)
            // Before initInfo has installed an adapter this is null, so size is 0 and the event
            // changes nothing.
            val adapter = binding.viewpager.adapter
            val size = adapter?.itemCount ?: 0
            for (i in 0 until size) {
                val tabView = binding.tablayout.getTabAt(i)
                val textView = tabView.findViewById<TextView>(R.id.item_tab_tag)!!
                // Tabs whose badge has no tag have not been through setTabTag and are skipped.
                if (textView.tag != null) {
                    // setTabTag stores the id as an Int, so toString then parseInt gives it back.
                    val id = Integer.parseInt(textView.tag.toString())
                    for (bean in channelBean.list) {
                        if (bean.channel_id == id) {
                            handleTabData(i, bean)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        // Nothing can be wired without the binding, so the method stops early.
        if (binding == null) return
        val layoutParams = binding.helperView.layoutParams
        // The spacer takes the height of topOffset from BaseFragment.
        layoutParams.height = topOffset
        binding.helperView.layoutParams = layoutParams

        binding.publicMainTopSelectSearch.onClick {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        binding.fragmentMineHeadUserAvatar.onClick {
            openVip()
        }
        binding.itemCommentVipHead.onClick {
            openVip()
        }
        // Draws the avatar and VIP badge at once, before any network data arrives.
        refreshVipStatus()
        debugData()
        // Kept so that showEmptyView can reveal it later; the safe call there tolerates a null.
        mEmptyView = findIncludeView(R.id.fragment_option_noresult)

    }

    // Looks up a view inside an included layout of the root view.
    @Suppress("UNCHECKED_CAST")
    private fun <V : View> findIncludeView(resId: Int): V {
        val view = binding.root.findViewById<View>(resId)
        return view as V
    }

    // Switch for local test tabs; always off.
    private fun useLocal(): Boolean {
        return false
    }

    /**
     * Runs only when useLocal returns true. It builds four fixed test tabs on an empty fragment
     * list, using the same tab and listener wiring as initInfo.
     */
    private fun debugData() {
        if (!useLocal()) return
        val titleList = mutableListOf<String>()
        titleList.add("test1")
        titleList.add("test2")
        titleList.add("test3")
        titleList.add("test4")

        val fragmentList = mutableListOf<Fragment>()
        val viewPager2Adapter = ViewPage2Adapter(
            fragmentList,
            titleList,
            this
        )
        binding.viewpager.adapter = viewPager2Adapter
        binding.viewpager.offscreenPageLimit = 1

        binding.tablayout.setViewPager(binding.viewpager)

        val list = mutableListOf<TextView>()
        for (index in titleList.indices) {
            val tabView = binding.tablayout.getTabAt(index)
            val tabTextView = tabView.findViewById<TextView>(R.id.item_tab_layout_text)!!
            list.add(tabTextView)
        }

        binding.tablayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                changeTextViewSize(list, position)
            }

        })

        // Hides the first tab's badge and gives the last tab a task badge reading "1", to preview
        // both badge states.
        val firstTabStartIcon = binding.tablayout.getTabAt(0)
        val icon1 = firstTabStartIcon.findViewById<View>(R.id.item_tab_tag)!!
        icon1.visibility = View.GONE

        val lastTabViewText = binding.tablayout.getTabAt(titleList.size - 1)
        val tabStartIcon = lastTabViewText.findViewById<TextView>(R.id.item_tab_tag)!!
        tabStartIcon.setBackgroundResource(R.drawable.icon_vip_task_tip)
        tabStartIcon.text = "1"
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(VipStoreResumeEvent())
        // Login or VIP status may have changed on another screen, such as VipRechargeActivity, so
        // the header is redrawn on every resume.
        refreshVipStatus()
    }

    /**
     * Only the selected tab is enlarged. For example, with four tabs and position 2, tab 2 becomes
     * 17sp and tabs 0, 1 and 3 become 13sp.
     */
    private fun changeTextViewSize(tabViewList: MutableList<TextView>, selectPosition: Int) {
        for ((index, value) in tabViewList.withIndex()) {
            if (index == selectPosition) {
                value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            } else {
                value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Test tabs from debugData replace the network request when useLocal is on.
        if (useLocal()) return
        val params = ReaderParams(activity)
        httpUtils.sendRequestRequestParams(activity, "/book/channels-vip", params.generateParamsJson(), responseListener)
    }

    override fun initInfo(json: String?) {
        super.initInfo(json)
        LogUtils.d("NetLog", "/book/channels-vip=$json")
        // The reply can arrive after the activity is gone, and touching views then is skipped.
        if (ActivityUtils.assertActivityDestroyed(activity)) {
            return
        }
        // A null or empty body and an empty channel list both end in the empty view.
        if (json.isNullOrEmpty()) {
            showEmptyView()
        } else {
            val channelBean = HttpUtils.getGson().fromJson(json, StoreChannelBean::class.java)
            val channelList = channelBean.list
            if (channelList.isNullOrEmpty()) {
                showEmptyView()
            } else {
                val titleList = mutableListOf<String>()
                val fragmentList = mutableListOf<Fragment>()
                val list = mutableListOf<TextView>()
                val tabDataList = mutableListOf<ChannelBean>()
                val bannerList = generateBannerList()
                // index counts every channel in the reply. Tab positions count only online ones,
                // and those are the positions tabDataList, titleList and fragmentList share.
                for ((index, value) in channelBean.list.withIndex()) {
                    if (value.isOnline()) {
                        tabDataList.add(value)

                        titleList.add(value.channel_name)

                        val viewFragment = VipGroupFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("storeChannel", value)
                        // Banners are picked by the channel's position in the full server list,
                        // offline channels included, not by tab position. generateBannerList
                        // returns four entries, so indexes 0 to 3 map to the free, discount,
                        // read-first and task banners; later positions get no banner.
                        bundle.putSerializable("bannerInfo", bannerList.getOrNull(index))
                        viewFragment.arguments = bundle
                        fragmentList.add(viewFragment)
                    }
                }

                // The three lists were filled together, so page i, title i and tabDataList entry i
                // all describe the same channel.
                val viewPager2Adapter = ViewPage2Adapter(
                    fragmentList,
                    titleList,
                    this
                )
                binding.viewpager.adapter = viewPager2Adapter
                binding.viewpager.offscreenPageLimit = 1

                binding.tablayout.setViewPager(binding.viewpager)
                // Collects the tab labels in tab order for changeTextViewSize. The listener below
                // captures this list.
                for (i in titleList.indices) {
                    val tabView = binding.tablayout.getTabAt(i)
                    val tabTextView = tabView.findViewById<TextView>(R.id.item_tab_layout_text)!!
                    list.add(tabTextView)
                }

                // Badges are set by tab index, which works because tabDataList follows the same
                // order as titleList.
                setTabTagList(tabDataList)

                binding.tablayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        changeTextViewSize(list, position)
                    }

                })
            }
        }
    }

    override fun errorInfo(json: String?) {
        super.errorInfo(json)
        if (ActivityUtils.assertActivityDestroyed(activity)) {
            return
        }
        // A failed request shows the same empty state as an empty reply.
        showEmptyView()
    }

    private fun showEmptyView() {
        // The empty view and the content layout are shown one at a time.
        mEmptyView?.show()
        binding.contentLayout.gone()
    }

    private fun setTabTagList(tagList: MutableList<ChannelBean>) {
        // The list index is used as the tab index, so the list must be in tab order.
        for ((index, value) in tagList.withIndex()) {
            handleTabData(index, value)
        }
    }

    /**
     * A task count takes priority over the text tag, and a channel with neither gets its badge
     * hidden. For example, task_count 150 shows "99+", task_count 7 shows "7", and a count of 0
     * with tag "New" shows "New" on the tag background.
     */
    private fun handleTabData(index: Int, channelBean: ChannelBean) {
        val channelId = channelBean.channel_id
        val taskCount = channelBean.task_count
        if (taskCount > 0) {
            val tag = if (taskCount > 99) {
                "99+"
            } else {
                taskCount.toString()
            }
            setTabTag(index, R.drawable.icon_vip_task_tip, channelId, tag)
        } else if (!TextUtils.isEmpty(channelBean.tag)) {
            setTabTag(index, R.drawable.vip_store_tab_tag, channelId, channelBean.tag)
        } else {
            // -1 is never applied as a background, because the empty text makes setTabTag hide the
            // badge.
            setTabTag(index, -1, channelId, "")
        }
    }

    /**
     * The channel id is stored even when the badge is hidden, so processDataRefresh can still
     * match the tab later.
     */
    private fun setTabTag(index: Int, bgRes: Int, channelId: Int, tag: String?) {
        val tabView = binding.tablayout.getTabAt(index)
        val tabTag = tabView.findViewById<TextView>(R.id.item_tab_tag)!!
        // Stored as an Int, and processDataRefresh reads it back through toString.
        tabTag.tag = channelId
        if (tag.isNullOrEmpty()) {
            tabTag.gone()
        } else {
            tabTag.setBackgroundResource(bgRes)
            tabTag.text = tag
            tabTag.show()
        }
    }

    /**
     * The order of the list sets the banner for each channel position: 0 free, 1 discount, 2
     * read-first, 3 task.
     */
    private fun generateBannerList(): MutableList<VipBannerInfo> {
        val bannerList = mutableListOf<VipBannerInfo>()

        // Text comes through LanguageUtil with the activity, so it follows the app's chosen
        // language.
        val tip1 = LanguageUtil.getString(activity, R.string.vip_banner_tip1)
        val bannerInfo = VipBannerInfo(R.drawable.icon_vip_free_banner, tip1)
        bannerList.add(bannerInfo)

        val tip2 = LanguageUtil.getString(activity, R.string.vip_banner_tip2)
        val bannerInfo2 = VipBannerInfo(R.drawable.icon_vip_discount_banner, tip2)
        bannerList.add(bannerInfo2)

        val tip3 = LanguageUtil.getString(activity, R.string.vip_banner_tip3)
        val bannerInfo3 = VipBannerInfo(R.drawable.icon_read_first_banner, tip3)
        bannerList.add(bannerInfo3)

        val tip4 = LanguageUtil.getString(activity, R.string.vip_banner_tip4)
        val bannerInfo4 = VipBannerInfo(R.drawable.icon_vip_task_banner, tip4)
        bannerList.add(bannerInfo4)

        return bannerList
    }

    private fun refreshVipStatus() {
        // The VIP frame and the avatar are set separately: the frame follows the VIP flag and the
        // avatar follows login state.
        if (isVip()) {
            binding.itemCommentVipHead.setImageResource(R.drawable.icon_vip_border)
        } else {
            binding.itemCommentVipHead.setImageResource(R.drawable.icon_no_vip_avatar)
        }
        if (UserManager.instance.isLogin) {
            // Loads the logged-in user's avatar through MyGlide into the header image.
            MyGlide.GlideImageHeadNoSize(
                activity,
                UserManager.instance.userAvatar,
                binding.fragmentMineHeadUserAvatar
            )
        } else {
            // A logged-out user sees the default head image.
            binding.fragmentMineHeadUserAvatar.setImageResource(R.mipmap.icon_def_head)
        }
    }

    /**
     * Both the avatar and the VIP badge open the recharge screen.
     */
    private fun openVip() {
        val intent = Intent(activity, VipRechargeActivity::class.java)
        startActivity(intent)
    }

    private fun isVip(): Boolean {
        return UserManager.instance.isVip
    }
}
