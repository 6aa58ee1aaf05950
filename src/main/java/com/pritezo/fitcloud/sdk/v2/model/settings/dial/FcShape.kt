package com.pritezo.fitcloud.sdk.v2.model.settings.dial

/**
 * A screen shape in pixels: a rectangle with rounded corners (corners = radius) or a circle
 * (width = height = diameter).
 */
class FcShape(val shape: Int, val width: Int, val height: Int, var corners: Int) {

    val isCircle: Boolean get() = shape == SHAPE_CIRCLE

    override fun equals(other: Any?): Boolean =
        other is FcShape && other.shape == shape && other.width == width && other.height == height && other.corners == corners

    /**
     * corners is a var, so changing it changes equals and hashCode. A shape held in a set or used
     * as a map key must not be changed.
     */
    override fun hashCode(): Int = ((shape * 31 + width) * 31 + height) * 31 + corners

    override fun toString(): String = "FcShape(shape=$shape, width=$width, height=$height, corners=$corners)"

    companion object {
        const val SHAPE_RECTANGLE = 0
        const val SHAPE_CIRCLE = 1

        /**
         * rectAngle is stored as corners, the corner radius.
         */
        fun createRectangle(w: Int, h: Int, rectAngle: Int): FcShape = FcShape(SHAPE_RECTANGLE, w, h, rectAngle)

        /**
         * Example: createCircle(120) is 240 × 240 with corners 120.
         */
        fun createCircle(radius: Int): FcShape = FcShape(SHAPE_CIRCLE, radius * 2, radius * 2, radius)

        /**
         * The screens the watches are made with, by LCD number; null for an unknown number.
         */
        fun createFromLcd(lcd: Int): FcShape? = when (lcd) {
            // Numbers other than 0..7, negatives included, give null.
            0 -> createCircle(120)
            1 -> createRectangle(240, 240, 0)
            2 -> createRectangle(240, 280, 40)
            3 -> createRectangle(240, 296, 20)
            4 -> createCircle(180)
            5 -> createRectangle(320, 380, 60)
            6 -> createRectangle(368, 448, 80)
            7 -> createRectangle(240, 240, 20)
            else -> null
        }
    }
}
