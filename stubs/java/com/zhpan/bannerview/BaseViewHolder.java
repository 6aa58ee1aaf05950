/*
 * Stand-in for com.zhpan.bannerview.BaseViewHolder of the banner library (not served by any registry):
 * the holder of one banner page; callers reach the page through itemView.
 */
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
