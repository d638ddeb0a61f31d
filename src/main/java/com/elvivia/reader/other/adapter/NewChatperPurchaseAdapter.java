/*
 * Binds purchase options as list rows and highlights the row whose position equals the inherited
 * oldPosition. An item with a null actual_cost becomes a manual-entry row: plus and minus buttons
 * and an editable field change a chapter count, and a text watcher copies that count into
 * bean.etNum. Each edit, and each tap on the field, reports the bean to the inherited item-click
 * listener with code 0. Any other item shows its label and discount as a fixed option. Both
 * branches set visibility and padding, so a reused holder does not keep the other kind of row's
 * layout.
 */
package com.elvivia.reader.other.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.PurchaseItem;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.SoftInputUtil;
import com.elvivia.reader.other.uiUtils.TextStyleUtils;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.List;

public class NewChatperPurchaseAdapter extends BaseRecAdapter<PurchaseItem, NewChatperPurchaseAdapter.ViewHolder> {

    public NewChatperPurchaseAdapter(FragmentActivity activity, List<PurchaseItem> list, SCOnItemClickListener<PurchaseItem> scOnItemClickListener) {
        super(list, activity, scOnItemClickListener);
    }

    @Override
    public NewChatperPurchaseAdapter.ViewHolder onCreateHolder() {
        return new NewChatperPurchaseAdapter.ViewHolder(getViewByRes(R.layout.item_new_chapter_purchase, true));
    }


