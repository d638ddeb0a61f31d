/*
 * Shows tag chips in a fixed number of horizontal rows that scroll sideways together. The
 * constructor reads the row count and row height from attributes, and init then builds that many
 * empty rows inside one vertical container. setBookInfoTagsAdapter spreads the tags over the rows
 * round-robin and inflates a chip for each. It highlights the first chip, wires each click to the
 * listener with its tag, and finally hides the container or any rows left empty. The row count is
 * fixed once init has run.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.book.model.SearchBox;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends HorizontalScrollView {
    private Context activity;
    private List<LinearLayout> linearLayoutList;
    private List<SearchBox> baseTagList;
    private SCOnItemClickListener scOnItemClickListener;
    private LinearLayout linearLayout;
    private LayoutInflater layoutInflater;
    private int rowNum = 3,rowHeight;
    private int marginTop,marginRight;
    private int pos;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);

        // 属性下标：0 marginRight，1 marginTop，2 rowHeight，3 rowNum
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        // getInteger reads raw integers, so rowHeight is used as pixels; without the attribute it
        // defaults to 40dp converted to pixels.
        rowNum = array.getInteger(3, 3);
        marginRight = array.getInteger(0, 0);
        marginTop = array.getInteger(1, 0);
        rowHeight = array.getInteger(2, ImageUtil.dp2px(context,40.0F));

        activity = context;
        // Recycled only after the last read, since the TypedArray can't be used afterwards.
        array.recycle();

        init(context);
    }

    private void init(Context context){
        layoutInflater = LayoutInflater.from(context);
        linearLayoutList = new ArrayList<>();
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<rowNum;i++){
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.HORIZONTAL);
            // Each row spans the full width and has the fixed rowHeight.
            linearLayout.addView(linear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            linearLayoutList.add(linear);
        }
        // HorizontalScrollView takes a single direct child, so all rows sit inside this one
        // vertical layout.
        addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取某一行的标签
     */
    private List<SearchBox> getBaseTagList(int pos){
        List<SearchBox> list =new ArrayList<>();
        // Tag i goes to row i % rowNum. For example, with three rows, rows 0, 1 and 2 get indices 0,3,6 / 1,4,7 / 2,5,8.
        // The stride is rowNum.
        for(int i=0;i<baseTagList.size();i++) {
            if (pos<=i && (i-pos)%rowNum==0){
                list.add(baseTagList.get(i));
            }
        }
        return list;
    }

    /**
     * 如果某一行的标签为空 则隐藏该行
     */
    private void setVisibilityGone(){
        // Hides rows based only on the tag count. Rows that get a tag, and the outer layout when
        // there is any tag, are set back to VISIBLE.
        linearLayout.setVisibility(baseTagList.size() == 0 ? GONE : VISIBLE);
        // With three rows and two tags, rows 0 and 1 each hold one tag and stay visible, and row 2
        // is gone.
        for (int i=0;i<linearLayoutList.size();i++){
            linearLayoutList.get(i).setVisibility(i < baseTagList.size() ? VISIBLE : GONE);
        }
    }


    public class ViewHolder{
        TextView tagText;
        RelativeLayout tagContainer;
        public ViewHolder(View view){
            tagText = view.findViewById(R.id.item_tv_tag_book_info);
            tagContainer = view.findViewById(R.id.item_constraint_book_info_tags);
        }
    }

    /**
     * bool marks the chip as selected. Selected chips get the main colour with white text in both
     * themes. Unselected chips get C494949 with white text in dark mode, or F2F2F2 with C8C8C8C
     * text otherwise.
     */
    public void onHolder(ViewHolder holder,SearchBox data, boolean bool) {
        holder.tagText.setText(data.getTitle());
        if (SystemUtil.isAppDarkMode(activity)){
            if (bool) {
                //是否被选中
                holder.tagText.setBackground(MyShape.setMyShape(activity,15,ContextCompat.getColor(activity,R.color.main_color)));
            }else{
                holder.tagText.setBackground(MyShape.setMyShape(activity,15,ContextCompat.getColor(activity,R.color.C494949)));
            }
            holder.tagText.setTextColor(ContextCompat.getColor(activity,R.color.white));
        }else{
            if (bool) {
                //是否被选中
                holder.tagText.setBackground(MyShape.setMyShape(activity,15,ContextCompat.getColor(activity,R.color.main_color)));
                holder.tagText.setTextColor(ContextCompat.getColor(activity,R.color.white));
            }else{
                holder.tagText.setBackground(MyShape.setMyShape(activity,15,ContextCompat.getColor(activity,R.color.F2F2F2)));
                holder.tagText.setTextColor(ContextCompat.getColor(activity,R.color.C8C8C8C));
            }
        }

    }

    /**
     * 设置标签数据 和 标签点击事件，第一个标签高亮显示
     */
    public void setBookInfoTagsAdapter(FragmentActivity startFragment, List<SearchBox> baseTagList, SCOnItemClickListener scOnItemClickListener) {
        // The list is kept for getBaseTagList and must not be null while rows exist, since its
        // size is read there.
        this.baseTagList = baseTagList;
        this.scOnItemClickListener = scOnItemClickListener;
        // Resets the scroll so a new tag set is shown from its start.
        this.scrollTo(0,0);
        // Empty only when rowNum was zero or less; then nothing is built and row visibility is
        // left as it was.
        if(linearLayoutList.isEmpty()) {
            return;
        }
        // Cleared after the first chip, which is row 0's first tag and so index 0 of the list;
        // only that chip is highlighted.
        boolean bool = true;
        for (int i=0;i<rowNum;i++){
            LinearLayout rowLinearLayout = linearLayoutList.get(i);
            // Drops the chips from the previous call so repeated calls don't stack tags.
            rowLinearLayout.removeAllViews();
            for (SearchBox data:getBaseTagList(i)) {
                View view;
                // Inflated with no parent; the row's layout params are supplied on addView
                // instead.
                view = layoutInflater.inflate(R.layout.item_book_info_tags,null,false);
                ViewHolder holder = new ViewHolder(view);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);

                onHolder(holder,data,bool);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both positions are passed as 0, so the listener tells tags apart only by
                        // the SearchBox object. The name refers to the method parameter, so each
                        // chip keeps the listener given in this call.
                        scOnItemClickListener.OnItemClickListener(0,0, data);
                    }
                });
                rowLinearLayout.addView(view,params);
                bool = false;
            }

        }

        setVisibilityGone();
    }
}
