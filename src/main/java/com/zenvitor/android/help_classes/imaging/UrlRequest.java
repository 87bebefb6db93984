/*
 * FileRequest for a download: it fixes ModeType DOWNLOAD, keeps the related phrase and lang, and
 * exposes public extension, name, headers, thumb and preview fields.
 */
package com.zenvitor.android.help_classes.imaging;

import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.ModeType;

import java.util.Map;

public class UrlRequest extends FileRequest {
	public String extension;
	public String lang;
	public String name;
	public PhraseItem phrase;
	public Map<String, String> headers;
	public String thumb;
	public String preview;
	
	public UrlRequest(String path, int index, PhraseItem phrase, String lang) {
		super(ModeType.DOWNLOAD, path, index);
		this.phrase = phrase;
		this.lang = lang;
	}
}
