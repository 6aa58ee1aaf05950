/*
 * Adds a pause listener to an animator through addPauseListener.
 */
@file:JvmName("a")

package d.k.a

import android.animation.Animator

fun a(animator: Animator, listener: Animator.AnimatorPauseListener) = animator.addPauseListener(listener)
