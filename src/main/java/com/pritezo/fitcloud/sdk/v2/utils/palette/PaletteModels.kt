package com.pritezo.fitcloud.sdk.v2.utils.palette

/** One frame as a palette (up to 16 RGB colours) and a colour index per pixel. */
class PaletteData(val palette: IntArray, val colorIndexes: ByteArray)

/** An image of one or more frames of the same size; frameDelay is the time of a frame in ms. */
class ImageData(val width: Int, val height: Int, paletteDataList: List<PaletteData>, val frameDelay: Int = 0) {
    val palettes: List<PaletteData> = paletteDataList
    /**
     * The number of frames is the list's size; an empty list gives 0.
     */
    val frameCount: Int get() = palettes.size
}
