/*
 * Builds the bottom reading-settings dialog for brightness, font size, page background, page-turn
 * mode, line spacing and auto-read. initView reads the current values from the ReadSettingManager
 * singleton into fields such as Brightness, currentFontSize, pageStyle and pageMode, and marks the
 * matching buttons. Each click goes through onClick, which saves the new value to the config and
 * applies it to the activity's PageLoader and, through readBookVerAdapter.setSize, to the scroll
 * view. The pageMode field must mirror the active mode, since font, style and spacing changes use
 * it to tell setSize whether scroll mode is on, and setPageMode compares against it.
 */
package com.elvivia.reader.book.read.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.PageMode;
import com.elvivia.reader.book.read.page.PageStyle;
import com.elvivia.reader.book.read.page.ScrollUtils;
import com.elvivia.reader.book.read.util.BrightnessUtil;
import com.elvivia.reader.book.read.util.ScreenUtils;
import com.elvivia.reader.common.utils.UIUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.seekBar.DragSeekBar;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

@SuppressLint("NonConstantResourceId")
public class SettingDialog extends BaseDialogFragment {
    /**
     * The reading activity, kept separately from the base class's activity field; its mPageLoader,
     * scrollUtils, mPvPage, layouts and night flag are changed directly by this dialog.
     */
    private final ReadActivity mContext;
    private RelativeLayout dialogReadSettingFontLayout;
    private ImageView dialogReadSettingFontSubtract;
    private ImageView dialogReadSettingFontAdd;

    private DragSeekBar dialogReadSettingBrightSeekBar;

    private ReadSettingManager config;
    private PageLoader mPageLoader;

    //页面样式
    private PageStyle pageStyle;
    //翻页模式
    private PageMode pageMode;
    public LinearLayoutCompat dialogReadSettingLayout;
    /**
     * Supplied by setProgressBar; read only when auto-read starts in a page mode, so if it was
     * never set, null is what AutoProgress.start receives.
     */
    private ProgressBar auto_read_progress_bar;
    /**
     * The line spacing last passed to selectLineSpacing, whether it was only shown or also saved.
     */
    private float MarginMode;
    /**
     * Working brightness, held within 0..255 by the button handlers, which undo a step that
     * changeBright rejects.
     */
    private int Brightness;

    private final PageStyle[] pageStyleList = {
            PageStyle.BG_WHITE,
            PageStyle.BG_1,
            PageStyle.BG_YELLOW,
            PageStyle.BG_BLACK
    };

    /**
     * Gravity.BOTTOM goes to the base dialog; the activity is also kept as mContext for its public
     * reader state.
     */
    public SettingDialog(ReadActivity context) {
        super(Gravity.BOTTOM, context);
        mContext = context;
    }


    @Override
    public void initData() {
    }

    @Override
    public void initInfo(String msg) {
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_setting;
    }

    private ArtFontsTextView dialogReadSettingWhiteBg;
    private ArtFontsTextView dialogReadSettingYellowBg;
    private ArtFontsTextView dialogReadSettingBlack;
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Dragging applies brightness live: each progress change stores the new value and saves
        // and applies it through changeBright.
        dialogReadSettingBrightSeekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgressChanged(int start, int over) {
                Brightness =over;
                changeBright();

            }

