/*
 * Base RecyclerView view holder for home cards whose callback, bind and state hooks are empty
 * here, so subclasses override only the hooks they use and callers can invoke any of them on every
 * holder.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.main.adapter.listener.ItemCallback;

public class BaseHolder extends RecyclerView.ViewHolder {
    public Context context;

    public BaseHolder(View view) {
        super(view);
    }

    public View getItemView() {
        return itemView;
    }

    public void setCallback(ItemCallback itemCallback) {

    }

    public <T> void bind(T type) {
    }

    public void updateState(int i) {
    }
}
