package com.dorlebex.hitfitpro.main.adapter.holder.viewholder.transformer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home carousel (CarouselHolder): a ViewPager told the direction in which its
 * pages turn. The carousel turns them horizontally, as a ViewPager does.
 */
public class OrientedViewPager extends ViewPager {

    public enum Orientation {
        HORIZONTAL
    }

    /**
     * Only stored. ViewPager's own paging and touch handling do not read it.
     */
    public Orientation orientation = Orientation.HORIZONTAL;

    public OrientedViewPager(Context context) {
        super(context);
    }

    public OrientedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
