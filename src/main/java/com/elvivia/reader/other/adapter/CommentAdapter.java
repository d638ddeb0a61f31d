/*
 * Binds comment rows whose layout and styling depend on pageFlag, which selects the row layout and
 * which views are styled. The static bindCommentData and the public static ViewHolder let code
 * outside this adapter bind a comment without an adapter instance. A like tap sends a request and
 * updates the row when the reply arrives. The reply also posts a CommentRefresh event so other
 * screens can update. A row tap goes to the supplied OnCommentClickListener when there is one, or
 * else opens CommentInfoActivity.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.CommentRefresh;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.OnCommentClickListener;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.CommentInfoActivity;
import com.elvivia.reader.other.dialog.ReportDialog;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.other.view.RoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseRecAdapter<Comment, CommentAdapter.ViewHolder> {
    public int pageFlag;//0=作品详情 1=CommentListActivity 3=PersonalCommentActivity 4=阅读界面Comment
    /**
     * Null unless the four-argument constructor is used; when null, row taps fall back to opening
     * CommentInfoActivity.
     */
    private OnCommentClickListener commentClickListener = null;

    public CommentAdapter(Activity activity, List<Comment> data, int pageFlag) {
        super(data, activity);
        this.pageFlag = pageFlag;

    }
    public CommentAdapter(Activity activity, List<Comment> data, int pageFlag, OnCommentClickListener commentClickListener) {
        super(data, activity);
        this.pageFlag = pageFlag;
        this.commentClickListener = commentClickListener;
    }


    private void initView() {

    }
    /**
     * Static, so the book set by any adapter instance is the one the static row-tap handler passes
     * as bookId for every adapter.
     */
    private static Book book;
    public void setBook(Book book) {
        this.book =  book;
    }

    @Override
    public void onClick(int pos, Comment bean, ViewHolder holder, int flag) {
        // The detail screen opens only when Constant.CanOnClick() returns true.
        if (Constant.CanOnClick()) {
            activity.startActivity(new Intent(activity, CommentInfoActivity.class).
                    putExtra("comment_id", bean.comment_id));
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        /* 获取布局资源 */
        int res;
        // pageFlag 3 uses item_my_comment, 4 uses item_read_comment, and 0, 1 or any other value
        // uses item_info_content_comment.
        if (pageFlag == 3) {
            res = R.layout.item_my_comment;
        } else if (pageFlag == 4) {
            res = R.layout.item_read_comment;
        } else {
            res = R.layout.item_info_content_comment;
        }
        return new ViewHolder(getViewByRes(res, true));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onHolder(ViewHolder holder, Comment bean, int pos) {
        // Stores the mode on the comment so code holding only the Comment can tell which screen it
        // was bound for.
        bean.pageFlag = pageFlag;
        bindCommentData(pageFlag, activity, holder, bean, pos, commentClickListener);
        // The divider toggle runs only for pageFlag 1 and 3, and the row at NoLinePosition gets no
        // divider.
        if (pageFlag == 1 || pageFlag == 3) {
            holder.public_list_line_id.setVisibility(pos == NoLinePosition ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Applies mode-specific styling first, then fills the fields and listeners common to all
     * modes. Click handlers close over this bean and holder, so rebinding a recycled holder
     * replaces them with ones for the new comment.
     */
    public static void bindCommentData(int pageFlag, Activity activity, ViewHolder holder, Comment bean, int pos, OnCommentClickListener commentClickListener) {
        // Set again here because callers outside onHolder reach this method directly.
        bean.pageFlag = pageFlag;
        // One dp in whole pixels; at density 3 this is 3, so the pageFlag 0 padding below becomes
        // 36, 48, 36 and 0 px.
        int my_one_dp2 = (int) BWNApplication.applicationContext.getMyResources().getDimension(R.dimen.dp_1);
        // The rating bar is filled only for pageFlag values other than 3 and 4; only pageFlag 0
        // also gets the rounded background and padded card look.
        if (pageFlag != 3 && pageFlag != 4) {
            holder.itemCommentRatingBar.setRating(bean.user_rate);
            if (pageFlag == 0) {
                holder.itemCommentLayout.setPadding(my_one_dp2 * 12, my_one_dp2 * 16, my_one_dp2 * 12, 0);
                holder.itemCommentLayout.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getF5F6F82AColor(activity)));
                holder.itemCommentContent.setTextColor(ColorsUtil.get3C4A57(activity));
            }
        }
        if (pageFlag != 4) {
            holder.itemCommentNickname.setTextColor(ColorsUtil.get3C4A57(activity));
        } else {
            // The reading-view row gets a dark background shape built from 10 dp values instead of
            // a recolored nickname.
            holder.item_comment_lay.setBackground(MyShape.setMyshape(0, my_one_dp2 * 10, 10 * my_one_dp2, 10 * my_one_dp2, ContextCompat.getColor(activity, R.color.C1D1D1D)));
        }


        holder.itemCommentVipIcon.setVisibility(bean.getIs_vip() ? View.VISIBLE : View.GONE);
        holder.itemCommentVipHead.setVisibility(bean.getIs_vip() ? View.VISIBLE : View.GONE);
        holder.itemCommentTime.setText(bean.getTime());
        holder.itemCommentNickname.setText(bean.getNickname());
        MyGlide.GlideImageNoSize(activity, bean.getAvatar(), holder.itemCommentAvatar, R.mipmap.icon_def_head);
        holder.itemCommentContent.setText(bean.getContent());

        holder.itemCommentLikeNum.setText(bean.getLike_num() + "");
        holder.itemCommentReplyNum.setText(bean.getReply_num() + "");
        holder.itemCommentLikeIcon.setImageResource(bean.isIs_liked() ? R.mipmap.comment_like : R.mipmap.comment_like_no);
        // Tags the like area with the bound comment so the async like reply can check whether this
        // holder still shows the same comment.
        holder.itemCommentLikeLay.setTag(R.id.item_comment_like_lay, bean);

        holder.itemCommentLikeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeComment(activity, holder, bean);
            }
        });
        holder.itemCommentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the hosting activity to be a FragmentActivity.
                ReportDialog.showReportDialog((FragmentActivity) activity, bean);
            }
        });


        holder.itemCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentClickListener != null) {
                    commentClickListener.onClick(bean);
                } else {
                    Intent intent = new Intent(activity, CommentInfoActivity.class);
                    intent.putExtra("comment_id", bean.comment_id);
                    if (book != null) {
                        intent.putExtra("bookId", book.book_id);
                    }
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Continues only when LoginUtils.goToLogin returns true. It plays a shake animation on the
     * icon at once, then posts comment_id to /comment/like. The reply's is_liked and total
     * overwrite the comment's own like state rather than being toggled locally.
     */
    private static void likeComment(Activity activity, ViewHolder holder, Comment bean) {
        boolean isLogin = LoginUtils.goToLogin(activity);
        if (isLogin) {
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);//加载动画资源文件
            holder.itemCommentLikeIcon.startAnimation(shake); //给组件播放动画效果

            ReaderParams params = new ReaderParams(activity);
            params.putExtraParams("comment_id", bean.comment_id);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/comment/like", params.generateParamsJson(), new HttpUtils.ResponseListener() {
                @Override
                public void onErrorResponse(String error) {

                }

                @Override
                public void onResponse(String info) {
                    try {
                        JSONObject object = new JSONObject(info);
                        bean.setIs_liked(object.getBoolean("is_liked"));
                        bean.setLike_num((object.getInt("total")));
                        // The view is updated only if the holder's tag is still this exact bean; a
                        // recycled holder now showing another comment is left alone, but the bean
                        // itself is still updated.
                        if (holder.itemCommentLikeLay.getTag(R.id.item_comment_like_lay) == bean) {
                            holder.itemCommentLikeIcon.setImageResource(bean.isIs_liked() ? R.mipmap.comment_like : R.mipmap.comment_like_no);
                            holder.itemCommentLikeNum.setText(bean.getLike_num() + "");
                        }
                        // Posted whether or not the row was repainted, so other listeners refresh
                        // the like state of this comment.
                        EventBus.getDefault().post(new CommentRefresh(2, bean));//刷新Comment Like

                    } catch (JSONException e) {
                        // A reply missing is_liked or total throws before the event is posted, so
                        // neither the view nor other listeners change.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends BaseRecViewHolder {
        public TextView itemCommentNickname, itemCommentTime, itemCommentLikeNum, itemCommentReplyNum, itemCommentContent;
        public RoundImageView itemCommentAvatar;
        public ImageView itemCommentReport, itemCommentLikeIcon, itemCommentReplyIcon;
        public View itemCommentLayout, itemCommentLikeLay;
        private ImageView itemCommentVipHead, itemCommentVipIcon;
        private MyRatingBar itemCommentRatingBar;
        private View item_comment_lay, public_list_line_id;

        public ViewHolder(View view) {
            super(view);
            itemCommentLikeLay = view.findViewById(R.id.item_comment_like_lay);
            itemCommentRatingBar = view.findViewById(R.id.item_comment_RatingBar);
            public_list_line_id = view.findViewById(R.id.public_list_line_id);
            itemCommentVipHead = view.findViewById(R.id.item_comment_vipHead);
            itemCommentVipIcon = view.findViewById(R.id.item_comment_vipIcon);
            item_comment_lay = view.findViewById(R.id.item_comment_lay);

            itemCommentLayout = view.findViewById(R.id.item_comment_layout);
            itemCommentAvatar = view.findViewById(R.id.item_comment_avatar);
            itemCommentNickname = view.findViewById(R.id.item_comment_nickname);
            itemCommentTime = view.findViewById(R.id.item_comment_time);
            itemCommentLikeNum = view.findViewById(R.id.item_comment_like_num);
            itemCommentLikeIcon = view.findViewById(R.id.item_comment_like_icon);
            itemCommentReport = view.findViewById(R.id.item_comment_report);
            itemCommentContent = view.findViewById(R.id.item_comment_content);
            itemCommentReplyNum = view.findViewById(R.id.item_comment_replies_count);
            itemCommentReplyIcon = view.findViewById(R.id.item_comment_replies_icon);
        }
    }


}
