// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): answer to the games-by-category request.
package com.tenmeter.smlibrary.listener;

import com.tenmeter.smlibrary.entity.SMGameListParent;

import java.util.List;

public interface IGameListForTypeCallback {
    void onError(String message);
    void onSuccessFul(List<SMGameListParent> list);
}
