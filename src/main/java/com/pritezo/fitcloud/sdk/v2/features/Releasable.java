package com.pritezo.fitcloud.sdk.v2.features;

/**
 * A Releasable resource, it can be released...
 */
public interface Releasable {

    /**
     * Releasing the Resource
     */
    void release();
}
