/*
 * Holds one laid-out page of a chapter: its text lines, how many of them belong to the title, its
 * index, the chapter's page count and the owning chapter. equals and hashCode use only chapterId,
 * so every page of one chapter compares equal to the others.
 */
package com.elvivia.reader.book.read.page;

import androidx.annotation.Nullable;

import com.elvivia.reader.book.model.BookChapter;

import java.util.List;
import java.util.Objects;

public class TxtPage {
    public int pageStyle = 0;
    /**
     * 位置
     */
    public int position;
    /**
     * 标题参数
     */
    public String title;
    /**
     * 标题的行数
     */
    public int titleLines;
    public List<String> lines;
    public List<TxtPage> txtPageList;

    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean isFirstContentPage;

    public int txtPageContentLength;

    public String txtPageContent;

    public static void getLineTexts(TxtPage txtPage) {
    }

    public boolean AdPosition;

    public BookChapter bookChapter;

    public int totalPage;

    public long chapterId;

    public TxtPage() {

    }

    public TxtPage(long chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof TxtPage) {
            TxtPage txtPageTemp = (TxtPage) obj;
            return this.chapterId == txtPageTemp.chapterId;
        }
        // Non-TxtPage objects fall back to identity comparison.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(chapterId);
    }

    /**
     * Joins the body lines with no separator, skipping the title lines; a titleLines of -1 is
     * treated as 0. Example: lines ["T", "a", "b"] with titleLines 1 gives "ab".
     */
    public String getLineTexts() {
        if (lines == null || lines.isEmpty()) return "";

        StringBuilder stringBuilder = new StringBuilder();
        int start2 = titleLines == -1 ? 0 : titleLines;
        int end = lines.size();
        for (int j = start2; j < end; j++) {
            stringBuilder.append(lines.get(j));
        }
        String lineText = stringBuilder.toString();
        return lineText;
    }


}
