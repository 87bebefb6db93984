/*
 * Ignores setText, so the shared TextHolder.EMPTY instance always stays empty.
 */
package com.zenvitor.android.chat;

final class EmptyTextHolder extends TextHolder
{
	@Override
	public TextHolder setText(String text)
	{
		return this;
	}
}
