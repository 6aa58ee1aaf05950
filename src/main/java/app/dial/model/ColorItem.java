/*
 * Wraps a ColorEntity; the constructor stores only color and keeps neither cloudId nor index.
 */
package app.dial.model;

import com.dorlebex.hitfitpro.dial.entity.ColorEntity;

public class ColorItem {
    public ColorEntity color;
    public ColorItem(String cloudId, int index, ColorEntity color) {
        this.color = color;
    }
    public ColorEntity getColor() { return color; }
}
