/*
 * Shows a list of VIP welfare tasks. Each row has a subtitle, a progress label, a reward and one
 * action button whose look and click behaviour depend on the task's user_status. onHolder fills
 * the row and passes the button to changeTextViewStatus, which styles it and, for statuses 0 and 1
 * only, wires onTaskClick. A click sends the user to the store, a recharge screen or a rewarded ad
 * through lookAd, or claims the task through the listener. lookAd loads and shows an AdMob
 * rewarded ad, reports each stage through ReportManage and notifies the listener when the reward
 * is earned.
 */
package com.elvivia.reader.book.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.elvivia.reader.R
import com.elvivia.reader.base.BaseRecAdapter
import com.elvivia.reader.base.BaseRecViewHolder
import com.elvivia.reader.book.read.util.ScreenUtils
import com.elvivia.reader.common.other.OnVipTaskHandleListener
import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.user.UserManager
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.kotlin.extensions.assertDestroyed
import com.elvivia.reader.common.utils.kotlin.extensions.disable
import com.elvivia.reader.common.utils.kotlin.extensions.enable
import com.elvivia.reader.common.utils.kotlin.extensions.gone
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.common.utils.kotlin.extensions.show
import com.elvivia.reader.databinding.ItemVipWelfareBinding
import com.elvivia.reader.eventbus.ToStore
import com.elvivia.reader.model.TaskCenter
import com.elvivia.reader.other.activity.RechargeActivity
import com.elvivia.reader.other.activity.VipRechargeActivity
import com.elvivia.reader.other.bwad.AdError
import com.elvivia.reader.other.bwad.AdLoadListener
import com.elvivia.reader.other.bwad.BaseAd
import com.elvivia.reader.other.bwad.GoogleAdMobSDK
import com.elvivia.reader.other.dialog.WaitDialogUtils
import com.elvivia.reader.other.uiUtils.MyToast
import com.elvivia.reader.utils.LanguageUtil
import org.greenrobot.eventbus.EventBus

