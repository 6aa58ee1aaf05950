package app.user;

/**
 * Reports a setting's value by int type when changed and when saved.
 */
public interface SettingChangeListener {
    void onValueChanged(int type, String value1);
    void onValueSaved(int type, String value2);
}
