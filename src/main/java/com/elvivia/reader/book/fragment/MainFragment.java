/*
 * Shows a tabbed pager in one of two modes chosen by pageType: 0 builds a book shelf with two
 * fixed tabs, and any other value builds a store whose tabs come from a channel list. For the
 * store, initData asks for the channels only when pageType is 1, and initInfo parses the JSON,
 * rebuilds the tab lists and calls startViewPageAdapter. fragmentList, stringList and
 * artFontsTextViews are kept index-aligned, and currentPagePosition records which tab is styled as
 * selected. The page-change callback and theme changes use that index to restyle tabs. Event bus
 * handlers jump to the second shelf tab, or hide the top bar while the shelf is being edited.
 */
package com.elvivia.reader.book.fragment;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.activity.SearchActivity;
import com.elvivia.reader.book.dialog.ShelfMenuDialog;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.ShelfDeleteRefresh;
import com.elvivia.reader.eventbus.SkipTypeInto;
import com.elvivia.reader.model.StoreChannelBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.MainHttpTask;
import com.elvivia.reader.other.activity.TaskCenterActivity;
import com.elvivia.reader.other.adapter.ViewPage2Adapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.smart.SmartTabLayout;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class MainFragment extends BaseFragment {

    /**
     * Tab pages in tab order; index i here matches index i in stringList and in artFontsTextViews.
     */
    public final List<Fragment> fragmentList = new ArrayList<>();
    public final List<String> stringList = new ArrayList<>();
    /**
     * 0 means shelf mode; any other value means store mode.
     */
    public int pageType;

    public View public_main_top_select_layout, selectLay;
    public ViewPager2 viewPager;
    public LinearLayout noResultLayout;
    public TextView noResultTry;

    public View topSelectSearchLayout;
    public RelativeLayout tabSearchLayout;
    public SmartTabLayout smartTabLayout;
    public LinearLayout topShelfLayout;
    public ImageView fragment_shelf_welfare, fragment_shelf_set, fragment_shelf_his, publicMainTopSelectWelfare;

    /**
     * Tab count from the last adapter setup, also used as the offscreen limit so every page stays
     * created.
     */
    public int pageSize;

    /**
     * Index of the tab currently styled as selected; the page callback needs it to unstyle the old
     * tab.
     */
    public int currentPagePosition;

    /**
     * Last parsed channel response; a null result or an empty list shows the no-result panel
     * instead of tabs.
     */
    public StoreChannelBean storeChannelBean;

    /**
     * Leaves pageType at 0, so an instance made this way runs in shelf mode.
     */
    public MainFragment() {
    }

    public MainFragment(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_public_main;
    }

    @Override
    public void initView() {
        // Relies on the views found in bindView, so bindView must already have run.
        if (pageType == 0)
            setBookShelf();
        else
            setBookStore();
        initListener();
    }

    @Override
    public void bindView(View view) {
        layout.setPadding(0, topOffset, 0, 0);

        public_main_top_select_layout = view.findViewById(R.id.public_main_top_select_layout);
        selectLay = view.findViewById(R.id.public_main_top_select_lay);
        viewPager = view.findViewById(R.id.fragment_pubic_main_ViewPager);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
        noResultTry = view.findViewById(R.id.fragment_option_noresult_try);

        topSelectSearchLayout = view.findViewById(R.id.public_main_top_select_search_layout);
        tabSearchLayout = view.findViewById(R.id.public_main_top_select_search);
        smartTabLayout = view.findViewById(R.id.public_main_top_select_tab);

        topShelfLayout = view.findViewById(R.id.public_main_top_select_shelf_layout);
        fragment_shelf_welfare = view.findViewById(R.id.fragment_shelf_welfare);
        fragment_shelf_set = view.findViewById(R.id.fragment_shelf_set);
        fragment_shelf_his = view.findViewById(R.id.fragment_shelf_his);

        publicMainTopSelectWelfare = view.findViewById(R.id.public_main_top_select_welfare);

        setOnClickListener(new View[]{fragment_shelf_his, fragment_shelf_set, fragment_shelf_welfare,
                mView.findViewById(R.id.public_main_top_select_search), view.findViewById(R.id.fragment_option_noresult_try),
                    publicMainTopSelectWelfare});
    }

    @Override
    public void onClick(int id) {
        if (Constant.CanOnClick()) {
            if (pageType == 0) {
                switch (id) {
                    case R.id.fragment_shelf_welfare:
                        IntentUtils.StartActivity(activity, TaskCenterActivity.class);
                        break;
                    case R.id.fragment_shelf_set:
                        // Tells the menu dialog whether the second tab (index 1) is the current
                        // one.
                        new ShelfMenuDialog(activity, currentPagePosition == 1).showAllowingStateLoss();
                        break;
                    case R.id.fragment_shelf_his:
                        IntentUtils.StartActivity(activity, SearchActivity.class);
                        break;
                }
            } else {
                if (id == R.id.public_main_top_select_search) {
                    IntentUtils.StartActivity(activity, SearchActivity.class);
                } else if (id == R.id.public_main_top_select_welfare ) {
                    IntentUtils.StartActivity(activity, TaskCenterActivity.class);
                } else if (id == R.id.fragment_option_noresult_try) {
                    // The retry button repeats the channel request.
                    initData();
                }
            }
        }
    }

    @Override
    public void initData() {
        // Only pageType 1 fetches channels; the result is handled through mainHttpTask.
        if (pageType == 1)
            MainHttpTask.request(activity, "/book/channels", "storeChannel", mainHttpTask);
    }

    @Override
    public void initInfo(String info) {
        // Hidden first so that a successful reload clears the panel left by an earlier failed
        // load.
        noResultLayout.setVisibility(View.GONE);
        storeChannelBean = HttpUtils.getGson().fromJson(info, StoreChannelBean.class);
        // On a null or empty result, the earlier tabs and fragments are left as they were.
        if (storeChannelBean == null || storeChannelBean.list.isEmpty()) {
            noResultLayout.setVisibility(View.VISIBLE);
            return;
        }

        // All three lists are cleared together to stay aligned, and the position resets because
        // startViewPageAdapter marks tab 0 as selected.
        stringList.clear();
        fragmentList.clear();
        artFontsTextViews.clear();
        currentPagePosition = 0;

        // Starts at -1 so that ++page gives 0, 1, 2 for three channels, matching each fragment's
        // tab index.
        int page = -1;

        for (StoreChannelBean.ChannelBean channelBean : storeChannelBean.list) {
            stringList.add(channelBean.channel_name);
            fragmentList.add(new BookStoreFragment(flag, channelBean, ++page));
        }

        startViewPageAdapter();
    }

    private void startViewPageAdapter() {

        pageSize = fragmentList.size();
        viewPager.setAdapter(new ViewPage2Adapter(fragmentList, stringList, this));

        // Runs after setAdapter so the tab strip builds one tab per page; getTabAt below depends
        // on those tabs.
        smartTabLayout.setViewPager(viewPager);
        // pageSize is at least 1 here: the shelf always adds two pages, and an empty channel list
        // returns earlier.
        viewPager.setOffscreenPageLimit(pageSize);

        for (int i = 0; i < pageSize; i++) {
            ArtFontsTextView v = smartTabLayout.getTabAt(i).findViewById(R.id.item_tab_layout_text);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();

            // The first tab gets 15 * S1 on the left, the middle tabs 20 (shelf) or 15 (store),
            // and the last one also 15 * S1 on the right; each value is truncated to int.
            if (i == 0) {
                layoutParams.leftMargin = (int) (15 * S1);
                layoutParams.rightMargin= 0;
            } else if (i == pageSize - 1) {
                // With a single tab the i == 0 branch wins, so it gets only the 15 * S1 left
                // margin and no right margin.
                layoutParams.leftMargin = (int) ((pageType == 0 ? 20 : 15)* S1);
                layoutParams.rightMargin = (int) (15 * S1);
            } else {
                layoutParams.leftMargin = (int) ((pageType == 0 ? 20 : 15) * S1);
                layoutParams.rightMargin = 0;
            }
            // Added in tab order, so list index i is the text view of tab i.
            artFontsTextViews.add(v);
            // Only tab 0 starts selected, matching currentPagePosition being 0.
            setSelect(i == 0, v);

        }

        // With one tab or none, the tab strip is hidden and swiping is turned off.
        if (pageSize <= 1) {
            selectLay.setVisibility(View.GONE);
            viewPager.setUserInputEnabled(false);
        } else {
            selectLay.setVisibility(View.VISIBLE);
            viewPager.setUserInputEnabled(true);
        }
    }

    /**
     * Selected tabs use 18dp text, and unselected ones 16dp in shelf mode or 14dp in store mode.
     * In shelf mode the bold and medium font styles are also switched, while store mode changes
     * only colour and size.
     */
    public void setSelect(boolean b, ArtFontsTextView v) {
        if (b) {
            v.setTextColor(pageType == 0 ? ColorsUtil.getFontWhiteOrBlackColor(activity) : ContextCompat.getColor(activity, R.color.main_color));
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            if (pageType == 0)
                v.setFontStyle("Sofia Pro-Bold");
        } else {
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageType == 0 ? 16 : 14);
            v.setTextColor(pageType == 0 ? ContextCompat.getColor(activity, R.color.C889099) : ColorsUtil.getFontWhiteOrBlackColor(activity));
            if (pageType == 0)
                v.setFontStyle("Sofia Pro-Medium");
        }
    }

    public void initListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Nothing to switch when the first page is reported as selected again
                if (currentPagePosition == 0 && position == 0) return;
                // The new tab is styled first and the previous one reset. The index is then
                // updated so the next change knows which tab to reset, and the newly shown page is
                // told it is visible.
                setSelect(true, artFontsTextViews.get(position));
                setSelect(false, artFontsTextViews.get(currentPagePosition));
                currentPagePosition = position;
                ((BaseFragment) fragmentList.get(currentPagePosition)).onVisible(true);
            }
        });
    }

    /**
     * Hides the search bar and gives the tab strip a 115dp right margin. The two fixed pages are
     * then built at once, without any request.
     */
    public void setBookShelf() {
        topSelectSearchLayout.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams)smartTabLayout.getLayoutParams()).rightMargin = ImageUtil.dp2px(activity, 115);
        setFragmentType();
        startViewPageAdapter();
    }

    /**
     * Only styles the search box and retry button; store tabs appear later, when initInfo receives
     * channels.
     */
    public void setBookStore() {
        tabSearchLayout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 22), ColorsUtil.getSearchBgColor(activity)));
        noResultTry.setVisibility(View.VISIBLE);
        noResultTry.setText(LanguageUtil.getString(activity, R.string.app_try));
        noResultTry.setBackground(MyShape.setMyshapeStroke(activity, ImageUtil.dp2px(activity, 20), 1,
                ContextCompat.getColor(activity, R.color.main_color)));
    }

    @Override
    public void onThemeChanged() {
        // Takes the activity again before any theme colours are read from it.
        activity = getActivity();
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        noResultLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        noResultTry.setBackground(MyShape.setMyshapeStroke(activity, ImageUtil.dp2px(activity, 20), 1,
                ContextCompat.getColor(activity, R.color.main_color)));

        // Restyles every tab so only the one at currentPagePosition keeps the selected look.
        for (int i = 0; i < fragmentList.size(); i++) setSelect(currentPagePosition == i, artFontsTextViews.get(i));

        if (pageType == 0) {
            ColorsUtil.setTintColor(fragment_shelf_set, ColorsUtil.getFontWhiteOrBlackColor(activity));
            ColorsUtil.setTintColor(fragment_shelf_his, ColorsUtil.getFontWhiteOrBlackColor(activity));
        } else
            tabSearchLayout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 20), ColorsUtil.getSearchBgColor(activity)));
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        // flag is set to true on every call, whether the fragment is shown or hidden.
        flag = true;
        if (isVisible) {
            // The bounds check covers an empty pager and a position past the end of the lists.
            if (!fragmentList.isEmpty() && currentPagePosition < fragmentList.size())
                ((BaseFragment) fragmentList.get(currentPagePosition)).onVisible(true);
        }
    }

    /**
     * In shelf mode, returns a name for the current tab, index 0 or 1; every other case returns an
     * empty string.
     */
    public String getPageName() {

        if (pageType == 0) {

            // viewPager stays null until bindView has run.
            if (viewPager == null)
                return "";

            if (viewPager.getCurrentItem() == 0)
                return "mybooks_reading";
            else if (viewPager.getCurrentItem() == 1)
                return "mybooks_viewed";
        }

        return "";
    }

    /**
     * Appends the tabs in a fixed order, Reading at index 0 and Viewed at index 1; getPageName,
     * ToStore and the menu dialog depend on that order.
     */
    public void setFragmentType() {
        topShelfLayout.setVisibility(View.VISIBLE);

        stringList.add(LanguageUtil.getString(activity, R.string.Reading));
        fragmentList.add(new BookShelfFragment());

        stringList.add(LanguageUtil.getString(activity, R.string.Viewed));
        fragmentList.add(new BookViewedFragment());
    }

    /**
     * In shelf mode, a skip_type of 26 switches to the second tab without animation, unless it is
     * already current. The switch goes through onPageSelected, which restyles the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(SkipTypeInto skipTypeInto) {
        if (pageType == 0 && skipTypeInto.skip_type == 26 && currentPagePosition != 1)
            viewPager.setCurrentItem(1, false);
    }

    /**
     * Text views of the tabs, filled in startViewPageAdapter and cleared only in initInfo.
     */
    public List<ArtFontsTextView> artFontsTextViews = new ArrayList<>();

    /**
     * Applies only in shelf mode. Entering edit mode hides the top bar and locks swiping, so the
     * tab cannot change during editing, and leaving edit mode restores both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(ShelfDeleteRefresh delete) {
        if (pageType == 0) {
            if (delete.isEditStatus) {
                viewPager.setUserInputEnabled(false);
                public_main_top_select_layout.setVisibility(View.GONE);
            } else {
                viewPager.setUserInputEnabled(true);
                public_main_top_select_layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