    @Override
    public void onHolder(NewChatperPurchaseAdapter.ViewHolder holder, PurchaseItem bean, int position) {

        // The selected row gets the main_color-based shape with an FFF2EC fill, and every other
        // row gets the grey E5E5E5/FCFCFC shape.
        if (oldPosition == position) {
            holder.itemConstraintNewChapterPurchase.setBackground(MyShape.setMyshapeStroke(activity, 4, 1, ContextCompat.getColor(activity, R.color.main_color), ContextCompat.getColor(activity, R.color.FFF2EC)));
        } else {
            holder.itemConstraintNewChapterPurchase.setBackground(MyShape.setMyshapeStroke(activity, 4, 1, ContextCompat.getColor(activity, R.color.E5E5E5), ContextCompat.getColor(activity, R.color.FCFCFC)));
        }

        if (bean.actual_cost == null) {
            String itemTag = LanguageUtil.getString(activity, R.string.BookInfoActivity_down_title_chapter);
            // Long chapter tags are cut to their first four characters plus a period. For example,
            // an eight-character tag becomes five characters.
            if (itemTag.length() > 4) {
                itemTag = itemTag.substring(0, 4) + ".";
            }
            holder.itemTvChapterTagNewChapterPurchase.setText(itemTag);
            holder.itemConstraintNewChapterPurchase.setPadding(0, 0, 0, 0);
            // Turning off recycling keeps this holder bound to one position. The click listeners
            // and the text watcher added below capture this bean and position, so a reused holder
            // would report to the wrong item.
            holder.setIsRecyclable(false);
            holder.itemEtManualnumNewChapterPurchase.setText(String.valueOf(bean.etNum));
            // The minus and plus buttons get mirrored corner radii on the same F5F4F4 fill.
            holder.itemMinusNewChapterPurchase.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 4, 0, 0, 4, ContextCompat.getColor(activity, R.color.F5F4F4)));
            holder.itemAddNewChapterPurchase.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 0, 4, 4, 0, ContextCompat.getColor(activity, R.color.F5F4F4)));
            holder.itemConstraintManualNewChapterPurchase.setVisibility(View.VISIBLE);
            holder.itemTvNumNewChapterPurchase.setVisibility(View.GONE);

            holder.itemAddNewChapterPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = holder.itemEtManualnumNewChapterPurchase.getText().toString();
                    // The plus button stops at exactly "99999". An empty field counts as 0, so the
                    // first tap gives 1.
                    if (text.equals("99999")) {
                        return;
                    } else {
                        int num = Integer.parseInt(text.equals("") ? "0" : text);
                        holder.itemEtManualnumNewChapterPurchase.setText(String.valueOf(num + 1));
                        // Calling setText runs the text watcher at once, so bean.etNum already
                        // holds the new count here. Going from 1 to 2 makes etNum 2, and the minus
                        // marker turns black.
                        if (bean.etNum > 1) {
                            holder.itemViewMinueNewChapterPurchase.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    }
                }
            });

            holder.itemMinusNewChapterPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = holder.itemEtManualnumNewChapterPurchase.getText().toString();
                    // Minus does nothing on an empty field and only lowers counts above 1, so the
                    // count never drops below 1. Going from 2 to 1 greys the minus marker.
                    if (text.equals("")) {
                        return;
                    } else {
                        if (Integer.parseInt(text) > 1) {
                            int num = Integer.parseInt(text);
                            holder.itemEtManualnumNewChapterPurchase.setText(String.valueOf(num - 1));
                            if (num - 1 == 1) {
                                holder.itemViewMinueNewChapterPurchase.setBackgroundColor(ContextCompat.getColor(activity, R.color.C6C6C6C));
                            }
                        } else {
                            return;
                        }
                    }
                }
            });

            holder.itemEtManualnumNewChapterPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the field opens the keyboard and also reports the current bean to
                    // the listener.
                    SoftInputUtil.showSoftInputFrom(holder.itemEtManualnumNewChapterPurchase);
                    BasescOnItemClickListener.OnItemClickListener(0, position, bean);
                }
            });

            // 对输入框内容监听，更新购买章节数量
            holder.itemEtManualnumNewChapterPurchase.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A non-empty value without a leading zero becomes etNum. A value starting
                    // with '0' is replaced by "1". An empty field leaves etNum unchanged, but the
                    // listener is still called.
                    if (!editable.toString().equals("") && editable.toString().charAt(0) != '0') {
                        bean.etNum = Integer.parseInt(editable.toString());
                    } else if (!editable.toString().equals("") && editable.toString().charAt(0) == '0') {
                        // This setText runs the watcher again with "1", which takes the first
                        // branch. So typing "05" ends with etNum 1 and two listener calls.
                        holder.itemEtManualnumNewChapterPurchase.setText("1");
                        bean.etNum = Integer.parseInt("1");
                    }
                    BasescOnItemClickListener.OnItemClickListener(0, position, bean);
                }
            });
        } else {
            holder.itemConstraintManualNewChapterPurchase.setVisibility(View.GONE);
            holder.itemTvNumNewChapterPurchase.setVisibility(View.VISIBLE);
            String string = bean.getLabel() + " " + bean.getDiscount();
            // The text is label, a space, then the discount. The colour span runs from the end of
            // the label to the end of the string. With label "10" and discount "5%", the string
            // "10 5%" is coloured from index 2 to 5, which covers " 5%".
            new TextStyleUtils(activity, string, holder.itemTvNumNewChapterPurchase)
                    .setColorSpan(ContextCompat.getColor(activity, R.color.main_color), bean.getLabel().length(), string.length(), 0)
                    .setSpanner();
            // Fixed-option rows get 10dp of horizontal padding, converted to pixels. Manual rows
            // reset it to zero above.
            int dpPadding = ImageUtil.dp2px(activity, 10.0F);
            holder.itemConstraintNewChapterPurchase.setPadding(dpPadding, 0, dpPadding, 0);
        }
    }


    public class ViewHolder extends BaseRecViewHolder {
        private TextView itemTvNumNewChapterPurchase;

        private EditText itemEtManualnumNewChapterPurchase;

        private TextView itemTvChapterTagNewChapterPurchase;

        private ConstraintLayout itemAddNewChapterPurchase;

        private FrameLayout itemMinusNewChapterPurchase;

        private ConstraintLayout itemConstraintManualNewChapterPurchase;

        private ConstraintLayout itemConstraintNewChapterPurchase;

        private View itemViewMinueNewChapterPurchase;

        public ViewHolder(View view) {
            super(view);
            itemTvNumNewChapterPurchase = view.findViewById(R.id.item_tv_num_new_chapter_purchase);
            itemEtManualnumNewChapterPurchase = view.findViewById(R.id.item_et_manualnum_new_chapter_purchase);
            itemTvChapterTagNewChapterPurchase = view.findViewById(R.id.item_tv_chapter_tag_new_chapter_purchase);
            itemAddNewChapterPurchase = view.findViewById(R.id.item_add_new_chapter_purchase);
            itemMinusNewChapterPurchase = view.findViewById(R.id.item_minus_new_chapter_purchase);
            itemConstraintManualNewChapterPurchase = view.findViewById(R.id.item_constraint_manual_new_chapter_purchase);
            itemConstraintNewChapterPurchase = view.findViewById(R.id.item_constraint_new_chapter_purchase);
            itemViewMinueNewChapterPurchase = view.findViewById(R.id.item_view_minus_new_chapter_purchase);
        }
    }
}
