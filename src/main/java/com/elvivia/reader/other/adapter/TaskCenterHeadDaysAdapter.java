/*
 * Fills the sign-in calendar strip of the task center header. Each cell shows its day label, its
 * award text on a sized badge, and a status icon. The cell's icon_type, from 1 to 4, picks both
 * the icon and the badge style. All cells share one width and height, computed once in the
 * constructor.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseListAdapter;
import com.elvivia.reader.model.TaskCenter;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class TaskCenterHeadDaysAdapter extends BaseListAdapter<TaskCenter.Sign_calendar> {
    /**
     * Indexed by icon_type minus one, so icon_type must lie between 1 and 4. icon_type 1 shows
     * task_1 and icon_type 4 shows task_4.
     */
    public int[] signStatus = {R.mipmap.task_1,R.mipmap.task_2,R.mipmap.task_3,R.mipmap.task_4};
    public TaskCenterHeadDaysAdapter(Activity activity, List<TaskCenter.Sign_calendar> list) {
        super(activity, list);
        // Each cell takes one seventh of the screen width left after subtracting 86 dp. On a 1080
        // px screen at 3x density that is (1080 - 258) / 7 = 117 px after integer division.
        Width=(ScreenSizeUtils.getInstance(activity).getScreenWidth()-ImageUtil.dp2px(activity,86))/7;
        // Height keeps a 41:51 width-to-height ratio. A width of 117 gives 117 * 51 / 41.0 =
        // 145.5, which the cast cuts to 145.
        Height=(int)(Width*51/41.0F);
        cornerRadius = ImageUtil.dp2px(2);
    }
    int cornerRadius;
    @Override
    public int getViewByRes() {
        return R.layout.item_list_taskcenter_head_days;
    }

    @Override
    public View getOwnView(int i, TaskCenter.Sign_calendar sign_calendar, View view, ViewGroup viewGroup) {
        TextView item_list_taskcenter_head_days_status = view.findViewById(R.id.item_list_taskcenter_head_days_status);
        TextView item_list_taskcenter_head_days_day = view.findViewById(R.id.item_list_taskcenter_head_days_day);
        View item_list_taskcenter_head_days_lay = view.findViewById(R.id.item_list_taskcenter_head_days_lay);
        ImageView item_list_taskcenter_head_days_statusIcon = view.findViewById(R.id.item_list_taskcenter_head_days_statusIcon);
        // The computed size is written into the badge's layout params and set back on each bind,
        // so every cell's badge gets the same dimensions.
        ViewGroup.LayoutParams layoutParams = item_list_taskcenter_head_days_status.getLayoutParams();
        layoutParams.width=Width;
        layoutParams.height=Height;
        item_list_taskcenter_head_days_status.setLayoutParams(layoutParams);
        item_list_taskcenter_head_days_day.setText(sign_calendar.days);
        item_list_taskcenter_head_days_status.setText(sign_calendar.award);
        item_list_taskcenter_head_days_statusIcon.setImageResource(signStatus[sign_calendar.icon_type-1]);
        // icon_type 1 gets a grey badge with white text. 2 gets a gradient from F43073 to FF7145
        // with equal corner radii and white text. 3 and 4 get a light FDEDD6 badge with
        // main-colour text.
        if (sign_calendar.icon_type==1){
            item_list_taskcenter_head_days_status.setTextColor(0xffffffff);
            item_list_taskcenter_head_days_status.setBackground(MyShape.setMyShape(activity,2,ContextCompat.getColor(activity,R.color.D8D8D8)));
        }else if (sign_calendar.icon_type==2){
            item_list_taskcenter_head_days_status.setTextColor(0xffffffff);
            int color_start = ContextCompat.getColor(activity, R.color.F43073);
            int color_end = ContextCompat.getColor(activity, R.color.FF7145);

            item_list_taskcenter_head_days_status.setBackground(MyShape.setGradientCornerRadii(color_start, color_end,cornerRadius,cornerRadius,cornerRadius,cornerRadius));
        }else {
            item_list_taskcenter_head_days_status.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
            item_list_taskcenter_head_days_status.setBackground(MyShape.setMyShape(activity,2,ContextCompat.getColor(activity,R.color.FDEDD6)));
        }
        return view;
    }
}
