/*
 * Shows the VIP welfare tasks for one store channel in a RecyclerView, with a banner header that
 * appears only for users who are not VIP. The fragment arguments supply the channel, the first
 * label data and the banner info; initView builds the adapter from those labels, and later
 * initData calls fetch the channel again, with initInfo parsing the reply into task rows or
 * switching to the empty view. Adapter callbacks start task-claim and ad-reward requests, and each
 * of these refreshes the list once a response arrives. A VipStoreResumeEvent handled on the main
 * thread checks the banner again and refreshes the list.
 */
package com.elvivia.reader.book.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseFragment
import com.elvivia.reader.book.adapter.VipWelfareListAdapter
import com.elvivia.reader.book.model.VipBannerInfo
import com.elvivia.reader.book.model.VipStoreLabel
import com.elvivia.reader.common.net.VipTabDataUtils
import com.elvivia.reader.common.other.OnVipTaskHandleListener
import com.elvivia.reader.common.report.utils.ReportUtils
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.ActivityUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.common.utils.kotlin.extensions.assertDestroyed
import com.elvivia.reader.common.utils.kotlin.extensions.gone
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.setAutoSizeTextConfiguration
import com.elvivia.reader.common.utils.kotlin.extensions.show
import com.elvivia.reader.databinding.FragmentVipBookListBinding
import com.elvivia.reader.databinding.LayoutVipStoreBannerBinding
import com.elvivia.reader.eventbus.VipStoreResumeEvent
import com.elvivia.reader.model.StoreChannelBean
import com.elvivia.reader.model.TaskCenter
import com.elvivia.reader.model.TaskCenter.TaskCenter2.Taskcenter
import com.elvivia.reader.net.HttpUtils.ResponseListener
import com.elvivia.reader.net.ReaderParams
import com.elvivia.reader.other.activity.VipRechargeActivity
import com.elvivia.reader.other.dialog.WaitDialogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class VipWelfareFragment : BaseFragment<FragmentVipBookListBinding>() {
    private var storeChannel: StoreChannelBean.ChannelBean? = null
    private var vipStoreLabel: VipStoreLabel? = null
    private var bannerInfo: VipBannerInfo? = null
    private var bannerBinding:LayoutVipStoreBannerBinding? = null
    private var mEmptyView: View? = null
    // First initData call is skipped; later calls reload the channel data
    private var isInitData = false
    override fun bindView(view: View?) {
        arguments?.let {
            // Each argument is cast with as?, so a missing key or a value of another type leaves
            // the field null instead of throwing.
            storeChannel = it.getSerializable("storeChannel") as? StoreChannelBean.ChannelBean
            vipStoreLabel = it.getSerializable("vipStoreLabel") as? VipStoreLabel
            bannerInfo = it.getSerializable("bannerInfo") as? VipBannerInfo
        }
    }

    override fun useDataBinding(): Boolean {
        return true
    }

    override fun initContentView(): Int {
        return R.layout.fragment_vip_book_list
    }

    override fun initData() {
        super.initData()
        // The list is already filled in initView from the label data passed as an argument, so the
        // network fetch only runs from the second call onward.
        if(!isInitData){
            isInitData = true
            return
        }
        refreshData()
    }

    private fun refreshData(){
        val params = ReaderParams(activity)
        // With no channel in the arguments the request is sent with channel_id 0.
        params.putExtraParams("channel_id", storeChannel?.channel_id ?: 0)
        httpUtils.sendRequestRequestParams(activity, "/book/channel-vip-index", params.generateParamsJson(),
            responseListener)
        // VIP tab data is reloaded together with each channel refresh.
        VipTabDataUtils.loadVipTabData()
    }

    override fun initInfo(json: String?) {
        super.initInfo(json)
        LogUtils.d("NetLog", "/book/channel-vip-index request params=" + params.generateParamsJson());
        LogUtils.d("NetLog", "/book/channel-vip-index=" + json);
        // Stops before any view is touched once the hosting activity is gone.
        if (ActivityUtils.assertActivityDestroyed(activity)) {
            return;
        }
        if(json.isNullOrEmpty()){
           showEmptyView()
        }else{
            val info = GsonUtils.gson.fromJson(json, VipStoreLabel::class.java)
            info?.apply {
                val label = label
                if(!label.isNullOrEmpty()){
                    // Only the first label decides the case: if label[0] is not a task type, the
                    // whole reply shows the empty view, even when later labels hold tasks.
                    if(label[0].isTaskType()){
                        val dataArray = convertData(this)
                        binding.recyclerView.show()
                        mEmptyView?.gone()
                        (binding.recyclerView.adapter as? VipWelfareListAdapter)?.setList(dataArray)
                    }else{
                        showEmptyView()
                    }
                }else{
                    showEmptyView()
                }
            }?:apply {
                showEmptyView()
            }
        }
    }

    override fun errorInfo(json: String?) {
        super.errorInfo(json)
    }

    override fun initView() {
        binding?.apply {
            setupRecyclerView(recyclerView,
                1, 0)
            recyclerView.setLoadingMoreEnabled(false)
            recyclerView.USE_vertical = true
            refreshHeadView()
            // The first rows come from the argument labels, with no request.
            val dataArray = convertData(vipStoreLabel!!)
            val adapter = VipWelfareListAdapter(activity, dataArray)
            adapter.setOnAdHandleListener(object :OnVipTaskHandleListener{
                override fun onReceiveTask(task: TaskCenter.TaskCenter2.Taskcenter) {
                    receiveTask(task)
                }

                override fun onAdReward() {
                    requestAdReward()
                }
            })
            recyclerView.adapter = adapter
            // The empty view lives in an included layout, so it is looked up by id from the
            // binding root.
            mEmptyView = findIncludeView(R.id.fragment_option_noresult)
        }
    }

    /**
     * The banner binding is inflated once and reused, so every call adds or removes the same root
     * view.
     */
    private fun refreshHeadView(){
        if (bannerBinding == null) {
            bannerBinding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                R.layout.layout_vip_store_banner,
                null,
                false
            );
        }
        bannerBinding?.apply {

            // VIP users lose the header if it is there; the adapter is notified so the row
            // disappears.
            if(isVip()){
                if(binding.recyclerView.containsHeaderView(root)){
                    binding.recyclerView.removeHeaderView(root)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
            }else{
                if (binding.recyclerView.containsHeaderView(root)) {
                    // The header is already shown, so it is neither bound nor added again, which
                    // avoids a duplicate header.
                    return
                }
                // With no banner info the background resource falls back to 0 and the text to an
                // empty string.
                ivBannerBg.setBackgroundResource(bannerInfo?.resId ?: 0)
                tvBannerContent.text = bannerInfo?.content ?: ""
                // The banner text auto-sizes between 12 and 17 so that longer content fits the
                // fixed banner.
                tvBannerContent.setAutoSizeTextConfiguration(12, 17)
                val lp = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                root.layoutParams = lp
                binding.recyclerView.addHeaderView(root)
                // The adapter is notified because adding a header shifts the position of every
                // row.
                binding.recyclerView.adapter?.notifyDataSetChanged()
                // Tapping the banner opens VipRechargeActivity.
                root.onClick {
                    val intent = Intent(activity, VipRechargeActivity::class.java)
                    startActivity(intent)
                }
            }

        }
    }

    /**
     * Flattens every label's tasks into one list, in order; a null data or a null label list gives
     * an empty list.
     */
    private fun convertData(data:VipStoreLabel?):MutableList<Taskcenter>{
        val dataArray = mutableListOf<Taskcenter>()
        data?.label?.apply {
            forEach { item ->
                item.parseList()
                // The first task of each label takes the label name as its subTitle, which marks
                // the start of a section. For example, label A with 3 tasks and label B with 2
                // give 5 rows, and rows 0 and 3 carry a subtitle.
                item.taskList?.forEachIndexed { index, taskcenter ->
                    if(index == 0){
                        taskcenter.subTitle = item.label
                    }
                    dataArray.add(taskcenter)
                }
            }
        }
        return dataArray
    }

    /**
     * The cast is unchecked, so the caller's type V must match the view that the id finds.
     */
    private fun <V : View?> findIncludeView(@IdRes id: Int): V {
        return binding.root.findViewById<View>(id) as V
    }

    private fun isVip():Boolean{
        return UserManager.instance.isVip
    }

    private fun receiveTask(task:Taskcenter){
        // The wait dialog is dismissed on both the error path and the response path.
        WaitDialogUtils.showDialog(activity);
        val params = ReaderParams(activity)
        params.putExtraParams("task_id", task.task_id);
        httpUtils.sendRequestRequestParams(activity, "/user/task-vip-receive", params.generateParamsJson(),
            object : ResponseListener {
                override fun onErrorResponse(ex: String?) {
                    WaitDialogUtils.dismissDialog();
                }

                override fun onResponse(response: String?) {
                    WaitDialogUtils.dismissDialog();
                    // The list is refreshed on any response, even a null one, before the reply is
                    // parsed.
                    binding.recyclerView.refresh()
                    if (response == null) return;
                    try {
                        val json = JSONObject(response)
                        val type = json.getInt("type")
                        val assertInfo = json.getString("asset_info")
                        // The reward type follows the reply's type field: 0 reports
                        // daily_premium_rewards_get, 1 reports vip_one_time_rewards_get, and any
                        // other value reports an empty string.
                        val rewardType: String = when (type) {
                            0 -> {
                                "daily_premium_rewards_get"
                            }

                            1 -> {
                                "vip_one_time_rewards_get"
                            }

                            else -> {
                                ""
                            }
                        }
                        // The currency change is reported only when both type and asset_info
                        // parse; a missing field throws JSONException, which skips the report
                        // without any sign.
                        ReportUtils.reportCurrencyChange(
                            rewardType,
                            assertInfo,
                            "",
                            "",
                            task.task_id
                        )
                    } catch (e: JSONException) {
                    }
                }
            })
    }

    private fun requestAdReward(){
        // Nothing is sent once the activity is destroyed.
        if (activity.assertDestroyed()) return
        val params = ReaderParams(activity)
        // The request carries only the base params. Errors are ignored, and any response refreshes
        // the list.
        httpUtils.sendRequestRequestParams(activity, "/advert/video-finish", params.generateParamsJson(), object: ResponseListener {
            override fun onErrorResponse(ex: String?) {

            }
            override fun onResponse(response: String?) {
                binding.recyclerView.refresh()
            }
        })
    }

    private fun showEmptyView(){
        // Hides the list and shows the included empty view in its place.
        binding.recyclerView.gone()
        mEmptyView.show()
    }

    override fun onThemeChanged() {

    }

    /**
     * Runs on the main thread, so it can update the banner header and the list directly.
     * refreshHeadView adds or removes the banner to match the current VIP status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processVipStoreResumeEvent(event: VipStoreResumeEvent) {
        refreshHeadView()
        binding?.recyclerView?.refresh()
    }

}
