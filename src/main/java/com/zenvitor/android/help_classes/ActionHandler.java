/*
 * Contract for acting on either a chat session or a plain sentence, tagged with an ActionType.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.servers.messages.ChatSession;

public interface ActionHandler {

	void	handle(ChatSession message, ActionType actionType);
	
	void	handle(String sentence, ActionType actionType);
}
