/*
 * A lazily created shared holder of a single debug flag, false until setDebugEnabled changes it.
 * getInstance checks twice and locks on the class name between the checks.
 */
package ble.watch.controller;

public class SwitchConfig {
    public static SwitchConfig instance ;

    public static SwitchConfig getInstance(){
        if (instance  == null) {
            synchronized (SwitchConfig.class.getName()) {
                if (instance == null) {
                    instance = new SwitchConfig() ;
                }
            }
        }
        return instance  ;
    }
    public boolean debugEnabled = false ; //默认关闭

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
    public boolean isDebugEnabled() {
        return debugEnabled;
    }



}
