/*
 * Lists the reasons a user can give for cancelling a payment as single-choice rows, each with its
 * reason text and a check icon. cuPosition holds the selected row and starts at 0, so the first
 * reason appears checked before any tap.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseListAdapter;
import com.elvivia.reader.model.UserCancelPayModel;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;

import java.util.List;

public class UserCancelPayReasonAdapter extends BaseListAdapter<UserCancelPayModel.OptionsBean> {

    public UserCancelPayReasonAdapter(Activity activity, List<UserCancelPayModel.OptionsBean> list, SCOnItemClickListener itemClickListener) {
        super(activity, list,itemClickListener);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_user_cancel_pay_reason;
    }

    /**
     * Index of the checked row. Only the row whose position equals it shows cancel_pay_yes, and
     * every other row shows cancel_pay_no.
     */
    public int cuPosition;
    @Override
    public View getOwnView(int position, UserCancelPayModel.OptionsBean my, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout=view.findViewById(R.id.item_user_cancel_pay_reason_lay);
        ImageView imageView=view.findViewById(R.id.item_user_cancel_pay_reason_img);
        TextView textView=view.findViewById(R.id.item_user_cancel_pay_reason_reason);
        textView.setText(my.getReason());
        if (position==cuPosition){
            imageView.setImageResource(R.mipmap.cancel_pay_yes);
        }else{
            imageView.setImageResource(R.mipmap.cancel_pay_no);
        }
        // Each bind sets a fresh listener that captures this row's position and option. A reused
        // row view therefore reports the reason it now shows, with type 0 passed to the item
        // listener.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemClickListener is called before the selection moves. notifyDataSetChanged
                // then redraws every row, so the old check mark clears.
                itemClickListener.OnItemClickListener(0,position,my);
                cuPosition=position;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
