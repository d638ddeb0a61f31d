/*
 * Collects app-wide values and small lookups: a click debounce, cached screen measurements,
 * feature switches read from shared preferences, the API base address chosen from resources, and
 * integer codes for reader page styles and account prompts. The public static fields are mutable
 * and shared by every caller. Both caches use 0 to mean not yet computed. Methods that read
 * BWNApplication.applicationContext need it set first.
 */
package com.elvivia.reader.constant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.gyf.immersionbar.ImmersionBar;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.utils.SharedUtils;

public class Constant {

    public static final String AUTOBUY = "AUTOBUY";

    public static final int BOOK_CONSTANT=1;

    public static long OnClickTime;
    /**
     * Debounces taps with a single shared timestamp. At 1000 ms with OnClickTime 0 it returns true
     * and stores 1000; at 1300 it returns false without updating; at 1400 the 400 ms gap is met
     * and it returns true. A tap on any control counts against every other control.
     */
    public static boolean CanOnClick(){
        long timenow = System.currentTimeMillis();
        if(timenow-OnClickTime>=AgainTime){
            OnClickTime = timenow;
            return true;
        }
        return false;
    }

    public static final long AgainTime =  400;


    public static int USER_BALANCE = 0; //用户金币数量 不要
    public static boolean USER_IS_VIP = false;//用户是否是vip 不要

    public static int MESSAGE_NUM = 0; //用户未读数量 不要
    public static boolean LordNext = true;   //是否加载下一页  continued 章节 false 已经全部更新完毕
    public static int MAXheigth;

    public static int getMAXheigth(){
        // 0 means unset, so if ImageUtil returns 0 the value is queried again on every call.
        if(MAXheigth == 0){
            MAXheigth = ImageUtil.getOpenglRenderLimitValue();
        }
        return MAXheigth;
    }

    public static boolean isDebug(){
        BWNApplication myApplication = BWNApplication.applicationContext;
        return myApplication.getMyResources().getBoolean(R.bool.isDebug);

    }
    /**
     * Page style codes run from 1 to 8 and reuse the same numbers as the MINE_ codes below, so a
     * bare int cannot show which set it belongs to.
     */
    public final static int PAGE_STYLE_FIRST_PAGE = 1 ;//第一页 + 是否是默认情况
    public final static int PAGE_STYLE_AUTHOR_PAGE = 2 ;//作者在说话！
    public final static int PAGE_STYLE_AD_PAGE = 3 ;//广告搬运
    public final static int PAGE_STYLE_EMPTY = 4 ;//这一页空了，等待作者更新
    public final static int PAGE_STYLE_LOADING = 5 ;//正在加载


    public final static int PAGE_STYLE_RECHARGE = 6 ;//不阅读直接购买
    public final static int PAGE_STYLE_BUTTON = 7 ;//小说快看 开始阅读
    public final static int PAGE_STYLE_AGAINTRY = 8 ;//再试一次


    public final static int MINE_LOGIN = 1 ;//登录失效  登录
    public final static int MINE_PAY = 2 ;//会员到期  查看vip
    public final static int MINE_TASK = 3 ;//余额不足  今日任务



    public static String getBaseUrl(){
        BWNApplication myApplication = BWNApplication.applicationContext;
        Resources resources = myApplication.getMyResources();
        int url_id = resources.getInteger(R.integer.apiEnvironment);

        int url = R.string.apiUrl_dev;
        // Only apiEnvironment 1 selects apiUrl; 0 or any other value falls back to apiUrl_dev.
        // getBaseUrl1 below ignores this setting.
        if(url_id ==1){
            url = R.string.apiUrl;
        }
        return resources.getString(url);
    }

    public static String getBaseUrl1(){
        BWNApplication myApplication = BWNApplication.applicationContext;
        Resources resources = myApplication.getMyResources();
        return resources.getString(R.string.apiUrl);
    }



    public static boolean USE_VIP(){
        return  SharedUtils.getBoolean(BWNApplication.applicationContext, "USE_VIP", true);
    }



    public static boolean isHasAd(Context activity){
        return true;
    }

    public static boolean UseLoginEmail(Context activity){
        return  SharedUtils.getBoolean(activity, "UseLoginEmail", true);
    }
    public static boolean getIsReadBottomAd(Context activity){
        if(USER_IS_VIP) return false;
        return SharedUtils.getBoolean(activity, "USE_AD_READBUTTOM", false);
    }


    public static int getReadAdCenterPage(Context activity){
        return SharedUtils.getInt(activity, "USE_AD_READCENDET_PAGE", 5);
    }



    /**
     * VIP status is checked first. Then a page interval of 0 or less disables the ad even when the
     * stored flag is true.
     */
    public static boolean getIsReadCenterAd(Context activity){
        if(USER_IS_VIP) return false;
        if(getReadAdCenterPage(activity)<=0) return false;
        return SharedUtils.getBoolean(activity, "USE_AD_READCENDET", false);
    }

    public static int getReadBottomHeight(Context activity){
        return ImageUtil.dp2px(activity,60);
    }

    public static boolean USE_PAY = true;
    public static boolean isUseFacebook(Context activity) {
        return true;
    }

    public static boolean isUseShare(Context activity) {
        return isUseFacebook(activity);
    }
    public static int NotchHeight = 0 ;
    public static int GETNotchHeight(Activity activity) {
        // Tries the ImmersionBar notch or status bar height first, then the system
        // status_bar_height dimension, then the dp_30 resource. Once the result is non-zero it is
        // kept for later calls.
        if (NotchHeight == 0){
            if (ImmersionBar.hasNotchScreen(activity)) {
                NotchHeight = ImmersionBar.getNotchHeight(activity);
            }else{
                NotchHeight = ImmersionBar.getStatusBarHeight(activity);
            }
            if(NotchHeight == 0){
                NotchHeight = getStatusBarHeight(activity);
            }

            if(NotchHeight == 0){
                NotchHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dp_30);
            }
        }
        return NotchHeight;
    }
    //通过系统资源获取状态栏的高度
    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // getIdentifier returns 0 when no such resource exists, hence the check for a value above
        // 0 before reading it.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId>0){
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @SuppressLint("SimpleDateFormat")
    public static boolean getCheck_status(Context context) {
        // Only a stored 1 counts; a missing key reads as -1 and gives false.
        return SharedUtils.getInt(context, "Check_status", -1) == 1;
    }





}
