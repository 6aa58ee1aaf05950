/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * A transfer running on its own thread. A result that comes before its listener is set is kept
 * and handed over when the listener is set.
 */
public abstract class COSXMLTask {
    protected CosXmlRequest request;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;
    private TransferState state = TransferState.WAITING;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
        deliver();
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public synchronized TransferState getTaskState() {
        return state;
    }

    /**
     * Each task runs once on its own thread and ends in COMPLETED or FAILED. The COS SDK's
     * COSXMLTask also offers pause, resume and cancel, but this stub gives no way to stop or
     * resume a transfer.
     */
    void start() {
        new Thread(() -> {
            setState(TransferState.IN_PROGRESS);
            try {
                CosXmlResult r = execute();
                synchronized (this) {
                    result = r;
                }
                setState(TransferState.COMPLETED);
            } catch (CosXmlClientException e) {
                synchronized (this) {
                    clientException = e;
                }
                setState(TransferState.FAILED);
            } catch (CosXmlServiceException e) {
                synchronized (this) {
                    serviceException = e;
                }
                setState(TransferState.FAILED);
            }
            synchronized (this) {
                deliver();
            }
        }, "cos-transfer").start();
    }

    protected abstract CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException;

    protected void progress(long complete, long target) {
        CosXmlProgressListener listener = progressListener;
        if (listener != null) listener.onProgress(complete, target);
    }

    private void setState(TransferState newState) {
        synchronized (this) {
            state = newState;
        }
        TransferStateListener listener = stateListener;
        if (listener != null) listener.onStateChanged(newState);
    }

    private void deliver() {
        if (resultListener == null) return;
        if (result != null) {
            CosXmlResult r = result;
            result = null;
            resultListener.onSuccess(request, r);
        } else if (clientException != null || serviceException != null) {
            CosXmlClientException c = clientException;
            CosXmlServiceException s = serviceException;
            clientException = null;
            serviceException = null;
            resultListener.onFail(request, c, s);
        }
    }
}
