/*
 * Feeds a banner of purchasable cards, one page per PayModel. Each page shows the title, the price
 * text and, once detail has been set, a nested list of what the card includes. The buy button
 * records its page in oldPosition and opens PayStyleDialog with that model and its pal_channel.
 */
package com.elvivia.reader.other.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.MonthCardBean;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.pay.PayStyleDialog;
import com.elvivia.reader.other.view.SizeAnmotionTextview;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MonthCardAdapter extends BannerAdapter<PayModel, MonthCardAdapter.ViewHolder> {
    private boolean isReadActivity;
    /**
     * Written only by the buy click here; as an int field it holds 0 before any tap.
     */
    public int oldPosition;
    /** What a card gives (MonthCardBean.detail), set by the page when /pay/card-center answers. */
    public List<MonthCardBean.DetailBean> detail;

    private final FragmentActivity context;
    private final int screenWidth;
    public MonthCardAdapter(boolean isReadActivity, FragmentActivity context, List<PayModel> mDatas) {
        super(mDatas);
        this.context = context;
        this.isReadActivity = isReadActivity;
        screenWidth = ScreenSizeUtils.getInstance(context).getScreenWidth();
    }


    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the banner's RecyclerView attaches the item
        // itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_monthcard, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindView(ViewHolder holder, PayModel data, int position, int size) {
        holder.itemMonthcardTvTitle.setText(data.getTitle());
        // showPrice(false) supplies the buy button's label.
        holder.itemMonthcardTvBuy.setText(data.showPrice(false));
        // While detail is null the nested list is left as it was. Once detail is set, each bind
        // builds a fresh layout manager and MonthCardInfoAdapter and passes isReadActivity on.
        if (detail != null) {
            holder.itemMonthcardRecycler.setLayoutManager(new MyContentLinearLayoutManager(context));
            holder.itemMonthcardRecycler.setAdapter(new MonthCardInfoAdapter(isReadActivity, context, detail));
        }
        // Buying goes through the channel sheet, as for coins and VIP plans.
        holder.itemMonthcardTvBuy.setOnClickListener(v -> {
            // position is captured per bind, so the stored value is the page whose button was
            // pressed.
            oldPosition = position;
            new PayStyleDialog(context, data, data.pal_channel).showAllowingStateLoss();
        });
    }

    public class ViewHolder extends BaseRecViewHolder {
        private TextView itemMonthcardTvTitle;
        private SizeAnmotionTextview itemMonthcardTvBuy;
        private ConstraintLayout itemMonthcardLayout;
        private RecyclerView itemMonthcardRecycler;
        public ViewHolder(View view) {
            super(view);
            itemMonthcardTvTitle = view.findViewById(R.id.item_monthcard_tv_title);
            itemMonthcardTvBuy = view.findViewById(R.id.item_monthcard_tv_buy);
            itemMonthcardLayout = view.findViewById(R.id.item_monthcard_layout);
            itemMonthcardRecycler = view.findViewById(R.id.item_monthcard_recycler);
        }
    }
}
