/*
 * Tutorial entry parsed from JSON, with headers, link, header colour, body kind, notice kind,
 * section id, reference name and an optional image URL. Images pass through three pieces.
 * setImageTarget supplies the cache, and getThumbnail asks it for the thumbnail using the
 * TutorialImageCallback, which is created once. That callback forwards the result to whatever
 * BitmapCallback setImage last stored through a soft reference. setImageTarget must come before
 * getThumbnail when an image URL is present, and setImage must come before releaseImage or before
 * a load completes.
 */
package com.zenvitor.android.tutorials;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.messages.BitmapCallback;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

public class Tutorial extends ContentItem
{
	/***************************
	 * Constructors
	 ***************************/
	
	public Tutorial(JSONObject src)
	{
		super(src);
		
		try
		{
			this.date = TimeUtils.parseDateTime(readString("date_creation"));
		}
		catch (ParseException e)
		{
			this.date = new Date(0);
			AppLog.log(e);
		}
		
		this.language = readString("lng");
		// Both has_body and type go through fromValue, so a value outside the enums makes the
		// constructor throw IllegalArgumentException.
		this.hasBody = BodyType.fromValue(readInt("has_body"));
		this.type = NoticeType.fromValue(getInt("type",NoticeType.NORMAL.value));
		this.simpleHeader = readString("simple_header");
		this.htmlHeader = readString("html_header");
		this.url = readString("url");
		// When absent, the header colour falls back to black, the image URL to an empty string and
		// the section id to -1.
		this.colorHeader = getString("color_header", "#000000");
		this.imgUrl = getString("img_url", "");
		this.sectionId = getInt("section_id",-1);
		this.referenceName = getString("reference_name", "");
	}

	/***************************
	 * Private members
	 ***************************/

	private Date date;
	@SuppressWarnings("unused")
	private String language;
	private String colorHeader;
	private BodyType hasBody;
	private NoticeType type;
	private String simpleHeader;
	@SuppressWarnings("unused")
	private String htmlHeader;
	private String url;
	private String dateText;
	private String imgUrl;
	private int sectionId;
	private String referenceName;
	private String thumbUrl;
	private PortraitCache imageTarget;
	private SoftReference<BitmapCallback> imageRef;
	private DrawableCallback imageLoader;

	/***************************
	 * Public methods
	 ***************************/
	
	private String getThumbnailUrl()
	{
		// Computed once by inserting _w200 before the last dot, so a/b.png becomes a/b_w200.png.
		// With no dot, lastIndexOf gives -1, insert throws, and the plain image URL is used
		// instead.
		if (this.thumbUrl == null)
		{
			try
			{
				this.thumbUrl = new StringBuilder(getImageUrl()).insert(getImageUrl().lastIndexOf("."), "_w200").toString();
			}
			catch (Exception ex)
			{
				this.thumbUrl = getImageUrl();
			}
		}
		
		return this.thumbUrl;
	}
	
	public Tutorial setImageTarget(PortraitCache imageTarget)
	{
		this.imageTarget = imageTarget;
		
		return this;
	}
	
	public void setImage(BitmapCallback callback)
	{
		// Only a soft reference is kept, so the callback can be garbage-collected, and a load that
		// finishes after that is dropped.
		this.imageRef = new SoftReference<BitmapCallback>(callback);
	}
	
	@Override
	public ContentType getContentType() {
		return ContentType.TUTORIAL;
	}
	
	public void releaseImage(BitmapCallback callback)
	{
		// Clears the stored callback only when it is the one passed in, so a callback set later
		// through setImage stays.
		if(callback.equals(this.imageRef.get()))
			this.imageRef = new SoftReference<BitmapCallback>(null);
	}
	
	public boolean hasImage()
	{
		return ! TextUtils.isEmpty(getImageUrl());
	}
	
	public BitmapDrawable getThumbnail()
	{
		// Returns null without an image URL. Otherwise it returns whatever the image target's
		// loadDrawable gives for the thumbnail URL, which is passed the shared image loader.
		return hasImage() ? this.imageTarget.loadDrawable(this.getThumbnailUrl(), -1, getImageLoader()) : null;
	}
	
	public DrawableCallback getImageLoader()
	{
		// Created once and reused, so every load for this tutorial reports back through the same
		// callback.
		if(this.imageLoader == null)
			this.imageLoader = new TutorialImageCallback(this);
		
		return this.imageLoader;
	}
	
	protected BitmapCallback getImage()
	{
		return this.imageRef.get();
	}
	
	public Date getDate()
	{
		return this.date;
	}
	
	public String getDateText()
	{
		// Formatted once, with the language current at the first call, and then cached.
		if(this.dateText == null)
			this.dateText = TimeUtils.getInstance().formatShortDate(getDate(), LanguageManager.getLanguage());
		
		return this.dateText;
	}
	
	public String getImageUrl()
	{
		return this.imgUrl;
	}
	
	public String getColor()
	{
		return this.colorHeader;
	}
	
	public BodyType getHasBody()
	{
		return this.hasBody;
	}
	
	public NoticeType getKind()
	{
		return this.type;
	}
	
	public String getSimpleHeader()
	{
		return this.simpleHeader;
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public String getReferenceName()
	{
		return this.referenceName;
	}
}
