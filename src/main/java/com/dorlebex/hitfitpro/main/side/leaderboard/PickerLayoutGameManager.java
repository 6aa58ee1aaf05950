/*
 * Lays out a RecyclerView list like LinearLayoutManager, and after every layout pass and every
 * horizontal scroll step it scales and fades each visible row by its distance from the horizontal
 * center, so the row nearest the center stands out as the picked one. While scaling,
 * applyScaleEffect stores the tags of any row whose scale is above 0.95 in selectedPosition and
 * selectedItemId. onScrollStateChanged reports those two values to the listener once scrolling
 * goes idle. Every row must be a ConstraintLayout, and both the row's tag and its first child's
 * tag must hold Integer values.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutGameManager extends LinearLayoutManager {
    /**
     * A row at or beyond scaleDistance from the center gets 1 - scaleDecay, which is 0.4 with this
     * default, before minScale raises it.
     */
    public float scaleDecay = 0.6f;//缩放因子，越大缩放效果越明显
    public float distanceRatio = 0.8f;//开始缩放距离的比例
    public PickerGameSelectionListener listener;
    public boolean alphaEnabled = true;//是否随缩放改变透明度
    public float minScale = 0.75f;//最小缩放比例
    /**
     * Starts at 1 and changes only when a row passes the 0.95 scale test, so the listener reports
     * 1 until that happens.
     */
    public int selectedPosition = 1;//中间位置的position
    public int selectedItemId;//中间位置的tag

    public PickerLayoutGameManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 含缩放 透明度处理
     */
    public final void applyScaleEffect() {
        float midX = getWidth() / 2.0f;//x轴的中间点
        float scaleDistance = distanceRatio * midX;//缩放生效的最大距离
        for (int i = 0; i < getChildCount(); i++) {
            ConstraintLayout child = (ConstraintLayout) getChildAt(i);
            if (child != null) {
                View childImg = child.getChildAt(0);
                float childMidX = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                // Example: a width of 1000 gives midX 500 and scaleDistance 400; a row centered at
                // 700 has d = 200, so scale = 1 - 0.6 × 200 / 400 = 0.7, its alpha stays 0.7 and
                // its scale is raised to minScale 0.75.
                float d = Math.min(scaleDistance, Math.abs(midX - childMidX));
                float scale = 1 + (-1 * scaleDecay * d / scaleDistance);//缩放比例
                int itemIndex = (int) childImg.getTag();
                // With the example numbers, only rows centered within about 33 px of the middle
                // pass (0.6 × d / 400 < 0.05); if several rows pass, the last one in child order
                // ends up selected.
                if (scale > 0.95f) {
                    if (selectedPosition != itemIndex) {
                        selectedPosition = itemIndex;
                        selectedItemId = (int) child.getTag();
                    }
                }
                // Alpha comes from the unclamped scale, so it can fall below minScale, down to the
                // 0.37 floor.
                float alpha = scale;
                if (scale < 0.37) {
                    alpha = 0.37f;
                }
                if (scale < minScale) {
                    scale = minScale;
                }
                child.setScaleX(scale);
                child.setScaleY(scale);
                if (alphaEnabled) {
                    child.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * 透明度禁用或启用
     */
    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    /**
     * 滑动结束监听
     */
    public void setListener(PickerGameSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 缩放比例
     */
    public void setScaleDecay(float scaleDecay) {
        this.scaleDecay = scaleDecay;
    }

    /**
     * 开始缩放距离比例
     */
    public void setDistanceRatio(float distanceRatio) {
        this.distanceRatio = distanceRatio;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs after every layout so that newly bound rows start at the right size and alpha.
        applyScaleEffect();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only when scrolling settles, not on each scroll step, so the listener receives
        // the final centered row.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (listener != null) {
                listener.onSelected(selectedPosition, selectedItemId);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // In vertical orientation this consumes no horizontal scroll and does not reapply the
        // effect.
        if (getOrientation() == HORIZONTAL) {
            int scrollBy = super.scrollHorizontallyBy(dx, recycler, state);
            applyScaleEffect();
            return scrollBy;
        }
        return 0;
    }

    public interface PickerGameSelectionListener {
        void onSelected(int layoutPosition, int pos);
    }
}
