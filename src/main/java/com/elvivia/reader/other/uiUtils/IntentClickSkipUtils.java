/*
 * Turns a numeric action code from a banner, push or menu item into navigation. BannerPushSkip
 * either returns an Intent for the caller to start, or performs the action in place and returns
 * null, so callers must check for null before starting anything. In-place actions include opening
 * a web page, posting an EventBus event, showing a dialog or sending a request. The
 * profile-editing actions read the static userInfoSkipInterface, which must be set beforehand and
 * receives each edited value through handleOver. The private helpers show bottom menus or an edit
 * dialog, or call the coin endpoint and then reload the task center.
 */
package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.book.activity.BookDownManagerActivity;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.activity.BookListActivity;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.utils.ConvertUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.SkipTypeInto;
import com.elvivia.reader.eventbus.ToStore;
import com.elvivia.reader.model.AppUpdate;
import com.elvivia.reader.model.PayCustomParams;
import com.elvivia.reader.model.UserInfoSkipInterface;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.AboutUsActivity;
import com.elvivia.reader.other.activity.BindPhoneActivity;
import com.elvivia.reader.other.activity.CommentActivity;
import com.elvivia.reader.other.activity.FeedBackPostActivity;
import com.elvivia.reader.other.activity.LoginActivity;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.activity.MessageActivity;
import com.elvivia.reader.other.activity.MonthCardInfoActivity;
import com.elvivia.reader.other.activity.MyWalletActivity;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.activity.SettingActivity;
import com.elvivia.reader.other.activity.TaskCenterActivity;
import com.elvivia.reader.other.activity.UserInfoActivity;
import com.elvivia.reader.other.activity.UserOutActivity;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.activity.WebViewActivity;
import com.elvivia.reader.other.adapter.TaskCenterAdapter;
import com.elvivia.reader.other.dialog.BottomMenuDialog;
import com.elvivia.reader.other.dialog.SetCodeDialog;
import com.elvivia.reader.other.link.FbUtils;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.RegularUtlis;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.ShareDialogUtils;
import com.elvivia.reader.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

public class IntentClickSkipUtils {
    /**
     * Shared receiver for profile edits, read by the Google, Facebook, nickname, pen name and
     * gender actions. It must be assigned before any of them is dispatched, and the last
     * assignment applies to every caller.
     */
    public static UserInfoSkipInterface userInfoSkipInterface;

    /**
     * Action codes as sent with banners and pushes; the values are not contiguous. Codes such as
     * ACTION_AD_GOOGLE, ACTION_AD_MOD, ACTION_MESSAGE_LIST, ACTION_VIP_LIST or
     * ACTION_RECHARGE_RECORD have no case below, so they fall to the default branch and yield
     * null.
     */
    public static final int ACTION_BOOK = 1;
    public static final int ACTION_BROWSER_IN = 3;
    public static final int ACTION_BROWSER_OUT = 4;
    public static final int ACTION_TAG = 5;
    public static final int ACTION_APP = 6;
    public static final int ACTION_CATEGORY = 7;
    public static final int ACTION_RECOMMEND = 8;
    public static final int ACTION_RANK = 9;
    public static final int ACTION_AD_GOOGLE = 12;
    public static final int ACTION_AD_MOD = 13;

    public static final int ACTION_TASK_PAGE = 15;  //任务页
    public static final int ACTION_RECHARGE = 16;   //充值页
    public static final int ACTION_VIP = 17;        //vip页
    public static final int ACTION_FEEDBACK = 18;   //反馈
    public static final int ACTION_SET = 19;        //设置
    public static final int ACTION_MONTH_CARD = 20;//yue ka

