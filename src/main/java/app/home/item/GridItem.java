package app.home.item;

/**
 * One tile of the home icon grid (GridHolder, IconGridAdapter): the function it opens, its
 * background colour and the address of its icon (a skin file or a web address).
 */
public class GridItem {

    /**
     * getType returns this value. Only the name differs.
     */
    private int funcId;
    private int bgColor;
    /**
     * Kept exactly as given; whoever loads the icon has to tell a skin file from a web address.
     */
    private String iconUrl;

    /** The function id the tile reports when tapped. */
    public int getType() {
        return funcId;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getIcon() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
