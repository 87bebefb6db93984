/*
 * Common contract for session records, implemented by both a JSON-backed model and a plain field
 * holder, adding payload, routing and sequence accessors to Identifiable.
 */
package com.zenvitor.android.servers.session;

import com.zenvitor.android.database.Identifiable;

public interface Session extends Identifiable {
    int getSessionId();
    void setSessionId(int sessionId);
    String getData();
    int getDataType();
    int getVersion();
    int getChannel();
    int getCommand();
    String getMemberA();
    String getMemberB();
    void setSequence(int sequence);
    int getTargetId();
    int getSequence();
}
