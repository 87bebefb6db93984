package com.zenvitor.android.help_classes;

/**
 * Profile-load task that keeps a reference back to the PalRequests that started it.
 */
class PalSearchCacheClearTask extends RequestTask {
    final PalRequests owner;

    PalSearchCacheClearTask(PalRequests _context) {
        owner = _context;
    }
}
