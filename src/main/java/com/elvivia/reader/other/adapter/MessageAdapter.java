/*
 * Binds message-center rows: each MessageListBean is drawn either as a plain notice (title,
 * content, optional link row) or, when it carries a Book, as a book card whose title can be
 * collapsed and expanded. onHolder sizes the row, shows the date and unread dot, then hands off to
 * bindContent. Clicks come back through the base class's onClick, keyed by view id: tapping the
 * title text toggles the bean's isOpen flag, while tapping elsewhere on the row follows the link
 * when skip_type is non-zero and marks the message read through readCloseMessage, which
 * MineListAdapter also calls. The expand state lives on the bean, so it survives view recycling.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lihang.ShadowLayout;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshMineCoins;
import com.elvivia.reader.model.MessageListBean;
import com.elvivia.reader.model.RefreshMessageNum;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseRecAdapter<MessageListBean, MessageAdapter.ViewHolder> {
    public MessageAdapter(List<MessageListBean> list, Activity activity) {
        super(list, activity);
        // Width is the screen width minus 30*S1; onHolder applies it to every row's container on
        // each bind.
        Width= (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth()-30*S1);
    }

    /**
     * Picks the layout by whether book is null and hides the other one, so a recycled holder never
     * shows both at once.
     */
    private void bindContent(ViewHolder holder, MessageListBean bean, int p, Book book) {
        if (book == null){
            // The divider and views row appear only when skip_type is non-zero, the same test
            // onClick uses before following the link.
            if (bean.skip_type != 0){
                holder.itemMessageNoticeLine.setVisibility(View.VISIBLE);
                holder.itemMessageNoticeViews.setVisibility(View.VISIBLE);
            }else {
                holder.itemMessageNoticeLine.setVisibility(View.GONE);
                holder.itemMessageNoticeViews.setVisibility(View.GONE);
            }
            holder.itemMessageNoticeContent.setText(bean.getContent());
            holder.itemMessageNoticeTitle.setText(bean.title);
            holder.itemMessageLayout.setVisibility(View.VISIBLE);
            holder.itemMessageBook.setVisibility(View.GONE);

        }else {
            holder.itemMessageBookBookLay.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.main_color_6)));
            // Setting the title text.
            holder.itemMessageBookContent.setText(bean.getTitle());
            // Both text views hold the same title, and setMessageOpen decides which of them is
            // visible. The icon starts hidden until the line count is known.
            holder.itemMessageBookContent2.setText(bean.getTitle());
            holder.itemMessageBookContentIcon.setVisibility(View.GONE);

            // Once laid out, show the expand icon only when the content exceeds two lines, then register the click listeners.
            holder.itemMessageBookContent.post(new Runnable() {
                @Override
                public void run() {
                    // getLineCount is only meaningful after layout, hence the post plus a one-shot
                    // pre-draw listener. The count is taken on itemMessageBookContent: a
                    // three-line title shows the icon and applies the stored isOpen state, while a
                    // two-line title keeps the icon hidden.
                    holder.itemMessageBookContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (holder.itemMessageBookContent.getLineCount() <= 2){
                                holder.itemMessageBookContentIcon.setVisibility(View.GONE);
                            }else {
                                holder.itemMessageBookContentIcon.setVisibility(View.VISIBLE);
                                setMessageOpen(bean, holder);
                            }
                            // The three click targets are registered here, after measuring, for
                            // short titles as well, so a tap on a short title still toggles isOpen
                            // through onClick.
                            setOnClickListener(bean, holder, p, holder.itemMessageBookContent, holder.itemMessageBookContent2, holder.itemMessageBookContentIcon);
                            // Removing the listener makes it run once per bind; returning false
                            // cancels the current draw so the next frame shows the updated
                            // visibility.
                            holder.itemMessageBookContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }
            });

            holder.itemMessageLayout.setVisibility(View.GONE);
            holder.itemMessageBook.setVisibility(View.VISIBLE);
            MyGlide.GlideImageNoSize(activity, book.cover, holder.itemMessageBookBookCover);
            holder.itemMessageBookBookName.setText(book.name);
            holder.itemMessageBookBookViews.setText(book.getTotal_views());
            // The score text is book_rate turned into a string by concatenation, and the same
            // value drives the rating bar.
            holder.itemMessageBookBookScore.setText(""+book.book_rate);
            holder.itemMessageBookBookRating.setRating(book.book_rate);
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_message_notice));
    }

    @Override
    public void onHolder(ViewHolder holder, MessageListBean bean, int position) {
        // The container width is reset on every bind from the Width computed in the constructor.
        ViewGroup.LayoutParams lp =  holder.itemMessageContainerLayout.getLayoutParams();
        lp.width = Width;
        holder.itemMessageContainerLayout.setLayoutParams(lp);
        UiUtils.setTextVisibility(holder.itemMessageNoticeTime, bean.getDate());
        // The unread dot is an oval in F9021F, visible only while the bean is unread; onClick also
        // hides it right away on tap.
        holder.itemMessageNoticeIsRead.setBackground(MyShape.setMyShapeOVAL(ContextCompat.getColor(activity, R.color.F9021F)));
        holder.itemMessageNoticeIsRead.setVisibility(!bean.isIs_read() ? View.VISIBLE : View.GONE);
        bindContent(holder, bean, position, bean.getBook());
        // The container's id matches none of onClick's cases, so taps on it take the default
        // branch.
        this.setOnClickListener(bean, holder, position, holder.itemMessageContainerLayout);
    }

    // 设置消息是开启还是关闭
    final void setMessageOpen(MessageListBean bean, ViewHolder holder){
        // isOpen false shows itemMessageBookContent2 with the message_bottom icon; true shows
        // itemMessageBookContent with message_top. After this call only one of the two is visible.
        if (!bean.isOpen){
            holder.itemMessageBookContent2.setVisibility(View.VISIBLE);
            holder.itemMessageBookContent.setVisibility(View.GONE);
            holder.itemMessageBookContentIcon.setImageResource(R.mipmap.message_bottom);
        }else {
            holder.itemMessageBookContentIcon.setImageResource(R.mipmap.message_top);
            holder.itemMessageBookContent2.setVisibility(View.GONE);
            holder.itemMessageBookContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(int viewId, MessageListBean bean, ViewHolder holder, int position) {
        // The base onClick runs first; then the view id chooses between toggling the text and
        // opening the message.
        super.onClick(viewId, bean, holder, position);
        switch (viewId) {
            case R.id.item_message_book_contentIcon:
            case R.id.item_message_book_content:
            case R.id.item_message_book_content2:
                // The toggle happens only when Constant.CanOnClick() returns true; otherwise the
                // tap is ignored and isOpen keeps its value.
                if (Constant.CanOnClick()){
                    bean.isOpen =! bean.isOpen;
                    setMessageOpen(bean, holder);
                }
                break;
            default:
                // Any other registered view follows the link only for non-zero skip_type, but
                // marks the message read in every case.
                if (bean.skip_type != 0){
                    bean.intentBannerTo(activity);
                }
                // The dot is hidden locally without waiting for the server's reply.
                holder.itemMessageNoticeIsRead.setVisibility(View.GONE);
                readCloseMessage(activity, bean, null);
                break;
        }
    }

    // Marks the message as read and reports it to the server.
    public static void readCloseMessage(Activity activity, MessageListBean bean, ResponseListenerSuccess responseListener) {
        // The bean is flagged read before the request goes out, so a later rebind hides the dot
        // whatever the server answers.
        bean.setIs_read(true);
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("message_id", bean.getMessage_id());
        // Sends message_id to /user/read-message; everything below runs only in onResponse.
        HttpUtils.getInstance().sendRequestRequestParams(activity,"/user/read-message", reader.generateParamsJson(), new ResponseListenerSuccess() {
            @Override
            public void onResponse(String s) {
                // 用于刷新云币
                if (activity instanceof MainActivity){
                    // The coin refresh event is posted only when the caller is MainActivity.
                    // RefreshMessageNum goes out on every response, and the caller's listener,
                    // when given, is called last with the raw response string.
                    EventBus.getDefault().post(new RefreshMineCoins());
                }
                EventBus.getDefault().post(new RefreshMessageNum());
                if (responseListener != null){
                    responseListener.onResponse(s);
                }
            }
        });
    }

    private void initView(){}

    /**
     * Holds the views of item_message_notice for both layouts; bindContent shows either
     * itemMessageLayout or itemMessageBook.
     */
    public class ViewHolder extends BaseRecViewHolder {
        private LinearLayout itemMessageLayout;
        private View itemMessageNoticeIsRead;
        private ShadowLayout itemMessageContainerLayout;
        private LinearLayout itemMessageBook;
        private FrameLayout itemMessageBookContentLay;
        private ArtFontsTextView itemMessageBookContent;
        private ArtFontsTextView itemMessageBookContent2;
        private ImageView itemMessageBookContentIcon;
        private RelativeLayout itemMessageBookBookLay;
        private RoundImageView itemMessageBookBookCover;
        private ArtFontsTextView itemMessageBookBookName;
        private MyRatingBar itemMessageBookBookRating;
        private ArtFontsTextView itemMessageBookBookScore;
        private ArtFontsTextView itemMessageBookBookViews;

        private TextView itemMessageNoticeTitle;
        private TextView itemMessageNoticeTime;
        private TextView itemMessageNoticeContent;
        private View itemMessageNoticeLine;
        private RelativeLayout itemMessageNoticeViews;
        public ViewHolder(View view) {
            super(view);
            itemMessageNoticeIsRead = view.findViewById(R.id.item_message_notice_isRead);
            itemMessageNoticeTime = view.findViewById(R.id.item_message_notice_time);
            itemMessageContainerLayout = view.findViewById(R.id.item_message_container_layout);
            itemMessageLayout = view.findViewById(R.id.item_message_layout);
            itemMessageNoticeTitle = view.findViewById(R.id.item_message_notice_title);
            itemMessageNoticeContent = view.findViewById(R.id.item_message_notice_content);
            itemMessageNoticeLine = view.findViewById(R.id.item_message_notice_line);
            itemMessageNoticeViews = view.findViewById(R.id.item_message_notice_views);
            itemMessageBook = view.findViewById(R.id.item_message_book);
            itemMessageBookContentLay = view.findViewById(R.id.item_message_book_contentLay);
            itemMessageBookContent = view.findViewById(R.id.item_message_book_content);
            itemMessageBookContent2 = view.findViewById(R.id.item_message_book_content2);
            itemMessageBookContentIcon = view.findViewById(R.id.item_message_book_contentIcon);
            itemMessageBookBookLay = view.findViewById(R.id.item_message_book_bookLay);
            itemMessageBookBookCover = view.findViewById(R.id.item_message_book_bookCover);
            itemMessageBookBookName = view.findViewById(R.id.item_message_book_bookName);
            itemMessageBookBookRating = view.findViewById(R.id.item_message_book_bookRating);
            itemMessageBookBookScore = view.findViewById(R.id.item_message_book_bookScore);
            itemMessageBookBookViews = view.findViewById(R.id.item_message_book_bookViews);

            itemMessageNoticeTitle = view.findViewById(R.id.item_message_notice_title);
            itemMessageNoticeTime = view.findViewById(R.id.item_message_notice_time);
            itemMessageNoticeContent = view.findViewById(R.id.item_message_notice_content);
        }
    }
}