    public static final int ACTION_INVITE = 24;
    public static final int ACTION_REWARD_HISTORY = 25;
    public static final int ACTION_READ_HISTORY = 26;
    public static final int ACTION_DOWN_RECORD = 27;
    public static final int ACTION_MINE_COMMENT = 28;
    public static final int ACTION_ABOUT_US = 29;//关于我们页
    public static final int ACTION_USERINFO_AVATAR = 30;
    public static final int ACTION_USERINFO_NICKNAME = 31;
    public static final int ACTION_USERINFO_GENDER = 32;
    public static final int ACTION_BIND_EMAIL = 33;
    public static final int ACTION_USERINFO_GOOGLE = 34;
    public static final int ACTION_USERINFO_FACEBOOK = 35;
    public static final int ACTION_USERINFO_CANCEL_ACCOUNT = 36;
    public static final int ACTION_FINISH_USERINFO = 37; // 个人信息页
    public static final int ACTION_GOTO_ADD_BOOKSHELF = 38; // 跳转加书架
    public static final int ACTION_GOTO_ADD_READ_BOOK = 39; // 跳转加书阅读
    public static final int ACTION_SHARE = 40;
    public static final int ACTION_GOTO_ADD_COMMENT_BOOK = 41; // 跳转加书记录
    public static final int ACTION_RECEIVE_COINS = 42; // 金币
    public static final int ACTION_ABOUT_COPY_EMAIL = 43;
    public static final int ACTION_ABOUT_COPY_PHONE = 44; // copy phone
    public static final int ACTION_GOLD_DETAIL = 45; // my wallet
    public static final int ACTION_MONEY_DETAIL = 46; // my wallet
    public static final int ACTION_SERVICE = 47;
    public static final int ACTION_MESSAGE_PAGE = 48; // 消息中心
    public static final int ACTION_MESSAGE_PAGE_SUB = 49; // 系统消息
    public static final int ACTION_ACCOUNT_BIND = 50;
    public static final int ACTION_USERINFO_PENNAME = 51;
    public static final int ACTION_VIP_LIBRARY = 60;
    public static final int ACTION_LOGIN = 61;//登录
    public static final int ACTION_MY_WALLET = 62;//我的钱包
    public static final int ACTION_RECEIVE_AWARD = 63;
    public static final int ACTION_EXEMPTION_LIST = 64;
    public static final int ACTION_RECHARGE_RECORD = 166; // 充值记录
    public static final int ACTION_MESSAGE_LIST = 100;
    public static final int ACTION_VIP_LIST = 101;

