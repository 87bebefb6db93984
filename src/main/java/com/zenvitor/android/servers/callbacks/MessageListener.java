/*
 * Callback interface for Bundle results, either plain or tagged with an opcode, plus opcode-tagged
 * errors.
 */
package com.zenvitor.android.servers.callbacks;

import android.os.Bundle;

public interface MessageListener {
	void onResult(Bundle data);
	void onNamedResult(String opcode, Bundle data);
	void onNamedError(String opcode, Bundle data);
}
