/*
 * Arranges child text chips left to right, wrapping to a new row when the next chip would pass the
 * right edge less the horizontal gap, and capping the number of rows at maxLines. Each of the four
 * fill methods clears the layout, builds one styled ArtFontsTextView or DrawableTextView per list
 * item, adds it as a child and records it in textViewList, so chip index and list index match.
 * Click handlers share oldpos, the index of the last selected chip (-1 after reset). They pass it
 * to the listener as the previous position and then overwrite it. setNewState, setOnThemeChanged
 * and setcurrentpos read or set the same selection state.
 */
package com.elvivia.reader.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.BaseTag;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.model.SearchBoxField;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行布局
 */
public class LineBreakLayout extends ViewGroup {
    private final int LEFT_RIGHT_SPACE;//左右item间隔
    private final int FIRST_LEFT_RIGHT_SPACE;//首个item的左侧间距
    private final int ROW_SPACE;//行间隔
    private final int maxLines;//显示最大行数
    /**
     * Assigned only by the fill methods, each of which stores its activity argument here before
     * building chips; setNewState and the click handlers style chips with it.
     */
    private Activity activity;
    private int pos;
    /**
     * Starts at 0. reset sets it to -1, meaning no selection, and click handlers clear an old chip
     * only when it is 0 or more.
     */
    private int oldpos = 0;
    /**
     * When true, setOnThemeChanged repaints the chip at oldpos in the selected colours.
     */
    private boolean isCheck;
    private IOnclickListener iOnclickListener;
    private List<String> list;
    private int pageFlag;
    /**
     * Holds the chips in the order they were added, so index i is the chip for list item i; click
     * handlers and setNewState look chips up by these indices.
     */
    private final List<ArtFontsTextView> textViewList = new ArrayList<>();
    /**
     * Pixel size of the dp_1 dimension resource; onMeasure adds four of these to each child's
     * width when counting rows.
     */
    public float dpUnit;
    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when an attribute is not set: 10 px between items, 0 px before the first item,
        // 10 px between rows and 50 rows.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LineBreakLayout);
        // 样式属性下标：0 首个item左侧间距，1 左右间隔，2 最大行数，3 行间隔
        LEFT_RIGHT_SPACE = typedArray.getDimensionPixelSize(1, 10);
        FIRST_LEFT_RIGHT_SPACE = typedArray.getDimensionPixelSize(0, 0);
        ROW_SPACE = typedArray.getDimensionPixelSize(3, 10);
        maxLines = typedArray.getInt(2, 50);
        dpUnit = BWNApplication.applicationContext.getMyResources().getDimension(R.dimen.dp_1);
        typedArray.recycle();
    }

    /**
     * Cleared by onLayout once children spill past maxLines and restored by reset; the fill loops
     * stop adding chips while it is false.
     */
    boolean canAddItems = true;

    /**
     * Called at the start of every fill method so the previous chips, their list entries and the
     * selection are discarded before new ones are built.
     */
    private void reset() {
        oldpos = -1;
        removeAllViews();
        textViewList.clear();
        canAddItems = true;
    }

    /**
     * Returns the internal list itself, so changes made by callers affect the indices used by the
     * click handlers.
     */
    public List<ArtFontsTextView> getTextViewList() {
        return textViewList;
    }

    /**
     * view定位以及布局
     *
     * @param changed 本视图大小与位置是否改变
     * @param l       本视图的左坐标
     * @param t       本视图的上坐标
     * @param r       本视图的右坐标
     * @param b       本视图的下坐标
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //布局
        int lineNum = 0;
        // For example, with width 300, LEFT_RIGHT_SPACE 10, FIRST_LEFT_RIGHT_SPACE 0 and chips
        // 120, 120 and 100 wide, the first spans 0 to 120 and the second 130 to 250. The third
        // would end at 360, past 290, so it wraps to row 1 at 0 to 100.
        int width = r - l;
        int previousLeft = 0;//当前子元素的左坐标
        for (int i = 0, cCount = getChildCount(); i < cCount; i++) {
            // The first-item offset applies only to the first child; rows begun by a wrap start at
            // 0.
            if (i == 0) {
                previousLeft += FIRST_LEFT_RIGHT_SPACE;
            }
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int right = previousLeft + childWidth;
            // Row position uses the current child's height, so rows line up evenly only when all
            // children are the same height; with height 16 and ROW_SPACE 10, row 1 spans 26 to 42.
            int bottom = lineNum * (childHeight + ROW_SPACE) + childHeight;
            // Wrapping keeps LEFT_RIGHT_SPACE free at the right edge as well as between items.
            if (right > width - LEFT_RIGHT_SPACE) {
                //换行
                lineNum++;
                previousLeft = 0;
                right = previousLeft + childWidth;
                bottom = lineNum * (childHeight + ROW_SPACE) + childHeight;
                // lineNum is zero-based here, so rows 0 through maxLines - 1 are placed. Children
                // after the break are not positioned in this pass.
                if (lineNum >= maxLines) {
                    canAddItems = false;
                    break;
                }
            }
            child.layout(previousLeft, bottom - childHeight, right, bottom);
            // The next child starts one horizontal gap past this one's right edge.
            previousLeft = right + LEFT_RIGHT_SPACE;
        }
    }

    /**
     * When the height is not exact, rows are counted here to size the view. Each child's width
     * plus 4 dpUnit is taken from the room left in the row, and a new row begins when it does not
     * fit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量子元素
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        int lineNum = 1;
        width -= FIRST_LEFT_RIGHT_SPACE;
        // An EXACTLY height spec is used as given and no rows are counted.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int cCount = getChildCount();
            if (cCount > 0) {
                int childWidth;
                int childHeight;

                int left = width;//每行剩余宽度
                int rowWidth = width;//每行最大宽度
                for (int i = 0; i < cCount; i++) {
                    // rowWidth switches to the full widthSize only at the top of the iteration
                    // after the first wrap. The second row therefore still starts from width less
                    // FIRST_LEFT_RIGHT_SPACE, and later rows start from widthSize.
                    if (lineNum != 1) {
                        rowWidth = widthSize;
                    }
                    View child = getChildAt(i);
                    childWidth = (int) (child.getMeasuredWidth() + 4 * dpUnit);
                    if (left >= childWidth) {
                        left -= childWidth;
                    } else {
                        //换行
                        lineNum++;
                        left = rowWidth;
                        left -= childWidth;
                    }
                    // The horizontal gap is taken after every child, including the last in a row,
                    // so left can go negative and then forces a wrap for the next child.
                    left -= LEFT_RIGHT_SPACE;
                }
                childHeight = getChildAt(0).getMeasuredHeight();
                // Height uses the first child's height for every row and caps rows at maxLines;
                // three rows of 16 px with ROW_SPACE 10 give 16 * 3 + 2 * 10 = 68.
                heightSpecSize = childHeight * Math.min(maxLines, lineNum) + (Math.min(maxLines, lineNum) - 1) * ROW_SPACE;
            } else {
                // With no children the view takes zero height.
                heightSpecSize = 0;
            }
        }
        setMeasuredDimension(widthSize, heightSpecSize);
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Moves the highlight from oldPosition to position. Both must be valid indices into
     * textViewList, and a fill method must already have set the activity field; equal indices
     * leave everything as is.
     */
    public void setNewState(int oldPosition, int position) {
        if (oldPosition == position) return;
        TextView textViewOld = textViewList.get(oldPosition);
        TextView textView = textViewList.get(position);
        // The old chip gets the same unselected colours that setOnThemeChanged uses for the
        // current mode.
        if (SystemUtil.isAppDarkMode(activity)) {
            textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
            textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            textViewOld.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.C494949)));
            textViewOld.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            textViewOld.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.F2F2F2)));
            textViewOld.setTextColor(ContextCompat.getColor(activity, R.color.C8C8C8C));
            textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
            textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * Repaints every chip in the unselected colours for dark or light mode, using the activity
     * passed here rather than the stored one.
     */
    public void setOnThemeChanged(Activity activity) {
        if (textViewList != null) {
            for (int i = 0; i < textViewList.size(); i++) {
                TextView textView = textViewList.get(i);
                if (SystemUtil.isAppDarkMode(activity)) {
                    textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.C494949)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.F2F2F2)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.C8C8C8C));
                }
                // The chip at oldpos is repainted as selected only when setCheck(true) has been
                // called.
                if (oldpos == i && isCheck) {
                    textView.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, R.color.main_color)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            }
        }
    }

    /**
     * 标签用
     */
    public void setStatusView(int pageFlag, Activity activity, List<BaseTag> list, IOnclickListener<BaseTag> onclickListener) {
        // Tag chips are each 16 dp high, with a style chosen by pageFlag. A click reports the tag
        // with the previous and new index but restyles no chip.
        this.activity = activity;
        reset();
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            if (!canAddItems) return;
            final int pos = i;
            final BaseTag tag = list.get(pos);
            final ArtFontsTextView textView = new ArtFontsTextView(activity);
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // BOOK_READ_END gets an outlined chip with 11 dp text. MAIN_LIBRARY and any other flag
            // get a filled chip with 10 dp text, differing only in padding (7 by 2 dp against 6 by
            // 3 dp).
            if (pageFlag == RefreshBook.BOOK_READ_END) {
                textView.setPadding(ImageUtil.dp2px(activity, 6), ImageUtil.dp2px(activity, 1), ImageUtil.dp2px(activity, 6), ImageUtil.dp2px(activity, 1));
                textView.setFontStyle("Sofia Pro-Medium");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                textView.setBackground(MyShape.setMyshapeStroke(activity, 8, 1, ContextCompat.getColor(activity, R.color.C889099), 0));
                textView.setTextColor(ColorsUtil.getFont2AColor(activity));
            } else if (pageFlag == RefreshBook.MAIN_LIBRARY) {
                textView.setPadding(ImageUtil.dp2px(activity, 7), ImageUtil.dp2px(activity, 2), ImageUtil.dp2px(activity, 7), ImageUtil.dp2px(activity, 2));
                textView.setFontStyle("Sofia Pro-Medium");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getF4F5F7AColor(activity)));
                textView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            } else {
                textView.setPadding(ImageUtil.dp2px(activity, 6), ImageUtil.dp2px(activity, 3), ImageUtil.dp2px(activity, 6), ImageUtil.dp2px(activity, 3));
                textView.setFontStyle("Sofia Pro-Medium");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getF4F5F7AColor(activity)));
                textView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            }
            textView.setText(tag.getTab());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickListener != null) {
                        // The listener sees the selection from before this click; oldpos is
                        // updated only when a listener exists.
                        onclickListener.onclick(tag, oldpos, pos, textView);
                        oldpos = pos;
                    }
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dp2px(activity, 16));
            addView(textView, params);
            textViewList.add(textView);
        }
    }

    /**
     * 搜索热词用
     */
    public void setStatusViewSearch(Activity activity, List<String> list, IOnclickListener<String> onclickListener) {
        // Hot search word chips get a hot icon, 14 dp text and no fixed height; clicks behave as
        // in the tag variant.
        this.activity = activity;
        reset();
        // One dp in pixels, multiplied below for padding and icon size.
        int padding1 = ImageUtil.dp2px(activity, 1);
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            if (!canAddItems) return;
            final int pos = i;
            final String text = list.get(pos);
            final DrawableTextView textView = new DrawableTextView(activity);
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(12 * padding1, 7 * padding1, 12 * padding1, 7 * padding1);
            textView.setFontStyle("Sofia Pro-Medium");
            Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_hot);
            textView.setDrawableSize(drawable, 0, 16 * padding1, 16 * padding1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setBackground(MyShape.setMyShape(activity, 17, ContextCompat.getColor(activity, R.color.F5F6F8)));
            textView.setTextColor(ContextCompat.getColor(activity, R.color.main_color_76));
            // A leading space is added to the shown text only; the listener still receives the
            // plain string.
            textView.setText(" " + text);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickListener != null) {
                        onclickListener.onclick(text, oldpos, pos, textView);
                        oldpos = pos;
                    }
                }
            });
            // Added without layout params, so ViewGroup's default WRAP_CONTENT width and height
            // apply.
            addView(textView);
            textViewList.add(textView);
        }
    }

    /**
     * Presets the selection so the next click reports this index as the previous one and
     * setOnThemeChanged highlights it.
     */
    public void setcurrentpos(int pos) {
        this.pos = pos;
        this.oldpos = pos;
    }

    /**
     * content is the clicked item, oldpos the previously selected index (-1 when none since reset)
     * and pos the clicked index.
     */
    public interface IOnclickListener<T> {
        void onclick(T content, int oldpos, int pos, TextView textView);
    }

    /**
     * 书籍分类用
     */
    public void setStatusView(boolean pageFlag, Activity activity, List<BaseBook> list, IOnclickListener<BaseBook> onclickListener) {
        // Book category chips. With pageFlag false they act as a single choice whose state lives
        // in each BaseBook's is_checked flag; with pageFlag true they are plain filled chips.
        this.activity = activity;
        reset();
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            if (!canAddItems) return;
            final int pos = i;
            final BaseBook book = list.get(pos);
            final ArtFontsTextView textView = new ArtFontsTextView(activity);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            textView.setPadding(ImageUtil.dp2px(activity, 7), 0, ImageUtil.dp2px(activity, 7), 0);
            textView.setFontStyle("Sofia Pro-Medium");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            if (!pageFlag) {
                if (!book.is_checked) {
                    textView.setBackground(MyShape.setMyshapeStroke(activity, 8, 1, ContextCompat.getColor(activity, R.color.CCCCCC), 0));
                    textView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                } else {
                    // oldpos ends on the last checked book, which the next click treats as the
                    // current selection.
                    oldpos = i;
                    textView.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.main_color_8)));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                }
            }else {
                textView.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
                textView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            }
            textView.setText(book.getCat_name());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens unless a listener is set and Constant.CanOnClick() returns
                    // true.
                    if (onclickListener != null && Constant.CanOnClick()) {
                        // On a change in single-choice mode, the old book's flag and chip are
                        // reset (skipped when oldpos is -1) before the clicked one is marked, and
                        // the listener then gets the old index. Clicking the selected chip, or any
                        // chip with pageFlag true, only calls the listener.
                        if (!pageFlag && oldpos != pos) {
                            if (oldpos >= 0) {
                                list.get(oldpos).is_checked = false;
                                // list and textViewList share indices, so oldpos addresses both.
                                textViewList.get(oldpos).setBackground(MyShape.setMyshapeStroke(activity, 8, 1, ContextCompat.getColor(activity, R.color.CCCCCC), 0));
                                textViewList.get(oldpos).setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                            }
                            list.get(pos).is_checked = true;
                            textViewList.get(pos).setBackground(MyShape.setMyShape(activity,8, ContextCompat.getColor(activity, R.color.main_color_8)));
                            textViewList.get(pos).setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                            onclickListener.onclick(book, oldpos, pos, textView);
                        } else {
                            onclickListener.onclick(book, oldpos, pos, textView);
                        }
                        oldpos = pos;
                    }
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dp2px(activity, 16));
            addView(textView, params);
            textViewList.add(textView);
        }
    }

    /**
     * 搜索盒子
     */
    public void setStatusView(Activity activity, List<SearchBoxField> list, IOnclickListener<SearchBoxField> onclickListener) {
        // Search box fields share one outline, and only the text colour marks the checked field.
        // Selection works like the single-choice book chips, with chips 23 dp high.
        this.activity = activity;
        reset();
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            if (!canAddItems) return;
            final int pos = i;
            final SearchBoxField field = list.get(pos);
            final ArtFontsTextView textView = new ArtFontsTextView(activity);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(ImageUtil.dp2px(activity, 9), 0, ImageUtil.dp2px(activity, 9), 0);
            textView.setFontStyle("Sofia Pro-Medium");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setBackground(MyShape.setMyshapeStroke(activity, 12, 1, ContextCompat.getColor(activity, R.color.CCCCCC), 0));

            if (!field.is_checked) {
                textView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            } else {
                // Records the checked field so the first click on another field can unmark it.
                oldpos = i;
                textView.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
            }
            textView.setText(field.display);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickListener != null && Constant.CanOnClick()) {
                        // A new selection changes only text colours and is_checked; a click on the
                        // current field just calls the listener.
                        if (oldpos != pos) {
                            if (oldpos >= 0) {
                                list.get(oldpos).is_checked = false;
                                textViewList.get(oldpos).setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                            }
                            list.get(pos).is_checked = true;
                            textViewList.get(pos).setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                            onclickListener.onclick(field, oldpos, pos, textView);
                        } else {
                            onclickListener.onclick(field, oldpos, pos, textView);
                        }
                        oldpos = pos;
                    }
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dp2px(activity, 23));
            addView(textView, params);
            textViewList.add(textView);
        }
    }
}
