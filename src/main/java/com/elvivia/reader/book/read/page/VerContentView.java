/*
 * Renders one TxtPage in scroll mode and sizes itself to fit it. drawContent first calls
 * PageLoader.drawContent with a null canvas and uses the returned value as the view's height.
 * onDraw then fills the background and draws the same page on the real canvas.
 */
package com.elvivia.reader.book.read.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;

public class VerContentView extends View {

    private TxtPage mCurPage;
    private Book mCollBook;
    private BookChapter bookChapter;

    public VerContentView(Context context) {
        super(context);
    }

    public VerContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor enables drawing and a hardware layer; the other two keep the View
     * defaults.
     */
    public VerContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void drawContent(TxtPage txtPage, Book readStartBook, BookChapter bookChapter) {
        mCurPage = txtPage;
        mCollBook = readStartBook;
        this.bookChapter = bookChapter;
        // With a null canvas the call is used only for its returned height. getLayoutParams must
        // already be non-null, as it is once the view sits in a parent.
        int drawContent = PageLoader.drawContent(true, null, mCurPage, mCollBook, bookChapter);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = drawContent;
        setLayoutParams(layoutParams);
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until drawContent has supplied a book.
        if (mCollBook != null) {
            //绘制背景
            canvas.drawColor(PageLoader.mBgColor);
            PageLoader.drawContent(true, canvas, mCurPage, mCollBook, bookChapter);
        }
    }
}
