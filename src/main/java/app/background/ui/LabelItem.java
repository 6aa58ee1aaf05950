/*
 * Holds one mutable label; onLabelChange is an empty, overridable hook.
 */
package app.background.ui;

public class LabelItem {

    public String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void onLabelChange(String label){}
}
