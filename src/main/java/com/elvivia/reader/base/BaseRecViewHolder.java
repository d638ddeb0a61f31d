/*
 * Base RecyclerView view holder that only passes its item view to the superclass.
 */
package com.elvivia.reader.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {


    public BaseRecViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
