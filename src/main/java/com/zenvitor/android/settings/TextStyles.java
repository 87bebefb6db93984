/*
 * A TextFormatter that also supplies three CounterRecord styles: primary, secondary and tertiary.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.data.serialization.CounterRecord;

public interface TextStyles extends TextFormatter {
    public CounterRecord getPrimaryStyle();

    public CounterRecord getSecondaryStyle();

    public CounterRecord getTertiaryStyle();
}
