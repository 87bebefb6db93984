/*
 * Observer that ignores both callbacks, exposed as DataRepository.NO_OP_OBSERVER.
 */
package com.zenvitor.android.help_classes.tasks;

final class NoOpDataObserver extends DataObserver {
}
