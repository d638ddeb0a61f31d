/*
 * Lists the questions within a feedback category as numbered lines. Tapping one marks that
 * question and the current category as clicked, then opens FeedBackActivity for a result with
 * request code 111, passing the full category list. The caller must assign feedBackAnswerNameBean
 * before any row can be tapped.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.FeedBackAnswerListBean;
import com.elvivia.reader.model.FeedBackAnswerNameBean;
import com.elvivia.reader.other.activity.FeedBackActivity;

import java.io.Serializable;
import java.util.List;

public class FaceBackQuestionAdapter extends BaseRecAdapter<FeedBackAnswerListBean, FaceBackQuestionAdapter.ViewHolder> {
    /**
     * The category the shown questions belong to; it is dereferenced on tap, so it must be set
     * before then.
     */
    public FeedBackAnswerNameBean feedBackAnswerNameBean;
    private List<FeedBackAnswerNameBean> feedBackQuestionClassifyList;

    public FaceBackQuestionAdapter(List<FeedBackAnswerNameBean> feedBackQuestionClassifyList, List<FeedBackAnswerListBean> data, Activity activity) {
        super(data, activity);
        this.feedBackQuestionClassifyList = feedBackQuestionClassifyList;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_faceback_question));
    }

    @Override
    public void onHolder(ViewHolder holder, FeedBackAnswerListBean bean, int pos) {
        // Numbers from 1, so position 0 with title "Login" shows as "(1) Login".
        holder.questionText.setText("(" + (pos + 1) + ") " + bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.isClick = true;
                feedBackAnswerNameBean.isClick = true;
                Intent intent = new Intent(activity, FeedBackActivity.class);
                // The cast makes the list's runtime type serializable for the intent extra; the
                // isClick flags set just above are carried inside it.
                intent.putExtra("FeedBackAnswerNameBean", (Serializable) feedBackQuestionClassifyList);
                activity.startActivityForResult(intent, 111);
            }
        });
    }

    class ViewHolder extends BaseRecViewHolder {
        TextView questionText;

        public ViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.item_faceback_question_text);
        }
    }
}