class VipWelfareListAdapter(activity: Activity, dataList: List<TaskCenter.TaskCenter2.Taskcenter>) :
    BaseRecAdapter<TaskCenter.TaskCenter2.Taskcenter, VipWelfareListAdapter.ViewHolder>(dataList, activity) {

    /**
     * Set through setOnAdHandleListener. While it is null, ad rewards and claims are skipped
     * because every call goes through ?. here.
     */
    private var mOnVipTaskHandleListener: OnVipTaskHandleListener? = null

    /**
     * Only statuses 0, 1 and 2 change the button. Any other value leaves the text, colours and
     * enabled state the recycled view already had.
     */
    private fun changeTextViewStatus(textView: TextView, item: TaskCenter.TaskCenter2.Taskcenter) {
        when (item.user_status) {
            0 -> {
                textView.text = if (item.isWatchAdTaskType) LanguageUtil.getString(activity, R.string.watchAd) else LanguageUtil.getString(activity, R.string.GO)
                textView.setBackgroundResource(R.drawable.vip_task_unreceive_background)
                textView.setTextColor(CommonUtils.getColor(R.color.AE4609))
                textView.enable()
                // A click handler is attached only for the unclaimed (0) and claimable (1) states.
                // Status 2 just disables the button.
                onTaskClick(textView, item)
            }

            1 -> {
                textView.text = LanguageUtil.getString(activity, R.string.claim)
                textView.setBackgroundResource(R.drawable.vip_task_receive_background)
                textView.setTextColor(CommonUtils.getColor(R.color.AE4609))
                textView.enable()
                onTaskClick(textView, item)
            }

            2 -> {
                textView.text = LanguageUtil.getString(activity, R.string.claimed)
                textView.setBackgroundResource(R.drawable.vip_task_completed_background)
                textView.setTextColor(CommonUtils.getColor(R.color.color_8C8D8D))
                textView.disable()
            }
        }
    }

    /**
     * Gives the mediation adapter class name of the loaded ad for reporting. It gives an empty
     * string when the ad, its responseInfo or the name is null.
     */
    internal fun getNetworkName(currentRewardedAd: RewardedAd?): String {
        var networkName = ""
        if (currentRewardedAd != null && currentRewardedAd.responseInfo != null) {
            val temp = currentRewardedAd.responseInfo.mediationAdapterClassName
            if (temp != null) {
                networkName = temp
            }
        }
        return networkName
    }

    private var adSdk: GoogleAdMobSDK? = null
    private fun lookAd(ad: BaseAd) {
        if (ad == null) {
            return
        }
        // The wait dialog stays up until the load either fails or succeeds. Both callbacks below
        // dismiss it first.
        WaitDialogUtils.showDialog(activity)
        // The SDK object is built once, with the key of the first ad clicked, and later clicks
        // reuse it.
        if (adSdk == null) {
            adSdk = GoogleAdMobSDK(activity, ad.ad_android_key, "") { _, _ -> }
        }
        // Every ad report here uses the same fixed arguments 0, 20006 and "admob" and changes only
        // the stage name, the network and the message fields.
        ReportManage.instance.reportWatchAds("invoke", 0, 20006, ad.ad_android_key, "", "", "", "", "", "admob")
        adSdk?.loadRewardAd(object : AdLoadListener {
            // On a load failure the user sees the error text, and the same text is reported with
            // stage "fail".
            override fun onLoadError(error: AdError) {
                WaitDialogUtils.dismissDialog()
                MyToast.ToastError(activity, error.errorMessage)
                ReportManage.instance.reportWatchAds("fail", 0, 20006, ad.ad_android_key, "", "", "", "", error.errorMessage, "admob")
            }

            override fun onLoaded(ad1: RewardedAd) {
                WaitDialogUtils.dismissDialog()
                // The ad loads asynchronously, so the activity may be gone by now. In that case
                // nothing is shown, and the dialog has already been dismissed.
                if (activity.assertDestroyed()) {//排除是否销毁
                    return
                }
                // Each paid event is reported as stage "impression". valueMicros is in millionths
                // of the currency unit, so 1500000 micros in USD means 1.50 USD.
                ad1.onPaidEventListener = OnPaidEventListener { value ->
                    // Get the ad revenue info.
                    val valueMicros = value.valueMicros
                    val currencyCode = value.currencyCode
                    val precision = value.precisionType
                    val adUnitId = ad1.adUnitId
                    val adSourceName = ad1.responseInfo.loadedAdapterResponseInfo!!.adSourceName
                    val adSourceId = ad1.responseInfo.loadedAdapterResponseInfo!!.adSourceId
                    val adSourceInstanceName = ad1.responseInfo.loadedAdapterResponseInfo!!.adSourceInstanceName
                    val adSourceInstanceId = ad1.responseInfo.loadedAdapterResponseInfo!!.adSourceInstanceId
                    val arguments = HashMap<String, Any>()
                    arguments["valueMicros"] = valueMicros
                    arguments["currencyCode"] = currencyCode
                    arguments["precision"] = precision
                    arguments["adUnitId"] = adUnitId
                    arguments["adSourceName"] = adSourceName!!
                    arguments["adSourceId"] = adSourceId!!
                    arguments["adSourceInstanceName"] = adSourceInstanceName!!
                    arguments["adSourceInstanceId"] = adSourceInstanceId!!
                    // The revenue details travel as the HashMap's toString form, for example
                    // "{currencyCode=USD, valueMicros=1500000, ...}". A HashMap does not promise
                    // the order of its keys.
                    val revenue = arguments.toString()
                    ReportManage.instance.reportWatchAds("impression", 0, 20006, ad.ad_android_key, getNetworkName(ad1), revenue, "", "", "", "admob")
                }
                // Maps the full-screen lifecycle to report stages: click, close, fail when the ad
                // cannot be shown, and start. onAdImpression reports nothing because impressions
                // come from the paid-event listener.
                ad1.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        ReportManage.instance.reportWatchAds("click", 0, 20006, ad.ad_android_key, getNetworkName(ad1), "", "", "", "", "admob")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        ReportManage.instance.reportWatchAds("close", 0, 20006, ad.ad_android_key, getNetworkName(ad1), "", "", "", "", "admob")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        ReportManage.instance.reportWatchAds("fail", 0, 20006, ad.ad_android_key, getNetworkName(ad1), "", "", "", adError.message, "admob")
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        ReportManage.instance.reportWatchAds("start", 0, 20006, ad.ad_android_key, getNetworkName(ad1), "", "", "", "", "admob")
                    }
                }
                // The lambda runs only when the user earns the reward. The listener is told first,
                // and then "complete" is reported.
                ad1.show(activity) {
                    //奖励回传
                    mOnVipTaskHandleListener?.onAdReward()
                    ReportManage.instance.reportWatchAds("complete", 0, 20006, ad.ad_android_key, getNetworkName(ad1), "", "", "", "", "admob")
                }
            }
        })
    }


    /**
     * user_status and task_type are read when the user clicks, not when the row is bound. A status
     * that changes on the same item object between binding and the click is therefore honoured.
     */
    private fun onTaskClick(textView: TextView, item: TaskCenter.TaskCenter2.Taskcenter) {
        textView.onClick {
            when (item.user_status) {
                0 -> {
                    when (item.task_type) {
                        // Task types 1, 4 and 6 all post ToStore(1), 2 opens the recharge screen,
                        // 3 plays an ad and 5 opens VIP recharge. Any other type does nothing.
                        1, 6 -> {
                            EventBus.getDefault().post(ToStore(1))
                        }
                        2 -> {
                            activity.startActivity(Intent(activity, RechargeActivity::class.java))
                        }
                        3 -> {
                            //观看广告
                            lookAd(item.advert)
                        }
                        4 -> {
                            EventBus.getDefault().post(ToStore(1))
                        }
                        5 -> {
                            activity.startActivity(Intent(activity, VipRechargeActivity::class.java))
                        }
                    }


                }

                // A claimable task is handed to the listener only for VIP users. Other users are
                // sent to VIP recharge instead.
                1 -> {
                    if (UserManager.instance.isVip) {
                        mOnVipTaskHandleListener?.onReceiveTask(item)
                    } else {
                        activity.startActivity(Intent(activity, VipRechargeActivity::class.java))
                    }

                }
            }

        }
    }

    /**
     * Must be called before any ad is watched or any task claimed, or those actions reach no one.
     */
    fun setOnAdHandleListener(listener: OnVipTaskHandleListener) {
        mOnVipTaskHandleListener = listener
    }

    override fun onCreateHolder(): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        val binding: ItemVipWelfareBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.item_vip_welfare, viewGroup, false)
        return ViewHolder(binding.root, binding)
    }

    class ViewHolder(itemView: View, val dataBinding: ItemVipWelfareBinding) : BaseRecViewHolder(itemView)

    /**
     * Every property set here is set on both branches, because holders are recycled and would
     * otherwise keep values from an earlier row.
     */
    override fun onHolder(holder: ViewHolder, item: TaskCenter.TaskCenter2.Taskcenter, position: Int) {
        holder.dataBinding?.apply {
            // A null or empty subtitle hides the column header entirely rather than leaving an
            // empty line.
            if (item.subTitle.isNullOrEmpty())
                tvColumnTitle.gone()
            else {
                tvColumnTitle.show()
                tvColumnTitle.text = item.subTitle
            }
            // Builds the progress label. For example, task_label "Read", each_num 2 and
            // completed_cond 5 give "Read(2/5)".
            tvTaskName.text = item.task_label + "(" + item.each_num + "/" + item.completed_cond + ")"
            tvTickets.text = item.task_award
            val constraintLayoutParams = taskContentLayout.layoutParams
            if (constraintLayoutParams is ConstraintLayout.LayoutParams) {
                // Only the last row gets a 10 dp bottom margin, which leaves space under the list.
                // All other rows are reset to 0.
                if (position == list!!.size - 1)
                    constraintLayoutParams.bottomMargin = ScreenUtils.dpToPx(10)
                else
                    constraintLayoutParams.bottomMargin = 0
                // The params are assigned back so the margin change is applied to the view.
                taskContentLayout.layoutParams = constraintLayoutParams
            }
            val tvGo = tvGo
            changeTextViewStatus(tvGo, item)
            // Gives the whole row an empty click handler, so tapping the row outside the button
            // does nothing.
            root.onClick {  }
        }

    }

}
