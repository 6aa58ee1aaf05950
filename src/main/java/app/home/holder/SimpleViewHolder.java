/*
 * Holds a plain item view with no binding of its own and returns it from getItemView.
 */
package app.home.holder;

import android.view.View;

public class SimpleViewHolder extends BaseHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
