package com.pritezo.fitcloud.sdk.v2.model.config;

import org.jetbrains.annotations.NotNull;

public final class FcDeviceInfoKt {

    /**
     * Returns true only when the device info is not simulated and the feature is not supported.
     */
    public static final boolean isUnSupportFeature(@NotNull FcDeviceInfo $this$isUnSupportFeature
            , @FcDeviceInfo.Feature int feature) {
        // A simulated device info never reports a feature as unsupported.
        return !$this$isUnSupportFeature.isSimulated()
                && !$this$isUnSupportFeature.isSupportFeature(feature);
    }
}
