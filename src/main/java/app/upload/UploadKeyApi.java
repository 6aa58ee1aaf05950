/*
 * Requests a file key for the given type string, passed on unchecked, and parses the reply as
 * UploadFileKey through the inherited request method.
 */
package app.upload;

import com.dorlebex.http.utils.file.entity.UploadFileKey;

import app.http.ApiClient;
import app.http2.ApiRequester;

/**
 * 上传文件密钥接口
 */
public class UploadKeyApi extends ApiRequester {
    
    /**
     * 加载上传密钥
     * 
     * @param type 类型
     * @param callback 请求结果回调
     */
    public void loadUploadKey(String type, ResultCallback callback) {
        request(callback, UploadFileKey.class,
                ApiClient.getInstance().getApiService().getFileKey(type, ApiClient.getInstance().buildHeaders("/file/getKey")));
    }
}
