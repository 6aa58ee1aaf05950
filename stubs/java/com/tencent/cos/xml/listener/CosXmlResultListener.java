/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public interface CosXmlResultListener {
    void onSuccess(CosXmlRequest request, CosXmlResult result);

    void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
