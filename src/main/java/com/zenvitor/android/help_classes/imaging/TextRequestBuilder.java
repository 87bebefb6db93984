/*
 * Text request that always carries ModeType DEFAULT and adds an optional name, label, hint,
 * caption, url, link and one file attachment, each set through a setter that returns this for
 * chaining.
 */
package com.zenvitor.android.help_classes.imaging;

public class TextRequestBuilder extends TextTarget {
	private String name;
	private String label;
	private String hint;
	private String caption;
	private String url;
	private String link;
	private FileRequest attachment;
	
	public TextRequestBuilder(String text) {
		super(text);
	}

	public TextRequestBuilder setName(String name) {
		this.name = name;
		return this;
	}
	
	/**
	 * The attachment takes this request's ModeType, and the second argument becomes FileRequest's
	 * index; a later call replaces the earlier attachment.
	 */
	public TextRequestBuilder setAttachment(String path, int limitationGroup) {
		this.attachment = new FileRequest(getTarget(), path, limitationGroup);
		return this;
	}
	
	public TextRequestBuilder setLabel(String label) {
		this.label = label;
		return this;
	}
	
	public String getName() {
		return name;
	}
	
	public TextRequestBuilder setHint(String hint) {
		this.hint = hint;
		return this;
	}
	
	public String getLabel() {
		return label;
	}
	
	public TextRequestBuilder setCaption(String caption) {
		this.caption = caption;
		return this;
	}
	
	public String getHint() {
		return hint;
	}

	public TextRequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public FileRequest getAttachment() {
		return attachment;
	}
	
	public TextRequestBuilder setLink(String link) {
		this.link = link;
		return this;
	}
	
	public boolean hasAttachment() {
		return attachment != null;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getLink() {
		return link;
	}
	
	/**
	 * True when url or link is non-null; unlike FileRequest's checks, an empty string still counts
	 * as present.
	 */
	public boolean hasLinkOrUrl() {
		return (url != null)||(link != null);
	}
}
