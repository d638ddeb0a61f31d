/*
 * Binds each month-card detail entry to a list row that shows its gold amount, title and icon. The
 * constructor's isReadActivity flag picks one of two row layouts, and each holder looks up its
 * views once when it is created. The activity is kept both for the base adapter and for loading
 * the icon images.
 */
package com.elvivia.reader.other.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.MonthCardBean;
import com.elvivia.reader.other.uiUtils.MyGlide;

import java.util.List;

public class MonthCardInfoAdapter extends BaseRecAdapter<MonthCardBean.DetailBean, MonthCardInfoAdapter.ViewHolder> {
    private boolean isReadActivity;
    private final List<MonthCardBean.DetailBean> list;
    private final FragmentActivity activity;

    public MonthCardInfoAdapter(boolean isReadActivity, FragmentActivity activity, List<MonthCardBean.DetailBean> list) {
        super(list, activity);
        this.activity = activity;
        this.isReadActivity = isReadActivity;
        this.list = list;
    }

    @Override
    public MonthCardInfoAdapter.ViewHolder onCreateHolder() {
        // When isReadActivity is true the row inflates item_monthcard_info, otherwise
        // item_monthcard_info2; both are expected to carry the ids the ViewHolder looks up.
        return (new ViewHolder(getViewByRes(isReadActivity ? R.layout.item_monthcard_info : R.layout.item_monthcard_info2, true)));
    }

    @Override
    public void onHolder(ViewHolder holder, MonthCardBean.DetailBean bean, int position) {
        // Appending "" turns the gold number into a String, so setText shows the digits instead of
        // treating the number as a string resource id.
        holder.itemMonthcardInfoTvNow.setText(bean.getGold() + "");
        holder.itemMonthcardInfoTvNowTitle.setText(bean.getTitle());
        // The icon URL is loaded into the row image, with icon_currency passed as the default
        // picture.
        MyGlide.GlideImageNoSize(activity, bean.getIcon(), holder.itemMonthcardInfoIvNow, R.mipmap.icon_currency);
    }

    public class ViewHolder extends BaseRecViewHolder {
        private ImageView itemMonthcardInfoIvNow;

        private TextView itemMonthcardInfoTvNow;

        private TextView itemMonthcardInfoTvNowTitle;

        private View itemMonthcardGuideline;

        public ViewHolder(View view) {
            super(view);
            itemMonthcardInfoIvNow = view.findViewById(R.id.item_monthcard_info_iv_now);
            itemMonthcardInfoTvNow = view.findViewById(R.id.item_monthcard_info_tv_now);
            itemMonthcardInfoTvNowTitle = view.findViewById(R.id.item_monthcard_info_tv_now_title);
        }
    }
}
