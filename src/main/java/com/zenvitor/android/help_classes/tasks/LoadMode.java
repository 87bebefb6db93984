package com.zenvitor.android.help_classes.tasks;

/**
 * DataRepository.fetchAllLists only ever picks FORCE_LOCAL or FORCE_REMOTE.
 */
public enum LoadMode {
    DEFAULT, // uses the in-memory list when it is not empty
    FORCE_LOCAL, // uses the stored list while it is fresh
    FORCE_REMOTE // always requests the server
}
