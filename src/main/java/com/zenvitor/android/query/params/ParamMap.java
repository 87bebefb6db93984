/*
 * Generic base for string-keyed parameter maps stored as Settings. load reads the generation with
 * a ':' and '?' parser and fills entries only when that generation does not exceed getVersion.
 * serialize merges the extras and the subclass entries, then writes them with the version.
 */
package com.zenvitor.android.query.params;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.data.serialization.Setting;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamMap<T> extends Setting {
	private static final ParamsParser codec = new ParamsParser(":","?");
	/**
	 * Subclasses fill this map in fillEntries and write it out in serializeEntries.
	 */
	protected final Map<String, T> entries = new HashMap<String, T>();
	
	public int getVersion() {
		return 1;
	}
	
	@Override
	public String serialize(int countColon, DisplayMode opts) {
		HashMap<String, String> result = new HashMap<String, String>();
			
		addExtras(result, countColon, opts);
		serializeEntries(result, countColon, opts);
	
		return ParamsParser.serializeVersion(getVersion(), result, countColon);
	}
	
	@Override
	protected void load(String text) {
		setLevel(getCodec().parseGeneration(text));
		// Text from a newer generation loads nothing. For example, generation 2 against getVersion
		// 1 leaves entries as they were.
		if (this.getLevel() <= getVersion())
			fillEntries(getCodec().parseParams(text), this.getLevel());
	}

	/**
	 * Считать из словаря записи
	 * @param params словарь
	 * @param version версия параметра
	 */
	protected void fillEntries(Map<String, String> params, int version) {
	}

	/**
	 * Сериализовать записи
	 * @param params результирующий словарь записей
	 * @param version уровень вложенности
	 * @param opts формат данных
	 */
	protected void serializeEntries(Map<String, String> params, int version, DisplayMode opts) {
	}
	
	@Override
	protected void reset() {
	}

	@Override
	protected ParamsParser getCodec() {
		return codec;
	}
}
