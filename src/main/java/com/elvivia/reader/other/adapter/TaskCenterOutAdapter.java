/*
 * Binds each task section of the task center: a rounded card holding the section title, a styled
 * subtitle and a nested vertical list of the section's tasks. The nested list is driven by a
 * TaskCenterAdapter built from the section's own task list. Each section's rows are therefore
 * bound and clicked separately from the other sections.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.TaskCenter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.SizeColorClickTextview;

import java.util.List;

public class TaskCenterOutAdapter extends BaseRecAdapter<TaskCenter.TaskCenter2, TaskCenterOutAdapter.ViewHolder> {


    public TaskCenterOutAdapter(List<TaskCenter.TaskCenter2> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_list_taskcenter_out,false));
    }

    class ViewHolder extends BaseRecViewHolder {
        private View layout;
        private TextView item_list_taskcenter_out_title;
        private SizeColorClickTextview item_list_taskcenter_out_title2;
        private RecyclerView listViewForScrollView;
        public ViewHolder(View view) {
            super(view);
            listViewForScrollView=view.findViewById(R.id.item_list_taskcenter_out_list);
            layout=view.findViewById(R.id.item_list_taskcenter_out_lay);
            item_list_taskcenter_out_title=view.findViewById(R.id.item_list_taskcenter_out_title);
            item_list_taskcenter_out_title2=view.findViewById(R.id.item_list_taskcenter_out_title2);
        }
    }

    @Override
    public void onHolder(ViewHolder viewHolder, TaskCenter.TaskCenter2 taskCenter2, int i) {
        // The card background uses the colour ColorsUtil returns for the app background, so it
        // changes with the app's white or black background setting.
        viewHolder.layout.setBackground(MyShape.setMyShape(activity,4, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        viewHolder.item_list_taskcenter_out_title.setText(taskCenter2.getTask_title());
        viewHolder.item_list_taskcenter_out_title2.setMyText(activity,taskCenter2.getSub_title(),0,-1,0);
        // A new layout manager and a new TaskCenterAdapter are created on every bind. A reused
        // section view therefore always shows the tasks of the section now bound to it.
        viewHolder.listViewForScrollView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        TaskCenterAdapter taskCenterAdapter = new TaskCenterAdapter(taskCenter2.getTask_list(), activity);
        viewHolder.listViewForScrollView.setAdapter(taskCenterAdapter);
    }
}
