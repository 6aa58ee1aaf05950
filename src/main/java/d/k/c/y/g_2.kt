/*
 * Reads a font from a TypedArray and throws if getFont returns null.
 */
@file:JvmName("g_2")

package d.k.c.y

import android.content.res.TypedArray
import android.graphics.Typeface

fun a(typedArray: TypedArray, index: Int): Typeface = typedArray.getFont(index)!!
