/*
 * Styles parts of a string inside a text view. One setMyText overload enlarges a single character
 * with an absolute dp size. The other takes text whose special segments are wrapped in "###" and
 * removes the markers. It then works out where each segment starts and ends in the remaining text,
 * lays size or bold, colour and click spans over those ranges, and routes taps through
 * LinkMovementMethod. setTextSize(float) is read as dp instead of the usual sp.
 */
package com.elvivia.reader.other.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.PublicCallBackSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TextView -- 通过分隔符 设置自定义样式 设置点击事件
 *
 */
public class SizeColorClickTextview extends ArtFontsTextView {
    public SizeColorClickTextview(Context context) {
        super(context);
    }

    public SizeColorClickTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeColorClickTextview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * pos must be a valid index into sourceString, because the span covers exactly the character
     * from pos to pos+1; textSize is converted from dp to pixels first.
     */
    public void setMyText(Activity activity,String sourceString, int textSize,int pos) {
        if (TextUtils.isEmpty(sourceString)){
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ImageUtil.dp2px(activity,textSize));
        builder.setSpan(sizeSpan, pos, pos+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(builder);
    }

    @Override
    public void setTextSize(float size) {
        // Sends the one-argument size through the dp unit, so a caller passing 16 gets 16dp
        // instead of TextView's default 16sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }


    /**
     * 按照设置的样式显示文本，特殊文本用 ### 包围
     * @param activity 该控件的Activity
     * @param sourceString  设置的原始文本
     * @param relative  相对大小，-1 为加粗，0 不设置
     * @param textColor  文本颜色，-1 为主题色，0 不设置
     * @param type  点击类型，0 不可点击，2 时按特殊文本的序号传递
     */
    public void setMyText(Activity activity,String sourceString, float relative,int textColor,int type) {
        if (sourceString == null){
            return;
        }
        // Pads with spaces so the piece count after split stays regular: split drops trailing
        // empty strings, so "a###b###" alone yields only "a" and "b", while the padded form also
        // yields " ".
        boolean leadPad = sourceString.startsWith("###");
        if (leadPad){
            sourceString = " "+sourceString;
        }
        if (sourceString.endsWith("###")){
            sourceString = sourceString+" ";
        }
        String[] strings = sourceString.split("###");
        if (strings.length>2){
            // Pieces alternate plain and special text, so n marked segments give 2n+1 pieces; for
            // "a###bc###d###e###f" the pieces are a, bc, d, e, f and spanNum is 2.
            int spanNum = (strings.length-1)/2;
            List<TextPosition> positions = new ArrayList<>();
            int ys = 0;
            // From here sourceString is the displayed text with the markers removed, and every
            // offset computed below indexes into it.
            sourceString = sourceString.replace("###","");
            if (leadPad){
                ys = 1;
                sourceString = sourceString.substring(1);
            }
            if (sourceString.endsWith(" ")){
                sourceString = sourceString.substring(0,sourceString.length()-1);
            }
            for (int i=0;i<spanNum;i++){
                int startX  = 0;
                int endY = 0;
                // Tracing the example, the displayed text is "abcdef": segment 0 runs from 1 (the
                // length of "a") to 3, and segment 1 from 3 plus the length of "d" to 5, covering
                // "bc" and "e". With a leading pad the first piece is the removed space, so the
                // first segment starts at 0.
                if (i == 0){
                    if (ys == 0){
                        startX = strings[i].length();
                    }
                    endY = startX+strings[i+1].length();
                }else{
                    // 普通文本位于偶数下标，特殊文本位于奇数下标
                    startX = positions.get(i-1).Y+strings[i*2].length();
                    endY = startX+strings[i*2+1].length();
                }

                positions.add(new TextPosition(startX,endY));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
            for (int i=0;i<spanNum;i++){
                TextPosition pos = positions.get(i);
                if (relative != 0){
                    if (relative != -1){
                        builder.setSpan(new RelativeSizeSpan(relative), pos.X, pos.Y, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }else{
                        builder.setSpan(new StyleSpan(Typeface.BOLD),pos.X, pos.Y, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                if (textColor != 0){
                    builder.setSpan(new ForegroundColorSpan(textColor==-1?ContextCompat.getColor(getContext(),R.color.main_color):textColor), pos.X, pos.Y, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (type != 0){
                    // With type 2 each segment passes its 1-based position (1, 2 and so on); any
                    // other non-zero type is passed unchanged to every segment.
                    builder.setSpan(new PublicCallBackSpan(activity, type==2?i+1:type,false), pos.X, pos.Y, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // LinkMovementMethod dispatches touches on the text to the clickable spans it holds.
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(builder);
        }else{
            // Without a complete ### pair the text is shown as plain text, including any pad
            // spaces added above.
            setText(sourceString);
        }
    }

    /**
     * Span range in the stripped text: X is the inclusive start and Y the exclusive end, as
     * setSpan expects.
     */
    class TextPosition{
        public int X;
        public int Y;
        public TextPosition(int x,int y){
            this.X= x;
            this.Y = y;
        }
    }
}