    /**
     * ListTid carries the target id or text (book id, URL, tag id, goods id, reward id, email or
     * phone). TaskId doubles as product type or coin task id, name becomes the title extra, and
     * payCustomParams is only read on the VIP and month-card path.
     */
    public static Intent BannerPushSkip(Context mContext, int ACTION,String ListTid,int TaskId,String name, PayCustomParams payCustomParams) {
        // When Constant.CanOnClick returns false the click is dropped and null is returned before
        // any logging or side effect.
        if (!Constant.CanOnClick())
            return null;
        MyToast.Log("http1BannerPushSkip", ACTION + "  " + ListTid + "  " + TaskId + "  " + name);
        Intent intent = new Intent();
        switch (ACTION) {
            case ACTION_BOOK:
                // A ListTid that RegularUtlis.isNumber rejects leaves book_id at 0 instead of
                // failing, so BookInfoActivity gets report params with book id 0; for "12345" it
                // gets 12345.
                long book_id = 0;
                if (RegularUtlis.isNumber(ListTid))
                    book_id = Long.parseLong(ListTid);
                intent.setClass(mContext, BookInfoActivity.class);
                ReportCommonParams bookReportParam = new ReportCommonParams();
                bookReportParam.setBookId(book_id);
                intent.putExtra("reportParams", bookReportParam);
                break;
            case ACTION_BROWSER_IN:
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("url", ListTid);
                break;
            case ACTION_BROWSER_OUT:
                // Handled here instead of returning an Intent. An empty ListTid does nothing, a
                // ListTid with the prefix checked below goes to FbUtils.inToOnline, and anything
                // else is opened outside the app; either way null is returned.
                if (!TextUtils.isEmpty(ListTid)) {
                    if (!ListTid.startsWith("https://m.me/"))
                        FbUtils.openOutWeb(mContext, ListTid);//走外部打开
                    else
                        FbUtils.inToOnline(ListTid);
                }
                return null;
            case ACTION_TAG://标签
            case ACTION_CATEGORY:       //书籍分类  根据分类查询书籍
            case ACTION_RECOMMEND:      //推荐
            case ACTION_RANK:           //榜单
                // Extras differ per action. Category gets cat (only when ListTid is numeric),
                // tag_id and is_ranking; rank gets only is_ranking; tag gets tag_id and
                // is_ranking; recommend gets none of them. For ACTION_TAG with ListTid "7", the
                // list opens with tag_id "7", is_ranking true and recommend_id "7".
                if (ACTION == ACTION_CATEGORY) {
                    if (!TextUtils.isEmpty(ListTid) && RegularUtlis.isNumber(ListTid))
                        intent.putExtra("cat", Integer.parseInt(ListTid));
                    intent.putExtra("tag_id", ListTid);
                    intent.putExtra("is_ranking", true);
                } else if (ACTION == ACTION_RANK) {
                    intent.putExtra("is_ranking", true);
                } else if (ACTION == ACTION_TAG) {
                    intent.putExtra("tag_id", ListTid);
                    intent.putExtra("is_ranking", true);
                }
                intent.setClass(mContext, BookListActivity.class);
                // A tag opens the tag list (OPTION 5); the other three share OPTION 8. TaskId is
                // reused as productType.
                intent.putExtra("OPTION", ACTION == ACTION_TAG ? 5 : 8);
                intent.putExtra("productType",TaskId);
                intent.putExtra("recommend_name",name);
                intent.putExtra("recommend_id",ListTid);
                ReportCommonParams categoryReportParam = new ReportCommonParams();
                // ConvertUtils turns ListTid into the shelf id used for reporting, while the same
                // string is also passed on unparsed as recommend_id.
                categoryReportParam.setShelfId(ConvertUtils.INSTANCE.convertInt(ListTid));
                intent.putExtra("reportParams", categoryReportParam);
                break;
            case ACTION_TASK_PAGE:
                intent.setClass(mContext, TaskCenterActivity.class);
                break;
            // The app and VIP library actions have no target here and return null just like
            // unknown codes.
            case ACTION_APP:
                return null;
            case ACTION_RECHARGE:
                intent.setClass(mContext, RechargeActivity.class);
                intent.putExtra("fromLocation", "main_scene_shop");
                break;
            case ACTION_MONTH_CARD:
                // Without a goods id the month card opens its own page (/pay/card-center).
                if (TextUtils.isEmpty(ListTid)) return intent.setClass(mContext, MonthCardInfoActivity.class);
                // Falls through to the VIP case, so the goods id rides along on the VIP recharge
                // Intent; ListTid+"" keeps it a String extra.
                intent.putExtra("goods_id", ListTid+"");
                // 继续按vip页处理
            case ACTION_VIP:
                intent.setClass(mContext, VipRechargeActivity.class);
                if (payCustomParams != null) {
                    intent.putExtra("bookId", payCustomParams.getBookId());
                    intent.putExtra("chapterId", payCustomParams.getChapterId());
                    intent.putExtra("fromLocation", payCustomParams.getOrderSrc());
                }
                // Returns directly, so the VIP and month-card intents never get the title extra
                // that is added after the switch. Without payCustomParams the page opens with no
                // book, chapter or source extras.
                return intent;
            case ACTION_READ_HISTORY:
                // The read history screen is reached through whoever subscribes to SkipTypeInto,
                // so no Intent is built here.
                EventBus.getDefault().post(new SkipTypeInto(ACTION));
                return null;
            case ACTION_DOWN_RECORD:
                intent.setClass(mContext, BookDownManagerActivity.class);
                break;
            case ACTION_FEEDBACK:
                intent.setClass(mContext, FeedBackPostActivity.class);
                break;
            case ACTION_SET:
                intent.setClass(mContext, SettingActivity.class);
                break;
            case ACTION_MINE_COMMENT:
                intent.setClass(mContext, CommentActivity.class);
                intent.putExtra("IsMyComment", true);
                break;
            case ACTION_ABOUT_US://关于页
                intent.setClass(mContext, AboutUsActivity.class);
                break;
            case ACTION_SERVICE://客服信息
                FbUtils.inToOnline(ListTid);
                return null;
            case ACTION_MESSAGE_PAGE://消息主页
                intent.setClass(mContext, MessageActivity.class);
                break;
            case ACTION_MESSAGE_PAGE_SUB://系统消息
                intent.putExtra("isSystemMessage", true);
                intent.setClass(mContext, MessageActivity.class);
                break;
            case ACTION_INVITE:
            case ACTION_SHARE:
                // This case and every other case that casts mContext require an Activity, or a
                // FragmentActivity for the profile dialogs; a plain Context would throw
                // ClassCastException.
                ShareDialogUtils shareDialogUtils = new ShareDialogUtils((Activity)mContext);
                shareDialogUtils.ShareAPP();
                return null;
            case ACTION_USERINFO_AVATAR:
                updateAvatar((FragmentActivity) mContext);
                return null;
            case ACTION_USERINFO_PENNAME:
            case ACTION_USERINFO_NICKNAME:
                updateName(ACTION, (FragmentActivity) mContext, ListTid,userInfoSkipInterface);
                return null;
            case ACTION_USERINFO_GENDER:
                updateGender((FragmentActivity) mContext,userInfoSkipInterface);
                return null;
            case ACTION_BIND_EMAIL:
                intent.setClass(mContext, BindPhoneActivity.class);
                intent.putExtra("isBind", true);
                break;
            case ACTION_USERINFO_GOOGLE:
                // Google and Facebook binding are handed to the static userInfoSkipInterface with
                // an empty value, so it must be set before these codes arrive.
                userInfoSkipInterface.handleOver(ACTION_USERINFO_GOOGLE,"");
                return null;
            case ACTION_USERINFO_FACEBOOK:
                userInfoSkipInterface.handleOver(ACTION_USERINFO_FACEBOOK,"");
                return null;
            case ACTION_USERINFO_CANCEL_ACCOUNT:
                intent.setClass(mContext, UserOutActivity.class);
                break;
            case ACTION_FINISH_USERINFO:
                intent.setClass(mContext, UserInfoActivity.class);
                break;
            case ACTION_GOTO_ADD_BOOKSHELF:
            case ACTION_GOTO_ADD_READ_BOOK:
            case ACTION_GOTO_ADD_COMMENT_BOOK:
                // Posts ToStore(1) for its subscriber, then finishes the calling Activity unless
                // it is MainActivity, which stays open.
                EventBus.getDefault().post(new ToStore(1));
                if (!(mContext instanceof MainActivity))
                    ((Activity)mContext).finish();
                return null;
            case ACTION_RECEIVE_COINS://金币领取
                // receiveCoins ignores a TaskId of 0, and in that case the click does nothing.
                receiveCoins((Activity) mContext, TaskId);
                return null;
            case ACTION_RECEIVE_AWARD://领取
                TaskCenterAdapter.getReward((Activity)mContext,ListTid,"");
                return null;
            case ACTION_EXEMPTION_LIST:
                intent.setClass(mContext, BookListActivity.class);
                // OPTION -4 with a fixed localized title. Returning here skips the title block
                // below, so a passed-in name never overrides that title.
                intent.putExtra("OPTION", -4);
                intent.putExtra("title", LanguageUtil.getString(mContext, R.string.WaitForFree));
                ReportCommonParams exemptionRankingListParams = new ReportCommonParams();
                exemptionRankingListParams.setShelfId(13001);//13001免费榜单
                intent.putExtra("reportParams", exemptionRankingListParams);
                return intent;



            case ACTION_ABOUT_COPY_EMAIL:
                // ListTid is the address and name is passed along as the second value; no screen
                // of this app is opened.
                SystemUtil.sendEmail((Activity) mContext,ListTid,name);
                return null;
            case ACTION_ABOUT_COPY_PHONE:
                ScreenSizeUtils.getInstance(mContext).copy((Activity) mContext, ListTid, true);
                return null;
            case ACTION_REWARD_HISTORY:
            case ACTION_GOLD_DETAIL://金币明细
            case ACTION_MONEY_DETAIL://充值明细
            case ACTION_MY_WALLET://我的钱包
                // All four wallet-related codes open the same MyWalletActivity, with nothing to
                // tell them apart except the optional title.
                intent.setClass(mContext, MyWalletActivity.class);
                break;
            case ACTION_VIP_LIBRARY:
                return null;
            case ACTION_LOGIN:
            case ACTION_ACCOUNT_BIND:
                // LoginActivity serves both flows: isBind is true only for ACTION_ACCOUNT_BIND and
                // false for ACTION_LOGIN.
                intent.putExtra("isBind", ACTION == ACTION_ACCOUNT_BIND);
                intent.setClass(mContext, LoginActivity.class);
                break;
            default:
                return null;
        }
        // Only cases that break out of the switch reach this point, and each of them gets name as
        // the title extra when name is non-null.
        if (name != null)
            if (intent != null)
                intent.putExtra("title",name);
        return intent;
    }





