/*
 * Describes one display update aimed at the player view whose key matches getKey, which
 * PlayerViewRegistry.applyPlayInfo uses to find the target view. It carries the page position and
 * total, the settings, navigation info and a session id. Position and total start at 0.
 */
package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.model.NavigationDirection;
import com.zenvitor.android.presentation_module.PlayMode;

/**
 * Информация для обновления отображения
 */
public class PlayRequest {

	private int total;									//Общее количество страниц
	private int position;								//Номер текущей страницы
	private PlayMode playMode = PlayMode.DEFAULT;   	//Режим ловторения
    public final BaseSettings settings;
    private NavigationDirection playerInfo;				//Информация о страницы
	private boolean ready;								//PlayRequest готов для отображения
	private int sessionId;								//Номер обновления
    private String key;                                 //Название

    public PlayRequest(String key, BaseSettings settings) {
        this.key = key;
        this.settings = settings;
    }

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Argument order is index first, then count.
	 */
	public void setProgress(int index, int count) {
        this.position = index;
        this.total = count;
	}

	public void setPlayerInfo(NavigationDirection info) {
		this.playerInfo = info;
	}

	public boolean isReady() {
        return ready;
    }

    public String getKey() {
        return key;
    }

    public boolean isFirst() {
		return position == 0;
	}

	public boolean isLast() {
		// Example: setProgress(4, 5) makes this true. With the defaults position 0 and total 0,
		// isFirst is true but isLast is false, since total - 1 is -1.
		return position == total - 1;
	}
}
