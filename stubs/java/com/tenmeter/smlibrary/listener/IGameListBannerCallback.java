// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): answer to the banner list request.
package com.tenmeter.smlibrary.listener;

import com.tenmeter.smlibrary.entity.SMGameListBannerParent;

import java.util.List;

public interface IGameListBannerCallback {
    void onError(String message);
    void onSuccessFul(List<SMGameListBannerParent> list);
}
