/*
 * Holds one on/off flag, read through isEnabled or its alias isOpen, plus onProgress and onResult
 * methods that do nothing here and can be overridden in subclasses.
 */
package model;

public class ToggleState {
    public boolean enabled;
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isOpen() {
        return isEnabled();
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onProgress(int progress) {
    }

    public void onResult(int status) {
    }
}
