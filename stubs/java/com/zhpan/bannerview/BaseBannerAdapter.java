/*
 * Stand-in for com.zhpan.bannerview.BaseBannerAdapter of the banner library (not served by any
 * registry), written from the app's adapters: subclasses give the page layout (getLayoutId), the view
 * type of a page (getViewType) and bind one item (bindData); the data lives in mList. While the banner
 * loops, the pager sees many copies of the list and every position is mapped back to the real one.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Copies of the list a looping banner pages through. */
    static final int LOOP_COPIES = 200;

    protected List<T> mList = new ArrayList<>();

    private BannerViewPager.OnPageClickListener pageClickListener;

    @NonNull
    @Override
    public final BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 only takes pages that fill it.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        return new BaseViewHolder<>(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        int realPosition = getRealPosition(position);
        BannerViewPager.OnPageClickListener listener = pageClickListener;
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.onPageClick(v, realPosition));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
        bindData(holder, mList.get(realPosition), realPosition, mList.size());
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(getRealPosition(position));
    }

    @Override
    public final int getItemCount() {
        return isLooping() ? mList.size() * LOOP_COPIES : mList.size();
    }

    /** View type of the page at a real position; one type unless a subclass says otherwise. */
    protected int getViewType(int position) {
        return 0;
    }

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    int getListSize() {
        return mList.size();
    }

    /** A banner of two or more pages loops. */
    boolean isLooping() {
        return mList.size() > 1;
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    int getRealPosition(int position) {
        int size = mList.size();
        return size == 0 ? 0 : position % size;
    }
}
