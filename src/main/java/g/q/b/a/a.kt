/*
 * Page-change listener that also accepts options of type b and data-change notifications.
 */
package g.q.b.a

import androidx.viewpager.widget.ViewPager

import g.q.b.c.b

interface a : ViewPager.OnPageChangeListener {

    fun setIndicatorOptions(options: b)

    fun notifyDataChanged()
}
