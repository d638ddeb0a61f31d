/*
 * Keeps three lists in step (the tab's fragment, its RadioGroup button id and its page name for
 * reporting), so one index picks all three and equals the pager position. The constructor fills
 * them, gives the fragments to the pager and sends each radio check to IntentFragment through the
 * button id's index. IntentFragment tells the old tab it is hidden, jumps the pager, tells the new
 * tab it is shown and reports the page enter. A static reference to the mine fragment lets
 * refreshDiamond and refreshVIP reload it without holding this object.
 */
package com.elvivia.reader.other.uiUtils;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.fragment.MainFragment;
import com.elvivia.reader.book.fragment.VipStoreFragment;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.SharedPUtil;
import com.elvivia.reader.constant.Api;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.adapter.ViewPage2Adapter;
import com.elvivia.reader.other.fragment.MineFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the main screen's tabs (bookshelf, store, the VIP store when the server opened it, mine)
 * into the ViewPager2 and switches them from the bottom RadioGroup.
 */
public class MainFragmentTabUtils {
    // Static so that a finished purchase (GoPay) can refresh the mine tab of the running screen.
    private static MineFragment mineFragment;

    private final MainActivity activity;
    private final ViewPager2 viewPager;
    /**
     * Filled only by addTab, always together, so index i in each list belongs to the same tab.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<Integer> tabIds = new ArrayList<>();
    private final List<String> pageNames = new ArrayList<>();
    /**
     * Index of the shown tab; it starts at 0, the bookshelf, which is the button the constructor
     * checks.
     */
    private int current;

    public MainFragmentTabUtils(MainActivity activity, ViewPager2 viewPager, RadioGroup radioGroup) {
        this.activity = activity;
        this.viewPager = viewPager;
        // Reassigned on every construction, so the static refresh methods reach the newest
        // screen's mine fragment.
        mineFragment = new MineFragment();
        addTab(new MainFragment(0), R.id.activity_main_Bookshelf, "mybooks_reading");
        addTab(new MainFragment(1), R.id.activity_main_Bookstore, "store");
        // The VIP tab is added only when open, which shifts the mine tab from index 2 to 3; the
        // listener looks tabs up by button id, so it works either way.
        boolean vipStoreOpen = SharedPUtil.INSTANCE.getVipStoreStatus();
        activity.mMainVipStoreView.setVisibility(vipStoreOpen ? View.VISIBLE : View.GONE);
        if (vipStoreOpen) {
            addTab(new VipStoreFragment(), R.id.activity_main_vip_store, "vip_stories");
        }
        addTab(mineFragment, R.id.activity_main_mine, "profile_main");
        // With swiping off, tabs change only through the RadioGroup.
        viewPager.setUserInputEnabled(false);
        // The limit equals the tab count, so pages on either side of any tab stay created instead
        // of being rebuilt on a switch.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ViewPage2Adapter(fragmentList, activity));
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A button id that is not a tab, such as the VIP button while that tab is closed,
            // gives -1 and is ignored.
            int index = tabIds.indexOf(checkedId);
            if (index >= 0) {
                IntentFragment(index);
            }
        });
        // Checked after the listener is set, so when this changes the selection the first tab goes
        // through IntentFragment(0).
        radioGroup.check(R.id.activity_main_Bookshelf);
        refreshMESSAGE_NUM();
    }

    private void addTab(Fragment fragment, int tabId, String pageName) {
        fragmentList.add(fragment);
        tabIds.add(tabId);
        pageNames.add(pageName);
    }

    public void IntentFragment(int index) {
        // Indexes past the last tab are ignored; with the VIP tab closed there are three tabs, so
        // 3 returns here.
        if (index >= fragmentList.size()) {
            return;
        }
        // The old tab is hidden before current moves, because current is the only record of which
        // tab was shown.
        setVisible(current, false);
        current = index;
        viewPager.setCurrentItem(index, false);
        setVisible(index, true);
        reportEnter();
    }

    private void setVisible(int index, boolean visible) {
        Fragment fragment = fragmentList.get(index);
        // Fragments not yet attached, or not BaseFragment, get no visibility callback.
        if (fragment.isAdded() && fragment instanceof BaseFragment) {
            ((BaseFragment<?>) fragment).onVisible(visible);
        }
    }

    public void onRestart() {
        setVisible(current, true);
    }

    public void reportEnter() {
        ReportManage manage = ReportManage.Companion.getInstance();
        String prePageName = manage.getPageName();
        String pageName = pageNames.get(current);
        // Selecting the page that was last reported sends no second enter report.
        if (pageName.equals(prePageName)) {
            return;
        }
        manage.setSceneName("main_scene");
        // The previous page name becomes prePageName before the new name is stored; a null
        // previous name is sent as an empty string.
        manage.setPrePageName(prePageName);
        manage.setPageName(pageName);
        manage.reportEnterPage("main_scene", pageName, prePageName == null ? "" : prePageName);
    }

    public void onThemeChanged() {
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded() && fragment instanceof BaseFragment) {
                ((BaseFragment<?>) fragment).onThemeChanged();
            }
        }
    }

    /**
     * Shows the unread message count on the mine tab's badge; it is hidden at zero.
     */
    public void refreshMESSAGE_NUM() {
        // The request is asynchronous; the badge changes only in onResponse, and errors leave it
        // as it was.
        HttpUtils.getInstance().sendRequestRequestParams(activity, Api.USER_MESSAGE_NUM,
                new ReaderParams(activity).generateParamsJson(), new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing field gives 0, which hides the badge; 150 shows as 99+.
                            int num = new JSONObject(response).optInt("unread_num");
                            activity.activityMainMineMessage1.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                            activity.activityMainMineMessage1.setText(num > 99 ? "99+" : String.valueOf(num));
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    /**
     * The coin balance and the VIP state both come with the mine tab's /user/index data.
     */
    public static void refreshDiamond() {
        // The field is null before any constructor has run; a fragment that is not attached is not
        // reloaded.
        if (mineFragment != null && mineFragment.isAdded()) {
            mineFragment.initData();
        }
    }

    public static void refreshVIP() {
        refreshDiamond();
    }
}
