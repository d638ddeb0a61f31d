/*
 * Keeps direct references to the child views of an author-words layout, so callers can set text,
 * colors and images without repeated lookups. The constructor resolves every view by id once,
 * against the root view it is given.
 */
package com.elvivia.reader.book.read.readviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.RoundImageView;

public class ViewHolderAuthorWords {
    public RoundImageView imageView;
    public LinearLayout linearLayout;
    public View line;
    public TextView title;
    public TextView name;
    public TextView content;

    public ViewHolderAuthorWords(View view) {
        bindView(view);
    }

    /**
     * Each lookup searches only inside the given root, so a field is null if its id is missing
     * from that layout.
     */
    private void bindView(View view) {
        linearLayout = view.findViewById(R.id.book_author_layout);
        line = view.findViewById(R.id.book_author_line);
        title = view.findViewById(R.id.book_author_title);
        name = view.findViewById(R.id.book_author_name);
        imageView = view.findViewById(R.id.book_author_image);
        content = view.findViewById(R.id.book_author_content);
    }
}
