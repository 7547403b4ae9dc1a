package com.lib.baselib.common.util.storage;

/**
 * Kinds of directory kept under the module's storage root; each names its sub-folder.
 */
public enum StorageType {
    TYPE_LOG("log");

    private final String mStoragePath;

    StorageType(String storagePath) {
        mStoragePath = storagePath;
    }

    String getStoragePath() {
        return mStoragePath;
    }
}
