/*
 * Binds each task row of the task center: the task label, its award on a rounded badge, and a
 * status button whose colours and click action follow the task's task_state. A state of 0 sends
 * the user to the task's target or, for skip_type 13, plays a rewarded video ad. A state of 1
 * claims the reward through getReward, and any other state shows a grey button that does nothing
 * on click. getReward is public and static, so other screens can claim a reward through it, and it
 * handles the wait dialog differently depending on the calling activity.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.TaskCenter;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.TaskCenterActivity;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.bwad.TTAdShow;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;

import java.util.List;

import org.json.JSONObject;

public class TaskCenterAdapter extends BaseRecAdapter<TaskCenter.TaskCenter2.Taskcenter,TaskCenterAdapter.ViewHolder> {

    public TaskCenterAdapter(List<TaskCenter.TaskCenter2.Taskcenter> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_list_taskcenter,false));
    }

    @Override
    public void onHolder(ViewHolder viewHolder, TaskCenter.TaskCenter2.Taskcenter taskcenter, int position) {
        viewHolder.taskLabel.setText(taskcenter.getTask_label());
        viewHolder.award.setText(taskcenter.getTask_award());
        viewHolder.awardBg.setBackground(MyShape.setMyShape(activity,14, ContextCompat.getColor(activity,R.color.FDEDD6)));
        viewHolder.status.setText(taskcenter.getTask_button());
        // State 0 gets a main-colour outline with matching text. State 1 gets a filled main-colour
        // background with white text. Every other value falls through to the grey fill.
        if (taskcenter.getTask_state()==0){
            viewHolder.status.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
            viewHolder.status.setBackground(MyShape.setMyshapeStroke(activity,22,1,
                    ContextCompat.getColor(activity,R.color.main_color),0));
        }else if (taskcenter.getTask_state()==1){
            viewHolder.status.setTextColor(ContextCompat.getColor(activity,R.color.white));
            MyShape.setMainDrawable(viewHolder.status,0);
        }else {
            viewHolder.status.setTextColor(ContextCompat.getColor(activity, R.color.white));
            viewHolder.status.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 22), ContextCompat.getColor(activity, R.color.D8D8D8)));
        }
        // Only the status button is passed here, so it is the view registered for this row's
        // clicks.
        setOnClickListener(taskcenter,viewHolder,position,viewHolder.status);
        // Every row but the last shows its divider. With three tasks, positions 0 and 1 show it
        // and position 2 hides it.
        if (position!=list.size()-1){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.line.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends BaseRecViewHolder{
        TextView taskLabel;
        TextView award;
        View awardBg;
        TextView status;
        View line;
        public ViewHolder(View view) {
            super(view);
            this.taskLabel = view.findViewById(R.id.listview_taskcenter_task_labe);
            this.award = view.findViewById(R.id.listview_taskcenter_award);
            this.awardBg = view.findViewById(R.id.listview_taskcenter_awardBg);
            this.status = view.findViewById(R.id.listview_taskcenter_status);
            this.line = view.findViewById(R.id.listview_task_center_line);
        }
    }
    @Override
    public void onClick(int position, TaskCenter.TaskCenter2.Taskcenter taskcenter, ViewHolder viewHolder, int type) {
        super.onClick(position, taskcenter, viewHolder, type);
        // Only states 0 and 1 act on a click. Any other state does nothing beyond the base call.
        if (taskcenter.getTask_state()==0){
            //没完成
            if (taskcenter.skip_type!=13){
                taskcenter.intentBannerTo(activity);
            }else {
                //观看视频
                TTAdShow.lordVideoAd(17, taskcenter, 10001, new ResponseListenerSuccess() {
                    @Override
                    public void onResponse(String response) {
                        // This callback assumes the host activity is a TaskCenterActivity, and any
                        // other activity would fail the cast. The wait dialog is shown before
                        // initData, so the reload runs behind it.
                        WaitDialogUtils.showDialog(activity);
                        ((TaskCenterActivity)activity).initData();
                        try {
                            // An empty response skips the currency report, but the list has
                            // already been refreshed above.
                            if (!TextUtils.isEmpty(response)){
                                JSONObject jsonObject = new JSONObject(response);
                                String newAssetInfo=jsonObject.getString("asset_info");
                                // The reported task id comes from the clicked task, not from the
                                // response. If asset_info is missing, the JSONException is printed
                                // and no report is sent.
                                ReportUtils.INSTANCE.reportCurrencyChange("watch_ad_get",
                                        newAssetInfo,"","",taskcenter.getTask_id());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else if (taskcenter.getTask_state()==1){
            // When Constant.CanOnClick returns false, the tap is dropped and no claim request is
            // sent.
            if (!Constant.CanOnClick()){
                return;
            }
        //完成但没有领取
                getReward(activity,taskcenter.getReceive_id(),taskcenter.getTask_id());
        }
    }


    /**
     * Claims a finished task's reward by posting receive_id to /task/receive-reward. task_id is
     * not sent; it is used only for the currency report after a successful response. A wait dialog
     * is shown first and is closed here only for callers other than TaskCenterActivity and
     * VipRechargeActivity.
     */
    public static void getReward(Activity activity, String receive_id, String task_id) {
        WaitDialogUtils.showDialog(activity);
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("receive_id", receive_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/task/receive-reward", readerParams.generateParamsJson(), new ResponseListenerSuccess() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    MyToast.ToastSuccess(activity,jsonObject.getString("tips"));
                    // Any BaseActivity caller has initData called once the response arrives,
                    // before the event fields are read.
                    if (activity instanceof BaseActivity){
                        ((BaseActivity) activity).initData();
                    }
                    //TaskCenterActivity和VipRechargeActivity以外的页面在这里关闭等待框
                    if ((!(activity instanceof TaskCenterActivity))&&(!(activity instanceof VipRechargeActivity))){
                        WaitDialogUtils.dismissDialog();
                    }
                    // These reads come after the toast, the reload and the dialog handling. So a
                    // response without task_type, type or asset_info still shows the tip and
                    // refreshes, and only the report is lost to the empty catch.
                    int task_type=jsonObject.getInt("task_type");
                    int type=jsonObject.getInt("type");
                    String newAssetInfo=jsonObject.getString("asset_info");
                    // task_type 8 is checked before type. A response with task_type 8 and type 1
                    // therefore reports login_reward_get, not daily_task_get.
                    String eventName;
                    //任务中心-连续登陆奖励领取（8）
                    if (task_type==8){
                        //连续登陆
                        eventName="login_reward_get";
                    }
                    //任务中心-新手任务获得（0）
                    else if (type==0){
                        //新手任务
                        eventName="novice_task_get";
                    }
                    //任务中心-每日任务获得（1）
                    else if (type==1){
                        //每日任务
                        eventName="daily_task_get";
                    }
                    //任务中心-阅读任务获得（2）
                    else if (type==2){
                        //阅读
                        eventName="reading_task_get";
                    }
                    else{
                        // When task_type is not 8 and type is outside 0 to 2, no event name
                        // applies, so the method returns without reporting.
                        return;
                    }
                    // The report uses the task_id argument together with the asset_info returned
                    // by the claim.
                    ReportUtils.INSTANCE.reportCurrencyChange(eventName,newAssetInfo,"","",task_id);

                }catch (Exception e){

                }
            }
        });
    }
}
