/*
 * Enum of header item kinds, each carrying an integer code, with a static lookup that turns a code
 * back into its constant.
 */
package com.dorlebex.hitfitpro.main.skin.entity;

public enum HeadDataType {
    PERSONAL_ICON(0), SYNC_ICON(1), DATE_TEXT(2),OTHER(-1);
    public int value = 0;
    HeadDataType(int value){
        this.value=value;
    }
    public int value() {
        return this.value;
    }
    /**
     * Codes 0, 1 and 2 return their constants; any other int, such as 5, returns OTHER.
     */
    public static HeadDataType valueOf(int value) {
        switch (value) {
            case 0:
                return PERSONAL_ICON;
            case 1:
                return SYNC_ICON;
            case 2:
                return DATE_TEXT;
            default:
                return OTHER;
        }
    }
}
