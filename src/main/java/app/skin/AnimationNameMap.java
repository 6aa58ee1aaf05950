/*
 * Clears the shared map and refills it with seven fixed animation and tab-bar keys, each mapped to
 * a drawable base name, then returns that same map.
 */
package app.skin;

import java.util.HashMap;

public class AnimationNameMap {
    public HashMap<String,String> map=new HashMap<>();

    public HashMap buildAnimationNameMap()
    {
        map.clear();
        map.put("LoadingAnimation","loding");
        map.put("SyncAnimation","syncing");
        map.put("TabbarMainPage","home");
        map.put("TabbarTheme","theme");
        map.put("TabbarGame","game");
        map.put("TabbarWatchFace","watchface");
        map.put("SyncPkAnimation","tb");
        return map;
    }
}
