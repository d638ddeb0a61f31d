/*
 * Shows a centred dialog after a sign-in, with the coins earned today and tomorrow and up to three
 * suggested books the user can tick to add to the shelf. The constructor keeps the raw JSON.
 * initView sizes the card from the screen width, and initData then parses the JSON into
 * SigninSuccess, trims the book list, sizes the grid and builds its adapter. initData divides
 * layoutWidth, so it needs initView to have run first. Ticked books are collected in selectedBooks
 * and posted in a RefreshBookShelf event when the add button is tapped, and every dismissal clears
 * the sign_pop preference.
 */
package com.elvivia.reader.book.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.eventbus.RefreshBookShelf;
import com.elvivia.reader.model.SigninSuccess;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class TaskCenterSignAddBookDialog extends BaseDialogFragment {
    private FrameLayout dialog_sign_layout;
    private TextView dialog_sign_no;
    private TextView dialog_sign_add;
    /**
     * Books shown in the grid, at most three once initData has trimmed the list.
     */
    List<Book> signBooks = new ArrayList<>();
    /**
     * Books the user has ticked; both the adapter and the add button read this list.
     */
    List<Book> selectedBooks = new ArrayList<>();
    /**
     * Cover size in pixels, set in initData from layoutWidth with a 3:4 width-to-height ratio.
     */
    private int mHeight;
    private int mWidth;
    private GridView dialog_sign_gridView;
    private TextView dialog_sign_golds;
    private TextView dialog_sign_golds_tomorrow;
    private ImageView dialog_sign_bg;
    private String mResult;
    /**
     * Card width in pixels: the screen width minus 80dp, set in initView.
     */
    private int layoutWidth;
    private boolean isClick;

    public TaskCenterSignAddBookDialog() {
    }

    public TaskCenterSignAddBookDialog(FragmentActivity activity, boolean isClick, String result) {
        super(Gravity.CENTER, activity);
        // Back presses and outside taps leave the dialog open; it closes through its buttons or
        // the early exits in initData.
        setCancelable(false);
        this.mResult = result;
        this.isClick = isClick;
    }

    /**
     * Gives a view the main-colour gradient; initView uses it for the add button.
     */
    public static void setGradient(Context context, View view) {
        view.setBackground(MyShape.setGradient(ContextCompat.getColor(context, R.color.main_color_s), ContextCompat.getColor(context, R.color.main_color_e), ImageUtil.dp2px(context, 50), 0));
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_sign;
    }

    @SuppressLint("SetTextI18n")
    private void setViewPager(GridView dialog_sign_gridView, final Activity activity, boolean isClick) {
        // One column per book, so all the books fit on a single row.
        dialog_sign_gridView.setNumColumns(signBooks.size());
        dialog_sign_gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return signBooks.size();
            }

            @Override
            public Book getItem(int i) {
                return signBooks.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses the recycled row when the grid supplies one; only new rows are inflated.
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_sign_add_books_gridview, null);
                }
                ImageView icon = view.findViewById(R.id.activity_home_viewpager_classfy_GridView_img);
                TextView info = view.findViewById(R.id.activity_home_viewpager_classfy_GridView_tv);
                TextView typeTv = view.findViewById(R.id.activity_home_flag);
                RelativeLayout laiout = view.findViewById(R.id.activity_home_viewpager_classfy_GridView_laiout);
                // Every cover is forced to mWidth by mHeight, so the row lines up whatever the
                // image size.
                ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
                iconLayoutParams.width = mWidth;
                iconLayoutParams.height = mHeight;
                icon.setLayoutParams(iconLayoutParams);
                CheckBox box = view.findViewById(R.id.activity_home_viewpager_classfy_GridView_box);
                Book item = getItem(i);
                // Tick state is read back from selectedBooks, so rebuilding the adapter, as
                // onThemeChanged does, keeps the ticks.
                if (selectedBooks.contains(item)) {
                    box.setVisibility(View.VISIBLE);
                    box.setChecked(true);
                } else {
                    box.setVisibility(View.GONE);
                }
                if (item.book_id != 0) {
                    typeTv.setBackground(MyShape.setMyShape(activity, 5, ContextCompat.getColor(activity, R.color.main_color)));
                    typeTv.setText(LanguageUtil.getString(activity, R.string.noverfragment_xiaoshuo));
                }
                MyGlide.GlideImage(activity, item.cover, icon, mWidth, mHeight);
                // Appending "" turns a null name into the text "null" instead of passing null.
                info.setText(item.name + "");
                laiout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap toggles the book in and out of selectedBooks and sets is_collect
                        // on the same Book object to match, so the flag travels with the event.
                        if (selectedBooks.contains(item)) {
                            item.is_collect = false;
                            box.setChecked(false);
                            box.setVisibility(View.GONE);
                            selectedBooks.remove(item);
                        } else {
                            item.is_collect = true;
                            box.setChecked(true);
                            box.setVisibility(View.VISIBLE);
                            selectedBooks.add(item);
                        }
                    }
                });
                return view;
            }
        });
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        dialog_sign_layout = mView.findViewById(R.id.dialog_sign_layout);
        dialog_sign_bg = mView.findViewById(R.id.dialog_sign_bg);
        dialog_sign_golds = mView.findViewById(R.id.dialog_sign_golds);
        dialog_sign_golds_tomorrow = mView.findViewById(R.id.dialog_sign_golds_tomorrow);
        dialog_sign_gridView = mView.findViewById(R.id.dialog_sign_gridView);
        dialog_sign_add = mView.findViewById(R.id.dialog_sign_add);
        dialog_sign_no = mView.findViewById(R.id.dialog_sign_no);
        setOnClickListener(new View[]{dialog_sign_no, dialog_sign_add});
    }

    @Override
    public void initData() {
        // A missing result, or JSON that Gson maps to null, closes the dialog before any view is
        // filled.
        if (TextUtils.isEmpty(mResult)) {
            dismissAllowingStateLoss();
            return;
        }
        SigninSuccess result = HttpUtils.getGson().fromJson(mResult, SigninSuccess.class);
        if (result == null) {
            dismissAllowingStateLoss();
            return;
        }
        List<Book> books = result.getBook();
        if (books != null && !books.isEmpty()) {
            signBooks.addAll(books);
        }
        // Caps the list at three books; subList returns a view backed by the original list.
        if (signBooks.size() > 3) {
            signBooks = signBooks.subList(0, 3);
        }
        // Three covers share the card width less 60dp. For example, with a 900px card at density
        // 3, 60dp is 180px, so mWidth is (900-180)/3 = 240 and mHeight is 320.
        mWidth = (layoutWidth - ImageUtil.dp2px(activity, 60)) / 3;
        mHeight = mWidth * 4 / 3;
        // With fewer than three books, the grid is narrowed so its columns are not stretched
        // across the full card. One book gets one cover width, and two books get the card width
        // less 50dp less one cover, for example 900 - 150 - 240 = 510px.
        if (signBooks.size() < 3) {
            int layoutW = mWidth;
            if (signBooks.size() == 2) {
                layoutW = layoutWidth - ImageUtil.dp2px(activity, 50) - mWidth;
            }
            // The cast relies on the grid's parent in dialog_sign being a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_sign_gridView.getLayoutParams();
            layoutParams.width = layoutW;
            dialog_sign_gridView.setLayoutParams(layoutParams);
        }
        setViewPager(dialog_sign_gridView, activity, isClick);
        dialog_sign_golds.setText(result.getAward());
        dialog_sign_golds_tomorrow.setText(result.getTomorrow_award());
    }


    @Override
    public void initInfo(String result) {

    }


    @Override
    public void initView() {
        // The card is 80dp narrower than the screen.
        layoutWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 80);
        // The height is one cover height, computed from the width less 140dp, plus 240dp for the
        // rest of the card. Integer division applies at each step, so a 900px card at density 3
        // gives (900-420)/3*4/3 + 720 = 213 + 720 = 933px.
        int layoutHeight = (layoutWidth - ImageUtil.dp2px(activity, 140)) / 3 * 4 / 3 + ImageUtil.dp2px(activity, 240);
        setGradient(activity, dialog_sign_add);
        ViewGroup.LayoutParams layoutParams = dialog_sign_layout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        dialog_sign_layout.setLayoutParams(layoutParams);
        dialog_sign_layout.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        // Picks the background image according to dark mode.
        Integer drawableRes = SystemUtil.isAppDarkMode(activity) ? R.mipmap.task_bg_small : R.mipmap.login_bg;
        MyGlide.GlideImageRoundedCornersNoSize(10, activity, drawableRes, dialog_sign_bg);
    }

    @Override
    public void onClick(int v) {
        super.onClick(v);
        switch (v) {
            case R.id.dialog_sign_add:
                // With nothing ticked, the button only closes the dialog and posts no event.
                if (!selectedBooks.isEmpty()) {
                    EventBus.getDefault().post(new RefreshBookShelf(1, false, selectedBooks));
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_sign_no:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the stored sign_pop value to empty on every dismissal, including the early ones
        // in initData.
        SharedUtils.putString(activity, "sign_pop", "");
    }

    @Override
    public void onThemeChanged() {
        // Rebuilds the adapter so rows pick up the new theme colours, and the ticks survive
        // because they live in selectedBooks.
        setViewPager(dialog_sign_gridView, activity, isClick);
        dialog_sign_layout.setBackground(MyShape.setMyshapeStroke(activity, 10, 1, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialog_sign_golds.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
    }
}
