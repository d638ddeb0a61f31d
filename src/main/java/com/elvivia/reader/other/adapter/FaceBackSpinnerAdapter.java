/*
 * Supplies the rows of a feedback-category spinner; each row inflates item_faceback_spinner and
 * shows the category's name.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseListAdapter;
import com.elvivia.reader.model.FeedBackAnswerNameBean;

import java.util.List;

public class FaceBackSpinnerAdapter extends BaseListAdapter<FeedBackAnswerNameBean> {
    public FaceBackSpinnerAdapter(Activity activity, List<FeedBackAnswerNameBean> data) {
        super(activity, data);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_faceback_spinner;
    }

    @Override
    public View getOwnView(int position, FeedBackAnswerNameBean bean, View view, ViewGroup parent) {
       // The view is the one supplied by the base adapter from getViewByRes, so only its text is
       // set here.
       TextView text = view.findViewById(R.id.item_faceback_spinner_text);
        text.setText(bean.name);
        return view;
    }
}
