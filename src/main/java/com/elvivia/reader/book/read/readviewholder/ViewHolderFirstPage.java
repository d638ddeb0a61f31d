/*
 * Caches the views of the book's opening page: the cover, the title, and two alternative author
 * blocks. AddPageViewUtils.initAuthorNoteLayout shows either firstLayout, which holds the name
 * line, or secondLayout, which holds the note, author and divider line, and hides the other. All
 * fields are resolved once in the constructor from the inflated first-page layout.
 */
package com.elvivia.reader.book.read.readviewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;

@SuppressLint("NonConstantResourceId")
public class ViewHolderFirstPage {
    public ImageView cover;
    public TextView title;
    public TextView author;
    public TextView name;
    public TextView note;
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public View line;

    public ViewHolderFirstPage(View view) {
        bindView(view);
    }

    private void bindView(View view) {
        firstLayout = view.findViewById(R.id.book_first_author_first_layout);
        secondLayout = view.findViewById(R.id.book_first_author_second_layout);
        cover = view.findViewById(R.id.book_first_cover);
        // The title field points at the book-name view, and the name field at book_author_tv,
        // which lies outside the first/second-layout id prefix.
        title = view.findViewById(R.id.book_first_name);
        note = view.findViewById(R.id.book_first_content_tv);
        line = view.findViewById(R.id.book_first_author_line);
        author = view.findViewById(R.id.book_first_author_tv);
        name = view.findViewById(R.id.book_author_tv);
    }
}
