/*
 * Adds nothing to Identifiable; it only gives that contract another type name.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.database.Identifiable;

public interface LabelledRecord extends Identifiable {

}
