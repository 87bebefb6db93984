/*
 * Pairs a WordGame with an optional ParamsEntry source and resolves the Position it refers to.
 * getElement takes the position from LinkTitleParams when the source is a link title, and from the
 * game's text settings otherwise.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.LinkTitleParams;
import com.zenvitor.android.settings.LinkType;

public class LinkedItem {

	private final WordGame _game;
	private final ParamsEntry _source;
	private Position _cachedElement;

	public LinkedItem(WordGame game, ParamsEntry source) {
		_game = game;
		_source = source;
	}

	public WordGame getItem() {
		return _game;
	}

	public boolean isLinkTitle() {
		return _source != null && _source.getParams().getKind() == LinkType.LINK_TITLE;
	}

	/**
	 * The result is cached after the first call, but a null position is not kept, so the lookup
	 * runs again.
	 */
	public Position getElement() {
		if (_cachedElement == null) {
			if (_source != null && _source.getParams().getKind() == LinkType.LINK_TITLE)
				_cachedElement = ((LinkTitleParams) _source.getParams()).getPos();
			else {
				_cachedElement = _game.getTextSettings().getPosition();
			}
		}
		return _cachedElement;
	}

}
