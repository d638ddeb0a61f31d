/*
 * Binds the rows of a list built from MineModel entries, in one of two modes fixed at
 * construction. In the default mode a row shows an icon, description, optional sub-icon and, when
 * the model carries a latest_message, an embedded message preview. Tapping the preview opens the
 * message, and tapping its icon dismisses it; both mark the message read through
 * MessageAdapter.readCloseMessage. In about-us mode the icon is hidden and the description shows
 * skip_content unless the action is "url". Every row gets its title, an into image when tappable,
 * and a click that navigates only once LoginUtils.goToLogin returns true.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.model.MessageListBean;
import com.elvivia.reader.model.MineModel;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class MineListAdapter extends BaseRecAdapter<MineModel, MineListAdapter.ViewHolder> {
    /**
     * Set once per adapter, so the two branches of onHolder never mix within one list.
     */
    private final boolean isAboutUs;
    public MineListAdapter(Activity activity, List<MineModel> list, boolean isAboutUs) {
        super(list, activity);
        this.isAboutUs = isAboutUs;
        // Width, the screen width minus 30*S1, is used by setMessage to size the message preview.
        Width= (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth()-30*S1);
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView desc;
        private ImageView intoImage;
        private View linearLayout;
        private ViewGroup layout;

        private ImageView itemMineIconSub;
        private View itemMessageNoticeLay;
        private RelativeLayout itemMessageNoticeViews;
        private View itemMessageNoticeLine;
        private ImageView itemMessageNoticeTime;
        private LinearLayout itemMessageBook;
        private FrameLayout itemMessageBookContentLay;
        private ArtFontsTextView itemMessageBookContent;
        private ImageView itemMessageBookContentIcon;
        private RelativeLayout itemMessageBookBookLay;
        private RoundImageView itemMessageBookBookCover;
        private ArtFontsTextView itemMessageBookBookName;
        private MyRatingBar itemMessageBookBookRating;
        private ArtFontsTextView itemMessageBookBookScore;
        private ArtFontsTextView itemMessageBookBookViews;

        public ViewHolder(View view) {
            super(view);
            itemMineIconSub = view.findViewById(R.id.item_mine_iconSub);
            layout = view.findViewById(R.id.layout);
            linearLayout = view.findViewById(R.id.item_mine_top_layout);
            icon = view.findViewById(R.id.item_mine_icon);
            title = view.findViewById(R.id.item_mine_title);
            desc = view.findViewById(R.id.item_mine_desc);
            intoImage = view.findViewById(R.id.item_mine_into_image);

            itemMessageNoticeLine = view.findViewById(R.id.item_message_notice_line);
            itemMessageNoticeViews = view.findViewById(R.id.item_message_notice_views);
            itemMessageNoticeLay = view.findViewById(R.id.item_message_notice_mine);
            itemMessageNoticeTime = view.findViewById(R.id.item_message_notice_time);
            itemMessageBook = view.findViewById(R.id.item_message_book);
            itemMessageBookContentLay = view.findViewById(R.id.item_message_book_contentLay);
            itemMessageBookContent = view.findViewById(R.id.item_message_book_content);
            itemMessageBookContentIcon = view.findViewById(R.id.item_message_book_contentIcon);
            itemMessageBookBookLay = view.findViewById(R.id.item_message_book_bookLay);
            itemMessageBookBookCover = view.findViewById(R.id.item_message_book_bookCover);
            itemMessageBookBookName = view.findViewById(R.id.item_message_book_bookName);
            itemMessageBookBookRating = view.findViewById(R.id.item_message_book_bookRating);
            itemMessageBookBookScore = view.findViewById(R.id.item_message_book_bookScore);
            itemMessageBookBookViews = view.findViewById(R.id.item_message_book_bookViews);
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_minelist));
    }



    @Override
    public void onHolder(ViewHolder holder, MineModel model, int position) {
        if (!isAboutUs) {
            MyGlide.GlideImageNoSize(activity, model.getIcon(), holder.icon);
            UiUtils.setTextVisibility(holder.desc, model.desc);
            MyGlide.GlideImageNoSize(activity, model.sub_icon,holder.itemMineIconSub);
            // The sub-icon is loaded even when sub_icon is empty and is hidden in that case.
            holder.itemMineIconSub.setVisibility(TextUtils.isEmpty(model.sub_icon) ? View.GONE : View.VISIBLE);
            // Only models whose skip_type is 48 get a red rounded background of radius 6 behind
            // desc. Others have the background cleared, so a recycled holder drops the one from a
            // previous row.
            if (model.skip_type == 48){
                holder.desc.setBackground(MyShape.setMyShape(activity, 6, ContextCompat.getColor(activity, R.color.F9021F)));
            } else {
                holder.desc.setBackground(null);
            }
            // A null latest_message hides the preview explicitly, because the holder may have
            // shown one for an earlier row.
            if (model.latest_message != null){
                setMessage(model.latest_message, holder, position);
            }else {
                holder.itemMessageNoticeLay.setVisibility(View.GONE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
            // For "url" actions the description is hidden, and further down the into image is
            // shown instead.
            if (!"url".equals(model.getAction())){
                UiUtils.setTextVisibility(holder.desc,model.getSkip_content());
            }else {
                holder.desc.setVisibility(View.GONE);
            }

        }
        holder.title.setText(model.getTitle());
        holder.title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // The into image shows when is_click is 1 or the action is "url", and it is tinted with
        // the same colour as the title.
        if (model.getIs_click() == 1 || "url".equals(model.getAction())) {
            holder.intoImage.setVisibility(View.VISIBLE);
            ColorsUtil.setTintColor(holder.intoImage,ColorsUtil.getFontWhiteOrBlackColor(activity));
        } else {
            holder.intoImage.setVisibility(View.GONE);
        }
        holder.linearLayout.setOnClickListener(view -> {
            // Navigation runs only when goToLogin returns true; otherwise the tap does nothing
            // more here.
            if(LoginUtils.goToLogin(activity)){
                model.intentBannerTo(activity);
            }
        });
    }

    /**
     * One layout serves both cases: the title always goes into itemMessageBookContent and only the
     * book block is toggled.
     */
    private void bindContent(ViewHolder holder, MessageListBean bean, int p, Book book) {
        holder.itemMessageBookContent.setText(bean.getTitle());
        holder.itemMessageBook.setBackground(MyShape.setMyshape(0, (int) (8*S1),(int)(8*S1),(int)(8*S1), ColorsUtil.getF4F5F9Color(activity)));
        if (book == null){
            holder.itemMessageBookBookLay.setVisibility(View.GONE);
            // Without a book, the divider and views row show only for non-zero skip_type. With a
            // book they are always hidden and the book block takes their place.
            if (bean.skip_type != 0){
                holder.itemMessageNoticeLine.setVisibility(View.VISIBLE);
                holder.itemMessageNoticeViews.setVisibility(View.VISIBLE);
            }else {
                holder.itemMessageNoticeLine.setVisibility(View.GONE);
                holder.itemMessageNoticeViews.setVisibility(View.GONE);
            }
        }else {
            holder.itemMessageNoticeLine.setVisibility(View.GONE);
            holder.itemMessageNoticeViews.setVisibility(View.GONE);
            holder.itemMessageBookBookLay.setVisibility(View.VISIBLE);
            MyGlide.GlideImageNoSize(activity, book.cover, holder.itemMessageBookBookCover);
            holder.itemMessageBookBookName.setText(book.name);
            // The views count is followed by a space and the localised BookInfoActivity_views
            // string.
            holder.itemMessageBookBookViews.setText(book.getTotal_views()+" "+LanguageUtil.getString(activity, R.string.BookInfoActivity_views));
            holder.itemMessageBookBookScore.setText(""+book.book_rate);
            holder.itemMessageBookBookRating.setRating(book.book_rate);
        }
    }

    private void setMessage(MessageListBean bean, ViewHolder holder, int position){
        // Made visible on every call, because onHolder hides the preview when latest_message is
        // null and the holder may be reused.
        holder.itemMessageNoticeLay.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp =  holder.itemMessageNoticeLay.getLayoutParams();
        // The preview takes the adapter-wide Width rather than its layout width.
        lp.width = Width;
        holder.itemMessageNoticeLay.setLayoutParams(lp);
        bindContent(holder, bean, position, bean.getBook());
        // Tapping the preview opens the message through intentBannerTo whatever its skip_type,
        // then marks it read.
        holder.itemMessageNoticeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.intentBannerTo(activity);
                MessageAdapter.readCloseMessage(activity, bean, null);
            }
        });
        holder.itemMessageBookContentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon dismisses the preview by hiding it in this holder only, then marks the
                // message read; no navigation happens.
                holder.itemMessageNoticeLay.setVisibility(View.GONE);
                MessageAdapter.readCloseMessage(activity, bean, null);
            }
        });
    }

    private void initView(){}
}
