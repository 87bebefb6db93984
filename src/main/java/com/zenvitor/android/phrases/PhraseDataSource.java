/*
 * Marker type joining Identifiable and JsonConvertible, adding no methods of its own.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.servers.messages.JsonConvertible;

public interface PhraseDataSource extends Identifiable, JsonConvertible
{
}
