/*
 * Serializes a non-null payment entity to JSON with a new Gson instance and writes it to the
 * ServerConfig log under a network-request tag; a null entity is skipped.
 */
package app.pay;

import com.dorlebex.http.utils.pay.entity.WatchFaceKeyEntity;

import com.google.gson.Gson;
import app.http.ServerConfig;
import app.http2.ApiRequester;

/**
 * 支付相关接口
 */
public class PayApi extends ApiRequester {
    
    /**
     * 添加支付记录
     * 
     * @param payEntity 支付实体
     * @param callback 请求结果回调
     */
    public void postPayAdd(WatchFaceKeyEntity payEntity, ResultCallback callback) {
        // 打印支付记录的详细信息用于调试
        if (payEntity != null) {
            ServerConfig.getInstance().log("网络请求","postPayAdd: " + new Gson().toJson(payEntity));
        }

    }
    
}
