package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.AnswerFeedBackListBean;
import com.elvivia.reader.other.activity.FeedBackReplyListActivity;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.view.GridViewForScrollView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's feedback (type 1, FeedBackListActivity) or of the replies to one feedback
 * (type 2, FeedBackReplyListActivity). A feedback row shows its reply count and opens its replies
 * when tapped; a reply row only shows the text.
 */
public class MyFeedBackAdapter extends BaseRecAdapter<AnswerFeedBackListBean, MyFeedBackAdapter.ViewHolder> {

    public static final int TYPE_FEEDBACK = 1;

    private final int type;

    public MyFeedBackAdapter(Activity activity, List<AnswerFeedBackListBean> list, int type) {
        super(list, activity);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_my_feed_back, true));
    }

    @Override
    public void onHolder(ViewHolder holder, AnswerFeedBackListBean bean, int position) {
        bingData(holder, bean, activity, type, position);
        if (type == TYPE_FEEDBACK) {
            setOnClickListener(bean, holder, position, holder.itemView);
        }
    }

    @Override
    public void onClick(int viewId, AnswerFeedBackListBean bean, ViewHolder holder, int position) {
        Intent intent = new Intent(activity, FeedBackReplyListActivity.class);
        intent.putExtra("AnswerFeedBackListBean", bean);
        activity.startActivity(intent);
    }

    /**
     * Fills one row. Also used for the header of the reply list, which shows the feedback itself
     * (type 1) above its replies.
     */
    public static void bingData(ViewHolder holder, AnswerFeedBackListBean bean, Activity activity, int type, int position) {
        if (bean == null) {
            return;
        }
        MyGlide.GlideImageHeadNoSize(activity, bean.avatar, holder.itemMyFeedBackAvatar);
        holder.itemMyFeedBackName.setText(bean.nickname);
        holder.itemMyFeedBackName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.itemMyFeedBackTime.setText(bean.created_at);
        holder.itemMyFeedBackContent.setText(bean.content);
        holder.itemMyFeedBackContent.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        if (bean.images != null && !bean.images.isEmpty()) {
            holder.itemMyFeedBackPhotos.setVisibility(View.VISIBLE);
            holder.itemMyFeedBackPhotos.setAdapter(new FeedBackImaPhotoAdapter(activity, new ArrayList<>(bean.images)));
        } else {
            holder.itemMyFeedBackPhotos.setVisibility(View.GONE);
        }
        if (type == TYPE_FEEDBACK) {
            holder.itemMyFeedBackReply.setVisibility(View.VISIBLE);
            holder.itemMyFeedBackReply.setText(bean.reply_num + " " + LanguageUtil.getString(activity, R.string.activityMyFeedBack_reply));
        } else {
            holder.itemMyFeedBackReply.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends BaseRecViewHolder {
        ImageView itemMyFeedBackAvatar;
        TextView itemMyFeedBackName;
        TextView itemMyFeedBackTime;
        TextView itemMyFeedBackContent;
        GridViewForScrollView itemMyFeedBackPhotos;
        TextView itemMyFeedBackReply;

        public ViewHolder(View view) {
            super(view);
            itemMyFeedBackAvatar = view.findViewById(R.id.item_my_feed_back_avatar);
            itemMyFeedBackName = view.findViewById(R.id.item_my_feed_back_name);
            itemMyFeedBackTime = view.findViewById(R.id.item_my_feed_back_time);
            itemMyFeedBackContent = view.findViewById(R.id.item_my_feed_back_content);
            itemMyFeedBackPhotos = view.findViewById(R.id.item_my_feed_back_photos);
            itemMyFeedBackReply = view.findViewById(R.id.item_my_feed_back_reply);
        }
    }
}