            @Override
            public void onStop(int start, int over) {

            }
        });
    }

    @Override
    public void bindView(View view) {
        dialogReadSettingBrightLow = view.findViewById(R.id.dialog_read_setting_bright_low);
        dialogReadSettingBrightSeekBar = view.findViewById(R.id.dialog_read_setting_bright_seekBar);
        dialogReadSettingBrightHigh = view.findViewById(R.id.dialog_read_setting_bright_high);
        dialogReadSettingWhiteBg = view.findViewById(R.id.dialog_read_setting_white_bg);
        dialogReadSettingYellowBg = view.findViewById(R.id.dialog_read_setting_yellow_bg);
        dialogReadSettingBlack = view.findViewById(R.id.dialog_read_setting_black);
        dialogReadSettingStyleScrollTitle = view.findViewById(R.id.dialog_read_setting_style_scroll_title);
        dialogReadSettingStyleSimulationLine = view.findViewById(R.id.dialog_read_setting_style_simulation_line);
        dialogReadSettingStyleCover = view.findViewById(R.id.dialog_read_setting_style_cover);
        dialogReadSettingStyleSlide = view.findViewById(R.id.dialog_read_setting_style_slide);
        dialogReadSettingStyleNone = view.findViewById(R.id.dialog_read_setting_style_none);
        // The order must match lineSpacingList, since selectLineSpacing pairs view i with spacing
        // i.
        lineSpacingViews = new ArtFontsTextView[]{view.findViewById(R.id.dialog_read_setting_line_small),
                view.findViewById(R.id.dialog_read_setting_line_normal),
                view.findViewById(R.id.dialog_read_setting_line_large)};
        dialogReadSettingLayout=view.findViewById(R.id.dialog_read_setting_layout);

        dialogReadSettingFontLayout = view.findViewById(R.id.dialog_read_setting_font_layout);
        dialogReadSettingFontSubtract = view.findViewById(R.id.dialog_read_setting_font_subtract);
        dialogReadSettingFontText = view.findViewById(R.id.dialog_read_setting_font_text);
        dialogReadSettingFontAdd = view.findViewById(R.id.dialog_read_setting_font_add);

        // Uses the same black shape that markChoice gives an unselected button.
        dialogReadSettingFontLayout.setBackground(MyShape.setMyShape(activity, 22, Color.BLACK));
        // Auto-read is started from here, with the reader's progress bar handed in by setProgressBar.
        view.findViewById(R.id.dialog_read_setting_auto).setOnClickListener(v -> startAutoRead());

        // These ids are routed to onClick(int) by the base class; the auto-read button is wired
        // separately above.
        setOnClickListener(new int[]{R.id.dialog_read_setting_bright_low,
                R.id.dialog_read_setting_bright_high,
                R.id.dialog_read_setting_font_subtract,
                R.id.dialog_read_setting_font_add,
                R.id.dialog_read_setting_white_bg,
                R.id.dialog_read_setting_yellow_bg,
                R.id.dialog_read_setting_black,
                R.id.dialog_read_setting_style_scroll_title,
                R.id.dialog_read_setting_style_simulation_line,
                R.id.dialog_read_setting_style_cover,
                R.id.dialog_read_setting_style_slide,
                R.id.dialog_read_setting_style_none,
                R.id.dialog_read_setting_line_small,
                R.id.dialog_read_setting_line_normal,
                R.id.dialog_read_setting_line_large});
    }

    /**
     * Font size in the units stored by config.setTextSize, before dpToPx conversion; the buttons
     * change it in steps of 2.
     */
    private int currentFontSize = 0;
    /**
     * Only updates the number shown; saving and applying happen in setFontSize.
     */
    private void judgeFontSize(int size){

        dialogReadSettingFontText.setText(""+size);
    }

    private ArtFontsTextView dialogReadSettingStyleScrollTitle;
    private ArtFontsTextView dialogReadSettingStyleSimulationLine;
    private ArtFontsTextView dialogReadSettingStyleCover;
    private ArtFontsTextView dialogReadSettingStyleSlide;
    private ArtFontsTextView dialogReadSettingStyleNone;
    // Line spacing choices, multiplying PageLoader's paragraph and line gaps; 1.0 is the default.
    private final float[] lineSpacingList = {0.6f, ReadSettingManager.DEFAULT_LINE_SPACING, 1.6f};
    private ArtFontsTextView[] lineSpacingViews;
    private ArtFontsTextView dialogReadSettingFontText;
    /**
     * Both bounds are set in initView to 16 and 36. Starting from an even size in range, the value
     * stays in range: 34 plus one click gives 36, and a further click is ignored.
     */
    private int FONT_SIZE_MIN;
    private int FONT_SIZE_MAX;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        FONT_SIZE_MIN = 16;
        FONT_SIZE_MAX = 36;
        // The config and the activity's PageLoader must be read before any handler runs, since
        // every change writes to both.
        config = ReadSettingManager.getInstance();
        pageStyle = config.getPageStyle();
        mPageLoader = mContext.mPageLoader;
        initListener();

        ViewGroup.LayoutParams lp = dialogReadSettingLayout.getLayoutParams();
        // Stretches the panel to the full screen width.
        lp.width = ScreenSizeUtils.getInstance(mContext).getScreenWidth();
        dialogReadSettingLayout.setLayoutParams(lp);

        setSeekBarColor();

        // The assignment initialises the Brightness field and also moves the seek bar to the
        // stored value.
        setBrightness(Brightness = config.getBrightness());

        currentFontSize = config.getRealTextSize();
        judgeFontSize(currentFontSize);

        // The field is set here so that later setPageMode calls compare against the real current
        // mode, not null.
        selectPageMode(pageMode = config.getPageMode());
        // true means only the stored spacing's button is highlighted; nothing is saved or
        // reapplied while opening.
        selectLineSpacing(config.getLineSpacingMode(), true);
        initPageStyleColor();
    }

    /**
     * First draws all three swatches as plain ovals in their style's background colour, then
     * redraws the current style's swatch with a 2-wide main_color outline. A style with no swatch
     * here, such as BG_1, leaves all three plain.
     */
    private void initPageStyleColor() {
        dialogReadSettingWhiteBg.setBackground(MyShape.setMyShapeOVAL(ContextCompat.getColor(activity, PageStyle.BG_WHITE.getBgColor())));
        dialogReadSettingYellowBg.setBackground(MyShape.setMyShapeOVAL(ContextCompat.getColor(activity, PageStyle.BG_YELLOW.getBgColor())));
        dialogReadSettingBlack.setBackground(MyShape.setMyShapeOVAL(ContextCompat.getColor(activity, PageStyle.BG_BLACK.getBgColor())));

        if (pageStyle == PageStyle.BG_WHITE) {
            dialogReadSettingWhiteBg.setBackground(MyShape.setMyShapeOVALStroke(activity,2, ContextCompat.getColor(activity, pageStyle.getBgColor()), ContextCompat.getColor(activity, R.color.main_color)));
        } else if (pageStyle == PageStyle.BG_YELLOW) {
            dialogReadSettingYellowBg.setBackground(MyShape.setMyShapeOVALStroke(activity,2, ContextCompat.getColor(activity, pageStyle.getBgColor()), ContextCompat.getColor(activity,R.color.main_color)));
        } else if (pageStyle == PageStyle.BG_BLACK) {
            dialogReadSettingBlack.setBackground(MyShape.setMyShapeOVALStroke(activity,2,ContextCompat.getColor(activity, pageStyle.getBgColor()), ContextCompat.getColor(activity,R.color.main_color)));
        }
    }

    private AppCompatImageView dialogReadSettingBrightHigh;
    private AppCompatImageView dialogReadSettingBrightLow;

    private void setSeekBarColor() {
    }

    @Override
    public void onClick(int id) {
        // Clicks act only while Constant.CanOnClick() returns true.
        if (Constant.CanOnClick()) {
            switch (id) {
                case R.id.dialog_read_setting_bright_low:
                    // A step of -10 is applied and then checked; for example, at 5 the value
                    // becomes -5, changeBright rejects it, and it is put back to 5.
                    Brightness -= 10;
                    if (changeBright()) {
                        // Moves the seek bar to the accepted value so both controls agree.
                        setBrightness(Brightness);
                    } else {
                        Brightness += 10;
                    }
                    break;
                case R.id.dialog_read_setting_bright_high:
                    // Same pattern upward: at 250 the value becomes 260, is rejected, and returns
                    // to 250.
                    Brightness += 10;
                    if (changeBright()) {
                        setBrightness(Brightness);
                    } else {
                        Brightness -= 10;
                    }
                    break;
                case R.id.dialog_read_setting_font_subtract:
                    // The check comes before the step, so from 16 the subtract button does
                    // nothing.
                    if (currentFontSize > (FONT_SIZE_MIN)) {
                        currentFontSize -= 2;
                        setFontSize(currentFontSize);
                    }
                    break;
                case R.id.dialog_read_setting_font_add:
                    if (currentFontSize < (FONT_SIZE_MAX)) {
                        currentFontSize += 2;
                        setFontSize(currentFontSize);
                    }
                    break;
                case R.id.dialog_read_setting_white_bg:
                    sePageStyle(PageStyle.BG_WHITE);
                    break;
                case R.id.dialog_read_setting_yellow_bg:
                    sePageStyle(PageStyle.BG_YELLOW);
                    break;
                case R.id.dialog_read_setting_black:
                    sePageStyle(PageStyle.BG_BLACK);
                    break;
                case R.id.dialog_read_setting_style_scroll_title:
                    setPageMode(PageMode.SCROLL);
                    break;
                case R.id.dialog_read_setting_style_simulation_line:
                    setPageMode(PageMode.SIMULATION);
                    break;
                case R.id.dialog_read_setting_style_cover:
                    setPageMode(PageMode.COVER);
                    break;
                case R.id.dialog_read_setting_style_slide:
                    setPageMode(PageMode.SLIDE);
                    break;
                case R.id.dialog_read_setting_style_none:
                    setPageMode(PageMode.NONE);
                    break;
                case R.id.dialog_read_setting_line_small:
                    // Indices 0..2 are the small, normal and large entries, matching the view
                    // order from bindView.
                    selectLineSpacing(lineSpacingList[0], false);
                    break;
                case R.id.dialog_read_setting_line_normal:
                    selectLineSpacing(lineSpacingList[1], false);
                    break;
                case R.id.dialog_read_setting_line_large:
                    selectLineSpacing(lineSpacingList[2], false);
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setFontSize(int font_size) {
        // Saves the size, then applies it in pixels to the paged view and the scroll adapter.
        config.setTextSize(font_size);
        //改变字体大小
        mPageLoader.setTextSize(ScreenUtils.dpToPx(font_size));
        // The size goes in setSize's fourth argument with the others zero; each caller here fills
        // only the slot it changes, and the first argument is true only in scroll mode.
        mContext.scrollUtils.readBookVerAdapter.setSize(pageMode == PageMode.SCROLL,0,0,ScreenUtils.dpToPx(font_size),0);

        judgeFontSize(font_size);
    }

    /**
     * 选中指定的页面样式
     */
    private void sePageStyle(PageStyle pageStyle) {
        // A new style is saved both as the current style and as the last light style, then passed
        // to changeDayOrNight(true), the PageLoader and the scroll adapter with its background and
        // font colours.
        if (this.pageStyle != pageStyle) {
            this.pageStyle = pageStyle;
            //保存配置
            config.setPageStyle(pageStyle);
            config.setLastLightPageStyle(pageStyle);
            mContext.changeDayOrNight(true);
            mPageLoader.setPageStyle(pageStyle);
            mContext.scrollUtils.readBookVerAdapter.setSize(pageMode == PageMode.SCROLL,pageStyle.getBgColor(),pageStyle.getFontColor(),0,0);
        } else {
            // Picking the already selected style reruns those steps only while the activity
            // reports night mode; in day mode it only redraws the swatches.
            if (mContext.isNight) {
                //保存配置
                config.setPageStyle(pageStyle);
                config.setLastLightPageStyle(pageStyle);
                mContext.changeDayOrNight(true);
                mPageLoader.setPageStyle(pageStyle);

                mContext.scrollUtils.readBookVerAdapter.setSize(pageMode == PageMode.SCROLL,pageStyle.getBgColor(),pageStyle.getFontColor(),0,0);
            }
        }
        // Redrawn in every case so the outline follows this.pageStyle.
        initPageStyleColor();

    }

    /**
     * Starts auto-read in the current mode: in scroll mode ScrollUtils' handler scrolls, in the
     * page modes the progress bar fills and then turns the page with its animation.
     */
    private void startAutoRead() {
        AutoProgress autoProgress = AutoProgress.getInstance();
        // The AutoProgress singleton takes its timing from the saved auto-read speed before it
        // starts.
        autoProgress.setTime(config.getAutoSpeed());
        if (pageMode == PageMode.SCROLL) {
            // Scroll mode passes no progress bar or callback; scrolling is driven by the first
            // handler message, sent after ScrollUtils.AutoReadTime.
            autoProgress.start(null, null);
            mContext.scrollUtils.autoHandler.sendEmptyMessageDelayed(0, ScrollUtils.AutoReadTime);
        } else {
            autoProgress.start(auto_read_progress_bar, () -> mContext.mPvPage.autoNextPage());
        }
        MyToast.ToastSuccess(mContext, LanguageUtil.getString(mContext, R.string.ReadActivity_auto_read_open));
        // The dialog closes once auto-read is running; state loss is allowed so the dismiss works
        // even after the state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Call before auto-read starts in a page mode, or that mode has no bar to fill.
     */
    public void setProgressBar(ProgressBar auto_read_progress_bar) {
        this.auto_read_progress_bar = auto_read_progress_bar;
    }
    /**
     * Moves only the seek bar, dropping any fraction; it neither saves nor applies brightness.
     */
    public void setBrightness(float auto_read_progress_bar) {
        dialogReadSettingBrightSeekBar.setProgress((int) auto_read_progress_bar);
    }

    public boolean changeBright() {
        // Accepts 0..255 inclusive: 255 is applied, 256 is refused and leaves the config and the
        // screen unchanged.
        if (Brightness >= 0 && Brightness <= 255) {

            config.setBrightness(Brightness);
            // Setting a brightness also clears night mode in the saved config before the window
            // brightness is changed.
            config.setNightMode(false);
            BrightnessUtil.setBrightness(mContext, Brightness);
            return true;
        }
        return false;
    }

    /**
     * The matching choice is outlined either way. When ways is true, only the field and the
     * outline are updated. Nothing is saved or applied to the pages.
     */
    private void selectLineSpacing(float MarginMode, boolean ways) {
        this.MarginMode = MarginMode;
        for (int i = 0; i < lineSpacingList.length; i++) {
            // Uses exact float equality, so a stored value that matches none of the three entries
            // leaves every spacing button plain.
            markChoice(lineSpacingViews[i], lineSpacingList[i] == MarginMode);
        }
        if (!ways) {
            // Saved, applied to the paged view, and passed to the scroll adapter in setSize's last
            // argument.
            config.setLineSpacingMode(MarginMode);
            mPageLoader.setLineSpacingMode(MarginMode);
            mContext.scrollUtils.readBookVerAdapter.setSize(pageMode == PageMode.SCROLL,0,0,0,MarginMode);
        }
    }
    /**
     * All mode buttons are first reset to black with white text, so exactly the current mode's
     * button ends up highlighted.
     */
    private void selectPageMode(PageMode mode) {
        dialogReadSettingStyleSimulationLine.setBackground(MyShape.setMyShape(activity, 22, Color.BLACK));
        dialogReadSettingStyleScrollTitle.setBackground(MyShape.setMyShape(activity, 22, Color.BLACK));
        dialogReadSettingStyleSimulationLine.setTextColor(Color.WHITE);
        dialogReadSettingStyleScrollTitle.setTextColor(Color.WHITE);
        markChoice(dialogReadSettingStyleCover, mode == PageMode.COVER);
        markChoice(dialogReadSettingStyleSlide, mode == PageMode.SLIDE);
        markChoice(dialogReadSettingStyleNone, mode == PageMode.NONE);
        // Simulation and scroll get the same outlined or plain look as markChoice, set inline
        // after the reset above.
        if (mode == PageMode.SIMULATION) {
            dialogReadSettingStyleSimulationLine.setBackground(MyShape.setMyshapeStroke(activity, 22, 2,ContextCompat.getColor(activity, R.color.main_color), Color.BLACK));
            dialogReadSettingStyleSimulationLine.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        } else if (mode == PageMode.SCROLL) {
            dialogReadSettingStyleScrollTitle.setBackground(MyShape.setMyshapeStroke(activity, 22, 2,ContextCompat.getColor(activity, R.color.main_color), Color.BLACK));
            dialogReadSettingStyleScrollTitle.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        }
    }

    /**
     * A choice button: outlined in the main colour when on, plain black with white text when off.
     */
    private void markChoice(ArtFontsTextView view, boolean on) {
        view.setBackground(on ? MyShape.setMyshapeStroke(activity, 22, 2, ContextCompat.getColor(activity, R.color.main_color), Color.BLACK) : MyShape.setMyShape(activity, 22, Color.BLACK));
        view.setTextColor(on ? ContextCompat.getColor(activity, R.color.main_color) : Color.WHITE);
    }
    public void setPageMode(PageMode pageMode){
        // Choosing the current mode again does nothing.
        if (pageMode != this.pageMode) {
            selectPageMode(pageMode);
            config.setPageMode(pageMode);
            // The activity keeps its own copy of the chosen mode.
            mContext.initPageMode =pageMode;
            if (pageMode == PageMode.SCROLL){
                // Entering scroll mode hides the paged view, shows the scroll list and starts it
                // from the chapter the PageLoader is on.
                mContext.pageViewLayout.setVisibility(View.INVISIBLE);
                mContext.scrollUtils.refreshLayout.setVisibility(View.VISIBLE);
                mContext.scrollUtils.readBookVerAdapter.currentBookChapter = mPageLoader.bookChapter;
                mContext.scrollUtils.startScrollPageMode(mPageLoader.bookChapter,false,true,true);
            } else{
                // Leaving scroll mode swaps visibility back; moving between page modes leaves it
                // alone.
                if (this.pageMode == PageMode.SCROLL){
                    mContext.scrollUtils.refreshLayout.setVisibility(View.INVISIBLE);
                    mContext.pageViewLayout.setVisibility(View.VISIBLE);
                }
                // The PageLoader gets the new mode, the old one, and the chapter the scroll
                // adapter last held.
                mPageLoader.setPageMode(pageMode,this.pageMode, mContext.scrollUtils.readBookVerAdapter.currentBookChapter);
            }
            // Updated last because the branch above reads the old mode from this field.
            this.pageMode = pageMode;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the base onStart, sets the dialog's dim amount to 0.
        UIUtils.INSTANCE.setDialogDimAmount(getDialog(),0f);
    }

}
