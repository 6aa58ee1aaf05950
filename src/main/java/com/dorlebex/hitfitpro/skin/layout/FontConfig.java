package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;

/**
 * The font of a piece of skin text, read from the skin JSON: a colour ("#RRGGBB", may be blank)
 * and a font index for SkinManager.loadTypeface (0 keeps the view's own font).
 */
public class FontConfig implements Serializable {

    /**
     * Kept as text; nothing here parses it, and a blank value must be allowed for.
     */
    public String color;
    public int type;

    public String getColor() {
        return color;
    }

    public int getType() {
        return type;
    }
}
