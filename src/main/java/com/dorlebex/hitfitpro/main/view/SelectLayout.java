/*
 * Builds a horizontal picker of three icon items (calories, steps, distance, in child order 0 to
 * 2) that the user drags sideways; items shrink as they move away from the center, and on release
 * the layout snaps the centered item to the middle and reports its index. onMeasure fixes the item
 * sizes, then onLayout calls layoutItems to rebuild itemBounds. Each later move goes through
 * offsetItems, which shifts the stored bounds, lays out each child with its inset and recomputes
 * selectedIndex. itemBounds must hold one entry per child, in child order, before offsetItems or
 * scrollToSelected runs.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class SelectLayout extends RelativeLayout {

    /**
     * Size of the layout from the last onMeasure, used to find its horizontal middle.
     */
    public float measuredWidth;
    public float measuredHeight;
    public int itemHeight;
    public int itemWidth;
    /**
     * Width an item shrinks to at or beyond one itemStep from the middle; 60 percent of itemWidth.
     */
    public int narrowItemWidth;
    public  OnItemSelectedListener listener;

    /**
     * Raw screen X of the previous touch event; each MOVE applies only the change since then.
     */
    public  float lastTouchX;

    public boolean initialized;
    public int selectedIndex;

    /**
     * Current rectangle of each child, in child order; offsetItems mutates these and lays out the
     * children from them.
     */
    public ArrayList<ItemBounds> itemBounds;

    /**
     * Distance between neighbouring item slots, set to itemWidth in layoutItems; it is both the
     * drag limit and the distance over which an item fully shrinks.
     */
    public int itemStep = 0;

    /**
     * Total horizontal drag from the starting arrangement, kept within plus or minus itemStep;
     * onLayout reapplies it after rebuilding the items, so a layout pass keeps the dragged
     * position.
     */
    public float scrollOffset = 0;

    public SelectLayout(Context context) {
        super(context);
        initViews();
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shifts all items so the selected item's center lands on the layout's middle; for a 720 px
     * wide layout and a selected center at 240, deltaX is -120 and the items move 120 px right.
     * This shift is not added to scrollOffset.
     */
    public final void scrollToSelected() {
        ItemBounds center = itemBounds.get(selectedIndex);
        int centerX = (center.getLeft() + center.getRight()) / 2;
        int deltaX = centerX - (int) (measuredWidth / 2);
        offsetItems(-deltaX);
    }

    // Items shrink the farther their center is from the middle of the layout.
    public final int computeItemInset(ItemBounds b) {
        // The inset grows linearly with distance from the middle, is capped at half the width
        // difference and is applied to each side. With itemWidth 240 and narrowItemWidth 144 the
        // cap is 48: at 120 px from the middle the ratio is 0.5 and the inset is 24, so the item
        // is 192 px wide; at 240 px or more it is 144 px wide. itemStep must already be set, which
        // layoutItems does before its first offsetItems call.
        int centerX = b.getLeft() / 2 + b.getRight() / 2;
        int distanceToTheCenter = Math.abs(centerX - (int) measuredWidth / 2);
        float insetRatio = (float) distanceToTheCenter / itemStep;
        int inset = (int) (insetRatio * (itemWidth - narrowItemWidth) / 2);
        if (inset > (itemWidth - narrowItemWidth) / 2) {
            return (itemWidth - narrowItemWidth) / 2;
        }
        return inset;
    }


    /**
     * Creates the three icon children once per instance; their child order (calories, steps,
     * distance) is the index order used by the touch logic and the listener. The calories
     * background uses theme_color and the other two use theme_color_click. Steps starts selected
     * with selectedIndex 1, and itemBounds stays empty until the first layout.
     */
    public final void initViews() {

        ImageView calories = new ImageView(getContext());
        ImageView steps = new ImageView(getContext());
        ImageView distance = new ImageView(getContext());

        calories.setScaleType(ImageView.ScaleType.CENTER);
        steps.setScaleType(ImageView.ScaleType.CENTER);
        distance.setScaleType(ImageView.ScaleType.CENTER);

        Drawable bgDrawable = DrawableUtils.createDrawable(0,
                DensityUtils.dp2px(getContext(), 40f)
                , 0,
                0, SkinCompatResources.getColor(getContext(), R.color.theme_color));
        Drawable bgDrawableTransparent = DrawableUtils.createDrawable(0
                , DensityUtils.dp2px(getContext(), 40f)
                , 0,
                0, SkinCompatResources.getColor(getContext(),R.color.theme_color_click));

        calories.setBackground(bgDrawable);
        steps.setBackground(bgDrawableTransparent);
        distance.setBackground(DrawableUtils.createDrawable(0
                , DensityUtils.dp2px(getContext(), 40f)
                , 0,
                0, SkinCompatResources.getColor(getContext(),R.color.theme_color_click)));

        calories.setImageResource(R.drawable.rank_cal);
        distance.setImageResource(R.drawable.rank_distance);
        steps.setImageResource(R.drawable.rank_step);

        addView(calories);
        addView(steps);
        addView(distance);
        steps.setSelected(true);
        selectedIndex = 1;
        itemBounds = new ArrayList<>();

    }

    /**
     * Adds offset to every item's left and right edges, lays each child out shrunk on both sides
     * by computeItemInset, and lets updateSelectedIndex pick an item now over the middle; an
     * offset of 0 just reapplies the insets and the selection. Needs an itemBounds entry for every
     * child.
     */
    public final void offsetItems(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView v = (ImageView) getChildAt(i);
            ItemBounds bounds = itemBounds.get(i);
            bounds.setLeft(bounds.getLeft() + offset);
            bounds.setRight(bounds.getRight() + offset);

            // The inset is computed from the already shifted bounds, so the shrink follows the new
            // position.
            v.layout(bounds.getLeft() + computeItemInset(bounds), bounds.getTop(), bounds.getRight() - computeItemInset(bounds), bounds.getBottom());
            itemBounds.set(i, bounds);
            updateSelectedIndex(i,bounds);
        }
    }

    /**
     * Rebuilds itemBounds from scratch with the items side by side from x = 0, each itemWidth wide
     * and vertically centered, because onMeasure makes itemWidth equal itemHeight. With itemWidth
     * 240 they span 0-240, 240-480 and 480-720. Any earlier drag is dropped here, so callers
     * reapply scrollOffset afterwards, as onLayout does.
     */
    public final void layoutItems() {
        int i = 0;
        itemBounds.clear();
        for (i = 0; i < getChildCount(); i++) {
            ImageView v = (ImageView) getChildAt(i);

            // The + itemWidth / 2 - itemWidth / 2 terms cancel, so the left edge is i * itemWidth
            // and the right edge is (i + 1) * itemWidth.
            v.layout(i * itemWidth + itemWidth / 2 - itemWidth / 2, ((int) measuredHeight - itemHeight) / 2,
                    i * itemWidth + itemWidth / 2 + itemWidth / 2, ((int) measuredHeight - itemWidth) / 2 + itemHeight);

            v.setAlpha(1f);

            ItemBounds bounds = new ItemBounds(i * itemWidth + itemWidth / 2 - itemWidth / 2, ((int) measuredHeight - itemHeight) / 2,
                    i * itemWidth + itemWidth / 2 + itemWidth / 2, ((int) measuredHeight - itemWidth) / 2 + itemHeight);

            itemBounds.add(bounds);
        }

        // Must be set before offsetItems, since computeItemInset divides by it.
        itemStep = itemWidth;

        offsetItems(0);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The size check skips the rebuild while the item sizes are still zero.
        if ((itemWidth != 0 && itemHeight != 0) && !initialized) {
            layoutItems();
            offsetItems((int) scrollOffset);
            // Because the flag stays false, every layout pass rebuilds the items and reapplies the
            // current drag offset.
            initialized = false;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Items are fixed 80 dp squares whatever the measured size; at a density of 3 that is 240
        // px, giving a narrow width of 144 px.
        itemWidth = DensityUtils.dp2px(getContext(), 80);
        itemHeight = DensityUtils.dp2px(getContext(), 80);
        narrowItemWidth = (int) (itemWidth * 0.6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates keep the deltas in screen space.
                lastTouchX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getRawX() - lastTouchX;
                lastTouchX = event.getRawX();

                scrollOffset += deltaX;

                // Once the running offset passes one itemStep either way, it is clamped and that
                // move is not applied to the items, so they can stop short of the limit until the
                // release snap. For itemStep 240, a scrollOffset of 200 plus a delta of 60 gives
                // 260, which is clamped to 240 while the items stay at 200.
                if (scrollOffset > itemStep || scrollOffset < -itemStep) {
                    if (scrollOffset > 0) {
                        scrollOffset = itemStep;
                    } else if (scrollOffset < 0) {
                        scrollOffset = -itemStep;
                    }
                } else {
                    offsetItems((int) deltaX);
                }


                break;
            case MotionEvent.ACTION_UP:

                // Snaps by selected slot: index 0 needs the items one step right (+itemStep),
                // index 2 one step left, and index 1 back to 0. deltaX is what remains to reach
                // that offset; for example, selectedIndex 0 with scrollOffset 200 moves the items
                // 40 px and sets scrollOffset to 240.
                if (selectedIndex == 0) {
                    deltaX = itemStep - scrollOffset;
                    scrollOffset = itemStep;
                } else if (selectedIndex == 2) {
                    deltaX = -itemStep - scrollOffset;
                    scrollOffset = -itemStep;
                } else if (selectedIndex == 1) {
                    deltaX = -scrollOffset;
                    scrollOffset = 0;
                } else {
                    deltaX = 0;
                }

                offsetItems((int) deltaX);
                scrollToSelected();

                // The listener is called on every release, even when the selection did not change.
                if (listener != null)
                    listener.onItemSelected(selectedIndex);

                break;

        }

        // Returning true for every action keeps MOVE and UP events coming after DOWN; CANCEL is
        // not handled.
        return true;
    }

    public int getIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; no item moves, and the next offsetItems call replaces it if some item
     * sits over the middle.
     */
    public void setIndex(int selected) {
        this.selectedIndex = selected;
    }

    /**
     * Mutable rectangle for one item in the layout's coordinates; only left and right change,
     * since items move only horizontally.
     */
    public class ItemBounds {
        public int left;
        public int right;
        public int top;
        public int bottom;

        public ItemBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getTop() {
            return top;
        }


        public void setLeft(int left) {
            this.left = left;
        }


        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        @Override
        public String toString() {
            return "L: " + getLeft() + " T: " + getTop() + "R: " + getRight() + " B: " + getBottom();
        }
    }

    /**
     * Selects index when its item's center is less than half an itemWidth from the layout middle;
     * with a width of 720 and itemWidth 240, that means a non-negative center between 241 and 479.
     * If no item qualifies, the previous selection stays.
     */
    public final void updateSelectedIndex(int index, ItemBounds b) {
        int center = b.getLeft() / 2 + b.getRight() / 2;
        if (Math.abs ((int)(Math.abs (center) - measuredWidth / 2)) < itemWidth/2) {
            selectedIndex = index;
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    /**
     * Receives the child index of the item centered on release: 0 calories, 1 steps, 2 distance.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