    /**
     * 获取金币
     */
    private static void receiveCoins(Activity activity, int task_id) {
        // A task id of 0 stands for no task, so no request is sent.
        if (task_id == 0){
            return;
        }
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("task_id", task_id);
        // Posts the task id as JSON. On both error and success the activity is cast to
        // TaskCenterActivity and initData reloads it, so this may only run from that screen.
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/task/receive-card-coin", reader.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                MyToast.ToastError(activity, error);
                TaskCenterActivity taskCenterActivity = (TaskCenterActivity) activity;
                taskCenterActivity.initData();
            }

            @Override
            public void onResponse(String response) {
                // Only the msg field of the reply is used; it is parsed with the shared Gson into
                // AppUpdate.VersionUpdateBean.
                AppUpdate.VersionUpdateBean versionModel = HttpUtils.getGson().fromJson(response, AppUpdate.VersionUpdateBean.class);
                MyToast.ToastSuccess(activity, versionModel.getMsg());
                TaskCenterActivity taskCenterActivity = (TaskCenterActivity) activity;
                taskCenterActivity.initData();
            }
        });

    }

    //修改头像
    private static void updateAvatar(FragmentActivity activity) {
        // The labels list the camera first and the album second. itemIndex 0 opens the camera with
        // request code 1078, 1 opens the album with 1077, and any other index does nothing.
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.showBottomMenuDialog(activity, new String[]{LanguageUtil.getString(activity, R.string.MineUserInfo_PaiZhao), LanguageUtil.getString(activity, R.string.MineUserInfoXiangCe)}, new SCOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, int itemIndex, Object data) {
                if (itemIndex == 0)
                    MyOpenCameraAlbum.openCamera(activity, 1078);
                else if (itemIndex == 1)
                    MyOpenCameraAlbum.openPhotoAlbum(activity, 1077);
            }

            @Override
            public void OnItemLongClickListener(int position, int itemIndex, Object data) {

            }
        });
    }

    //更新性别
    private static void updateGender(FragmentActivity activity,UserInfoSkipInterface userInfoSkipInterface) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.showBottomMenuDialog(activity, new String[]{LanguageUtil.getString(activity, R.string.UserInfoActivity_boy), LanguageUtil.getString(activity, R.string.UserInfoActivity_gril)}, new SCOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, int itemIndex, Object data) {
                // The stored value is 2 minus the picked row, so the first label (boy) sends "2"
                // and the second (girl) sends "1".
                userInfoSkipInterface.handleOver(ACTION_USERINFO_GENDER,(2 - itemIndex) + "");
            }
            @Override
            public void OnItemLongClickListener(int position, int itemIndex, Object data) {

            }
        });
    }

    //昵称通用更改dialog
    public static void updateName(int actionType,FragmentActivity activity, String name,UserInfoSkipInterface userInfoSkipInterface) {
        // 对nickname进行特殊处理
        if (TextUtils.isEmpty(name)){
            // An empty current name is replaced by the localized prompt for pen name or nickname.
            // That prompt is what the dialog shows and what the unchanged check compares against.
            if (actionType == ACTION_USERINFO_PENNAME){
                name = LanguageUtil.getString(activity, R.string.UserInfoActivity_edit_namePen);
            } else {
                name = LanguageUtil.getString(activity, R.string.UserInfoActivity_edit_name);
            }
        }

        int title;
        // Pen name and nickname differ only in their string resources: the dialog title here and
        // the error texts below.
        if (actionType == ACTION_USERINFO_PENNAME){
            title = R.string.UserInfoActivity_update_namePen;
        } else {
            title = R.string.UserInfoActivity_update_name;
        }
        SetCodeDialog dialog = new SetCodeDialog(activity, LanguageUtil.getString(activity, title),name);
        dialog.show(activity.getSupportFragmentManager(), "SetCodeDialog");
        // Copy of name for the callback, since name was reassigned above and so cannot be captured
        // directly.
        String finalName = name;
        dialog.setOnVerificationSuccess(new SetCodeDialog.onVerificationSuccess() {
            @Override
            public void success(String msg) {
                // The checks run in order, and any failure only shows an error toast, leaving the
                // dialog open for another try.
                if (TextUtils.isEmpty(msg)) {
                    int title;
                    if (actionType == ACTION_USERINFO_PENNAME){
                        title = R.string.UserInfoActivity_namenonullPen;
                    } else {
                        title = R.string.UserInfoActivity_namenonull;
                    }
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, title));
                } else if (msg.length() < 2 || msg.length() > 12) {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.UserInfoActivity_namesize));
                } else if (dialog.getmSetEditCode().getText().toString().equals(finalName)) {
                    int title;
                    if (actionType == ACTION_USERINFO_PENNAME){
                        title = R.string.UserInfoActivity_not_changePen;
                    } else {
                        title = R.string.UserInfoActivity_not_change;
                    }
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, title));
                } else {
                    // Only a valid new name closes the dialog and reaches handleOver.
                    // dismissAllowingStateLoss avoids failing when the activity state has already
                    // been saved.
                    dialog.dismissAllowingStateLoss();
                    userInfoSkipInterface.handleOver(actionType,msg);
                }

            }
        });

    }
}
