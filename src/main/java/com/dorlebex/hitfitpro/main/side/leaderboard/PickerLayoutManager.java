/*
 * Works like the game variant of this picker layout: it scales rows around the center, records the
 * centered row's tags and reports them when scrolling goes idle. It has no setters and no field
 * defaults, and its alpha floor is 0.5. Every tuning field starts at zero, false or null and must
 * be set directly before the effect does anything useful.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {
    public float scaleDecay;//缩放因子，越大缩放效果越明显
    public float distanceRatio;//开始缩放距离的比例
    public PickerSelectionListener listener;
    public boolean alphaEnabled;//是否随缩放改变透明度
    public float minScale;//最小缩放比例
    public int selectedPosition;//中间位置的position
    public int selectedItemId;//中间位置的tag

    /**
     * LinearLayoutManager(Context) sets vertical orientation, so horizontal scrolls and their
     * scale updates run only after setOrientation(HORIZONTAL).
     */
    protected PickerLayoutManager() {
        super(null);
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
                float d = Math.min(scaleDistance, Math.abs(midX - childMidX));
                float scale = 1 + (-1 * scaleDecay * d / scaleDistance);//缩放比例
                int itemIndex = (int) childImg.getTag();
                if (scale > 0.95f) {
                    if (selectedPosition != itemIndex) {
                        selectedPosition = itemIndex;
                        selectedItemId = (int) child.getTag();
                    }
                }
                float alpha = scale;
                // With scaleDecay 0.6, a row at full distance gets scale 0.4, which is below this
                // floor, so its alpha becomes 0.5; its scale is raised only if minScale is larger.
                if (scale < 0.5) {
                    alpha = 0.5f;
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

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyScaleEffect();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // selectedPosition and selectedItemId stay 0 until some row passes the 0.95 scale
            // test.
            if (listener != null) {
                listener.onSelected(selectedPosition, selectedItemId);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrollBy = super.scrollHorizontallyBy(dx, recycler, state);
            applyScaleEffect();
            return scrollBy;
        }
        return 0;
    }

    public interface PickerSelectionListener {
        void onSelected(int layoutPosition, int pos);
    }
}
