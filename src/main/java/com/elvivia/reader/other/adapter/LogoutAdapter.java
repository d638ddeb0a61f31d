/*
 * A list adapter that shows each string as a plain text row in the item_out_user layout.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseListAdapter;

import java.util.List;

public class LogoutAdapter extends BaseListAdapter<String> {

    public LogoutAdapter(Activity activity, List<String> items) {
        super(activity, items);
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_out_user;
    }

    @Override
    public View getOwnView(int position, String data, View convertView, ViewGroup parent) {
        // The text view is looked up again on each call because no holder is cached, and
        // convertView must be non-null.
        TextView itemOutUserContent = convertView.findViewById(R.id.item_out_user_content);
        itemOutUserContent.setText(data);

        return convertView;
    }


}
