package com.zenvitor.android.help_classes;

/**
 * Profile-load task that keeps a reference back to the PalRequests that started it.
 */
class ProfilesLoadTask2 extends RequestTask {
    final PalRequests owner;

    ProfilesLoadTask2(PalRequests _context) {
        owner = _context;
    }
}
