/*
 * Posts a Runnable to run on an animation frame after the given delay.
 */
@file:JvmName("l_2")

package d.k.l

import android.view.View

fun a(view: View, action: Runnable, delayMillis: Long) = view.postOnAnimationDelayed(action, delayMillis)
