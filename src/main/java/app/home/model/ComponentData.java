package app.home.model;

/**
 * One card of the home page: which function it shows (its type, the function id), its title,
 * value text and unit, a small icon and a larger picture (drawable ids), and its background and
 * button colours (colour resource ids). The home holders read these under several names.
 */
public class ComponentData {

    /**
     * This one field backs getType, getDataType, getId and setFuncId, so changing any of them
     * changes what all of them return.
     */
    private int type;
    /**
     * Backs getTitle, getName and getText; setName writes here as well.
     */
    private String title;
    private String value;
    private String unit;
    /**
     * Seven getters return this same id, so holders reading it under different names always agree.
     */
    private int iconRes;
    /**
     * Read through getDataIcon and getSecondaryIconRes. It stays 0 until setImageRes is called.
     */
    private int imageRes;
    /**
     * getBgColor, getBgColorRes, getBackgroundColorRes, getColorRes and getColor all return this
     * single value.
     */
    private int bgColor;
    private int buttonColor;
    /**
     * Starts empty rather than null. Only setDate(null) can make getDate return null.
     */
    private String date = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFuncId(int funcId) {
        setType(funcId);
    }

    public int getDataType() {
        return type;
    }

    public int getId() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        setTitle(name);
    }

    public String getText() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueText(String value) {
        setValue(value);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** The small icon of the card. */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconResId() {
        return iconRes;
    }

    public int getIcon() {
        return iconRes;
    }

    public int getIconType() {
        return iconRes;
    }

    public int getIconDrawableRes() {
        return iconRes;
    }

    public int getTopIconRes() {
        return iconRes;
    }

    public int getButtonIconRes() {
        return iconRes;
    }

    /** The larger picture of the card, shown in place of the icon where a holder has room. */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getDataIcon() {
        return imageRes;
    }

    public int getSecondaryIconRes() {
        return imageRes;
    }

    /** Background colour resource id; 0 for none. */
    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColorRes() {
        return bgColor;
    }

    public int getBackgroundColorRes() {
        return bgColor;
    }

    public int getColorRes() {
        return bgColor;
    }

    public int getColor() {
        return bgColor;
    }

    /** Button colour resource id; 0 for none. */
    public int getButtonColorRes() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
