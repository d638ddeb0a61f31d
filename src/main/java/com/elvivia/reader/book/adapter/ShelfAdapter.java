/*
 * Binds books to shelf cells laid out either as a three-column grid or as a single-column list,
 * chosen once in the constructor from a saved preference. onHolder loads the cover and sizes the
 * cell, then applies edit state, a status badge and click handlers. checkedList is the selection
 * shared by long-press, onClick and selectAll, and each change is posted on the default EventBus
 * so the host can update its delete controls. A normal tap either posts ToStore when the cell has
 * no book, or goes through an age-limit dialog whose callback saves the book, attaches report
 * parameters and opens it through ChapterManager.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.BookAgeLimitManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.eventbus.ShelfBookDeleteStatus;
import com.elvivia.reader.eventbus.ShelfDeleteRefresh;
import com.elvivia.reader.eventbus.ToStore;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.DateUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShelfAdapter extends BaseRecAdapter<Book, ShelfAdapter.ViewHolder> {

    /**
     * Selection used while mIsDeletable is true. Membership is tested with List.contains, so it
     * relies on Book's equals. Entries stay until onClick removes them or selectAll clears the
     * list.
     */
    public List<Book> checkedList = new ArrayList<>();
    /**
     * Shelf id sent with reports. The constructor sets it to 20003 when isViewed is true and to
     * 20002 otherwise.
     */
    private int shelfId = -1;

    /**
     * Read from the SharedUtils key "isLinearLayoutMode" in the constructor. onCreateHolder uses
     * it to pick the layout and onHolder uses it to pick the sizing path, so a holder only matches
     * its binding while the value stays unchanged.
     */
    public boolean isLinearLayoutMode;

    private void initView() {
    }

    /**
     * When true, cells show a checkbox instead of reading progress, and taps toggle selection.
     * setDelStatus changes it and posts the new state.
     */
    public boolean mIsDeletable;

    @Override
    public ViewHolder onCreateHolder() {
        View view;
        if (isLinearLayoutMode) {
            view = getViewByRes(R.layout.item_shelf_linear);
        } else {
            view = getViewByRes(R.layout.item_shelf);
        }
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onHolder(ViewHolder holder, Book bean, int position) {
        MyGlide.GlideImageNoSize(activity, bean.cover, holder.itemCover, R.mipmap.def_cover);
        holder.itemName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.itemName.setText(bean.name);
        if (isLinearLayoutMode) {
            ViewGroup.LayoutParams layoutParams = holder.itemShelfLay.getLayoutParams();
            // A list row spans the screen width minus S1 * 30. Author and update time are only
            // written in this mode.
            layoutParams.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() - S1 * 30);
            holder.itemShelfLay.setLayoutParams(layoutParams);
            holder.itemShelfAuthor.setText(bean.author);
            holder.itemShelfUpdateTime.setText(bean.last_update_time);
        } else {
            // Grid cells use the Width and Height worked out in the constructor.
            setSize(holder, position);
        }
        setEditStatus(holder, bean, position);
        setRecommend(holder, bean);
        setOnClickListener(bean, holder, position, holder.itemShelfLay, holder.shadowLayout, holder.itemCover);
        // Records the bind position on the book and tags the row view with it, so code holding the
        // view can get the book back.
        bean.orderPosition = position;
        holder.mItemView.setTag(bean);
    }

    /**
     * Badge priority: recommended wins over updated, and a book that is neither hides the badge.
     */
    private void setRecommend(ViewHolder holder, Book bean) {
        if (bean.isRecommend) {
            holder.itemStatusMark.setVisibility(View.VISIBLE);
            holder.itemStatusMark.setText(LanguageUtil.getString(activity, R.string.audio_info_recommend));
        } else if (bean.is_update) {
            holder.itemStatusMark.setVisibility(View.VISIBLE);
            holder.itemStatusMark.setText(LanguageUtil.getString(activity, R.string.noverfragment_update));
        } else {
            holder.itemStatusMark.setVisibility(View.GONE);
        }
    }

    /**
     * Edit mode hides progress, shows the checkbox reflecting checkedList and removes the
     * long-press. Otherwise a long-press on the cover preselects this book and posts
     * ShelfDeleteRefresh with isViewed, true and the bind-time position, so the host can switch
     * into edit mode.
     */
    private void setEditStatus(ViewHolder holder, Book bean, int position) {
        if (mIsDeletable) {
            holder.itemReadProgress.setVisibility(View.GONE);
            holder.itemCheck.setVisibility(View.VISIBLE);
            holder.itemCover.setOnLongClickListener(null);
            if (checkedList.contains(bean)) {
                holder.itemCheck.setChecked(true);
            } else {
                holder.itemCheck.setChecked(false);
            }
        } else {
            setReadProgress(holder, bean);
            holder.itemCheck.setVisibility(View.GONE);
            holder.itemCover.setOnLongClickListener(v -> {
                if (!checkedList.contains(bean)) {
                    checkedList.add(bean);
                }
                EventBus.getDefault().post(new ShelfDeleteRefresh(isViewed, true, position));
                return true;
            });
        }
    }

    private void setReadProgress(ViewHolder holder, Book bean) {
        // displayOrder is zero-based, so adding 1 gives the count of chapters reached. For
        // example, displayOrder 4 of 20 chapters is passed as 5 and 20, giving "25%".
        String shelfPercent = GetShelfPercent(bean.current_chapter_displayOrder + 1, bean.total_chapter);
        if (bean.is_read && !TextUtils.isEmpty(shelfPercent)) {
            // Rebuilds a MyShape gradient between black and R.color.white_alpha_00 on every bind,
            // with S1 * 6 among its arguments.
            holder.itemReadProgress.setBackground(MyShape.setGradient(Color.BLACK, ContextCompat.getColor(activity, R.color.white_alpha_00), 0, 0, 0, (int) (S1 * 6), 0));
            holder.itemReadProgress.setVisibility(View.VISIBLE);
            holder.itemReadProgress.setText(shelfPercent);
        } else {
            holder.itemReadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when either argument is 0 or when the rounded result is "0%", and returns "100%"
     * when current exceeds total. For example, 1 of 300 is 0.0033, which formats as "0%" and so
     * comes back as "".
     */
    public static String GetShelfPercent(int current_chapter_displayOrder, int total_chapter) {
        if (current_chapter_displayOrder == 0 || total_chapter == 0) {
            return "";
        } else if (current_chapter_displayOrder > total_chapter) {
            return "100%";
        } else {
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMinimumFractionDigits(0);
            // The default percent instance shows no fraction digits, so 5 / 20 = 0.25 formats as
            // "25%".
            String format = numberFormat.format((current_chapter_displayOrder * 1.00) / (total_chapter * 1.00));
            if (format.equals("0%")) {
                return "";
            } else {
                return format;
            }
        }
    }

    /**
     * Places the grid badge at 105.5/136 of Height, so a Height of 136 gives a top margin of 105.
     * Sets the name width and the shadow frame size to the cell's Width and Height. Then passes
     * the column count 3 and the position to UiUtils.setCenterVisibility for the two spacer views.
     */
    private void setSize(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) holder.itemStatusMark.getLayoutParams();
        statusLayoutParams.topMargin = (int) (Height * 105.5f / 136f);
        holder.itemStatusMark.setLayoutParams(statusLayoutParams);

        ViewGroup.LayoutParams nameLayoutParams = holder.itemName.getLayoutParams();
        nameLayoutParams.width = Width;
        holder.itemName.setLayoutParams(nameLayoutParams);

        ViewGroup.LayoutParams shadowLayoutParams = holder.shadowLayout.getLayoutParams();
        shadowLayoutParams.width = Width - 0;
        shadowLayoutParams.height = Height - 0;
        holder.shadowLayout.setLayoutParams(shadowLayoutParams);

        UiUtils.setCenterVisibility(holder.itemShelfView1, holder.itemShelfView2, 3, position);
    }

    private void setAddUi(ViewHolder holder) {
        // Shows the add tile with a dark- or light-mode icon only outside edit mode and when the
        // list has items. Otherwise the whole cell is made invisible.
        if (!mIsDeletable && !list.isEmpty()) {
            holder.itemStatusMark.setVisibility(View.INVISIBLE);
            holder.itemReadProgress.setVisibility(View.GONE);
            holder.itemCheck.setVisibility(View.GONE);
            holder.itemShelfLay.setVisibility(View.VISIBLE);
            holder.itemCover.setImageResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.shelf_add_b : R.mipmap.shelf_add_w);
        } else {
            holder.itemShelfLay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selects the shelf id and is passed in every posted event, so listeners can tell which shelf
     * sent it.
     */
    public boolean isViewed;

    public ShelfAdapter(boolean isViewed, Activity activity, List<Book> list) {
        super(list, activity);
        isLinearLayoutMode = SharedUtils.getBoolean(this.activity, "isLinearLayoutMode", false);
        this.isViewed = isViewed;
        // Three columns share the screen width minus S1 * 70, and cells are 3:4. For example, with
        // a 1080 width and S1 * 70 = 210, Width is 290 and Height is 290 * 4 / 3 = 386 in integer
        // math.
        Width = (int) ((ScreenSizeUtils.getInstance(activity).getScreenWidth() - S1 * 70) / 3f);
        Height = Width * 4 / 3;
        if (isViewed) {
            shelfId = 20003;
        } else {
            shelfId = 20002;
        }
    }

    /**
     * Acts as a toggle. Equal sizes are taken to mean everything is selected, and then the
     * selection is cleared; otherwise every item in list is selected.
     */
    public void selectAll() {
        boolean isAll = checkedList.size() == list.size();
        this.checkedList.clear();
        if (!isAll) {
            this.checkedList.addAll(list);
        }
        EventBus.getDefault().post(new ShelfBookDeleteStatus(checkedList.size(), true, isViewed));
    }

    /**
     * Posts only on a real change. checkedList is not cleared here, so the posted count is
     * whatever selection remains.
     */
    public void setDelStatus(boolean mIsDeletable) {
        if (this.mIsDeletable != mIsDeletable) {       //若状态不同
            this.mIsDeletable = mIsDeletable;
            EventBus.getDefault().post(new ShelfBookDeleteStatus(checkedList.size(), true, isViewed));
        }
    }

    @Override
    public void onClick(int order, Book book, ShelfAdapter.ViewHolder holder, int position) {
        super.onClick(order, book, holder, position);
        // In edit mode a tap flips this book's membership and the checkbox together, then posts
        // the new count through the two-argument ShelfBookDeleteStatus.
        if (mIsDeletable && book != null) {
            if (!checkedList.contains(book)) {
                checkedList.add(book);
                holder.itemCheck.setChecked(true);
            } else {
                checkedList.remove(book);
                holder.itemCheck.setChecked(false);
            }
            EventBus.getDefault().post(new ShelfBookDeleteStatus(checkedList.size(), isViewed));
        } else {
            // A null book opens nothing and posts ToStore(1) instead.
            if (book == null) {
                EventBus.getDefault().post(new ToStore(1));
            } else {
                // Stamps today's date as "yyyy-MM-dd" on the book before it is saved in the
                // callback.
                book.todayNoShowBannerTime = DateUtils.getDateString(System.currentTimeMillis(),"yyyy-MM-dd");
                if (isViewed) {
                    ChapterManager.checkLocalBook(book);
                }
                // The remaining steps run only inside the callback that BookAgeLimitManager
                // invokes for this book's age_limit and id.
                BookAgeLimitManager.Companion.getInstance().showAgeLimitDialog(activity, book.age_limit, String.valueOf(book.book_id), () -> {
                    ObjectBoxUtils.addData(book, Book.class);
                    ReportCommonParams reportCommonParams = new ReportCommonParams();
                    reportCommonParams.setShelfId(shelfId);//20002书架,20003书架历史
                    reportCommonParams.setBookId(book.book_id);
                    // The report order is one-based, so the first cell reports 1.
                    reportCommonParams.setBookOrder(position + 1);
                    book.mReportCommonParams = reportCommonParams;
                    ChapterManager.getInstance().openBook(activity, book, false);
                    ReportUtils.INSTANCE.reportPlay("cover_click", reportCommonParams);
                    return null;
                });
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends BaseRecViewHolder {
        private View mItemView;
        private ImageView itemCover;
        private TextView itemName;
        private FrameLayout shadowLayout;
        private TextView itemReadProgress;
        private TextView itemStatusMark;
        private CheckBox itemCheck;
        private View itemShelfLay, itemShelfView1, itemShelfView2;
        private ArtFontsTextView itemShelfAuthor, itemShelfUpdateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView.findViewById(R.id.shelf_item_layout);
            itemShelfAuthor = (ArtFontsTextView) itemView.findViewById(R.id.item_shelf_author);
            itemShelfUpdateTime = (ArtFontsTextView) itemView.findViewById(R.id.item_shelf_updateTime);
            itemShelfView1 = itemView.findViewById(R.id.item_shelf_view1);
            itemShelfView2 = itemView.findViewById(R.id.item_shelf_view2);
            itemShelfLay = itemView.findViewById(R.id.item_shelf_lay);
            shadowLayout = itemView.findViewById(R.id.item_shelf_shadow_layout);
            itemCover = itemView.findViewById(R.id.item_shelf_img);
            itemStatusMark = itemView.findViewById(R.id.item_shelf_status_mark);
            itemReadProgress = itemView.findViewById(R.id.item_shelf_read_progress);
            itemName = itemView.findViewById(R.id.item_shelf_name);
            itemCheck = itemView.findViewById(R.id.item_shelf_check);
        }
    }
}
