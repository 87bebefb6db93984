/*
 * Presents a chat partner's profile: name, login, avatar, age, last-seen time, language lists and
 * countries. Identity data comes from the IUser when one is given and from the PalEntry otherwise.
 * Derived values are cached in fields. getSession rebuilds the AuthorizeBase when it is missing or
 * stale and then clears most of the caches, so each getter calls it before reading its cache. The
 * country entries are merged into at most four distinct countries.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.Converter;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.PlaceInfo;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.messages.TimeUtils;
import com.zenvitor.android.servers.web.config.ServerInfo;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class ProfileInfo {

	// Fields
	private PalEntry palEntry;
	/**
	 * Built from the IUser by getSession; stays null when no IUser was given.
	 */
	private AuthorizeBase account;
	private IUser user;
	/**
	 * Avatar loader; loadDrawable returns null until setDrawableLoader sets it.
	 */
	private PortraitCache loader;

	private CountryInfo primaryPhoto;
	private CountryInfo secondaryPhoto;
	private List<CountryInfo> photos;
	private String age;
	private String serverTime;
	/**
	 * The parsed last-seen date and its elapsed text in serverTime are not reset by clearCache, so
	 * each is kept for the object's life once set.
	 */
	private Date serverDate;
	private String interests;
	private String hobbies;
	private ArrayList<CountryInfo> mergedPhotos;
	private LanguageItem flag;
	
	// Static
	private static final Converter<HelpEntry, String> UPPER_CASE_NAME_CONVERTER = new UpperCaseNameConverter();
	/**
	 * Upper-cases each language label when getInterests and getHobbies join their lists.
	 */
	private static final Converter<String, String> UPPER_CASE_CONVERTER = new UpperCaseConverter();

	public ProfileInfo(PalEntry account, IUser user) {
		this.user = user;
		this.palEntry = account;
	}
	
	/**
	 * Taken from the IUser when present, else from the PalEntry; getUserId and getUserLogin follow
	 * the same rule.
	 */
	private String getUserKey(){
		return user != null ? user.getAvatarUrl() : palEntry.getAvatarUrl();
	}

	private void clearCache() {
		age = null;
		interests = null;
		hobbies = null;
		flag = null;
		primaryPhoto = null;
		secondaryPhoto = null;
		photos = null;
		mergedPhotos = null;
	}

	public BitmapDrawable loadDrawable(DrawableCallback callback) {
		if (loader != null) {
			String url = MediaEndpoint.getAvatarUrl(getUserKey());
			return loader.getOrLoadDrawable(-1, callback, new EnabledMediaFile(new AvatarCacheFile(url)));
		}
		return null;
	}

	public ProfileInfo setDrawableLoader(PortraitCache loader) {
		this.loader = loader;
		return this;
	}

	public IUser getUser() {
		return user;
	}
	
	public PalEntry getAccount(){
		return palEntry;
	}

	public String getUserId() {
		return user != null ? user.getFirstName() : palEntry.getDisplayName();
	}

	public String getUserLogin() {
		return user != null ? user.getUserId() : palEntry.getUserId();
	}

	/**
	 * Parses the session's login field as a date, counts the years up to now and raises any result
	 * below 6 to 6, so a date four years back gives "6". Any failure, including a null session,
	 * caches an empty string.
	 */
	public String getAge() {
		AuthorizeBase account = getSession();
		if (age == null) {
			try {
				int minimal_age = 6;
				Date date = TimeUtils.parseDateTime(account.getLogin());
				int years = DateUtils.yearsBetween(date, Calendar.getInstance().getTime());
				if (years < minimal_age)
					years = minimal_age;
				age = String.valueOf(years);
			} catch (Exception ex) {
				ex.printStackTrace();
				age = "";
			}
		}
		return age;
	}

	/**
	 * Parsed once from the PalEntry's last-seen value. A parse failure leaves the cache null, so
	 * the next call tries again.
	 */
	public Date getBirthDate() throws ParseException {
		if (serverDate == null) {
			serverDate = TimeUtils.parseDateTime(getAccount().getLastSeen());
		}
		return serverDate;
	}
	

	/**
	 * Active accounts count as valid. For an inactive one, the last-seen time must parse and lie
	 * no more than five minutes before now in GMT. For example, 4 minutes ago gives true and 6
	 * minutes ago gives false, while a future time gives true because the difference is negative.
	 */
	public boolean isServerTimeValid(){
		if (!getAccount().isActive()) {
			Date utcDate = null;
			try {
				utcDate = getBirthDate();
			} catch (ParseException e) {
				AppLog.log(e);
			}
			if (utcDate == null) {
				return false;
			}
			// Текущее время в Гринвиче
			Calendar calendarUTC = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			long timeNow = calendarUTC.getTimeInMillis();
			calendarUTC.setTime(utcDate);
			// Получаем разницу времени
			long diffTime = timeNow - calendarUTC.getTimeInMillis();
			return diffTime <= 5 * 60 * 1000;
		}
		return true;
	}

	/**
	 * Describes the time from now back to the last-seen date. A parse failure caches an empty
	 * string, which is then kept.
	 */
	public String getServerTime() {
		if (serverTime == null) {
			try {
				Calendar calendarUTC = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				Date utcDate = calendarUTC.getTime();
				serverTime = DateUtils.describeElapsed(utcDate, getBirthDate());
			} catch (ParseException e) {
				serverTime = "";
				e.printStackTrace();
			}
		}
		return serverTime;
	}

	/**
	 * Lists up to three learning languages by localized name, or by raw locale when the repository
	 * does not know it, then adds a marker for the rest. For example, five entries give three
	 * names followed by "+2...". The labels are upper-cased and joined with spaces.
	 */
	public String getInterests() {
		AuthorizeBase account = getSession();
		if (interests == null) {
			List<String> list = new ArrayList<String>();
			int max_items = 3;
			List<HelpEntry> entries = account.getPublicProfile().getLearningLanguages();
			for (int i = 0; i < Math.min(entries.size(), max_items); ++i) {
				HelpEntry entry = entries.get(i);
				ServerConfig language = DataRepository.getLanguage(entry.getLocale());
				if (language == null)
					list.add(entry.getLocale());
				else
					list.add(LanguageManager.getLocalizedLabel(language, LanguageManager.getLanguage()));
			}
			if (entries.size() > max_items)
				list.add(String.format("+%s...", String.valueOf(entries.size() - max_items)));
			interests = StringUtils.join(list, UPPER_CASE_CONVERTER, " ").toString().trim();
		}
		return interests;
	}

	/**
	 * Works like getInterests, but over the native languages.
	 */
	public String getHobbies() {
		AuthorizeBase account = getSession();
		if (hobbies == null) {
			List<String> list = new ArrayList<String>();
			int max_items = 3;
			List<HelpEntry> entries = account.getPublicProfile().getNativeLanguages();
			for (int i = 0; i < Math.min(entries.size(), max_items); ++i) {
				HelpEntry entry = entries.get(i);
				ServerConfig language = DataRepository.getLanguage(entry.getLocale());
				if (language == null)
					list.add(entry.getLocale());
				else
					list.add(LanguageManager.getLocalizedLabel(language, LanguageManager.getLanguage()));
			}
			if (entries.size() > max_items)
				list.add(String.format("+%s...", String.valueOf(entries.size() - max_items)));
			hobbies = StringUtils.join(list, UPPER_CASE_CONVERTER, " ").toString().trim();
		}
		return hobbies;
	}

	public AuthorizeBase getSession() {
		// Without an IUser the caches are still cleared, but the existing session, possibly null,
		// is kept.
		if (account == null || !account.isUpToDate()) {
			if(getUser() != null)
				account = new AuthorizeBase(getUser());
			clearCache();
		}
		return account;
	}

	/**
	 * Country of nationality. It stays null when the field is empty or unknown to the repository,
	 * and it is looked up again on the next call.
	 */
	public CountryInfo getPrimaryPhoto() {
		AuthorizeBase account = getSession();
		if (primaryPhoto == null) {
			if (!TextUtils.isEmpty(account.getPublicProfile().getNationality())) {
				ServerInfo country = DataRepository.getCountry(account.getPublicProfile().getNationality());
				if (country != null)
					primaryPhoto = new CountryInfo(country);
			}
		}
		return primaryPhoto;
	}

	/**
	 * Same as getPrimaryPhoto, for the current location.
	 */
	public CountryInfo getSecondaryPhoto() {
		AuthorizeBase account = getSession();
		if (secondaryPhoto == null) {
			if (!TextUtils.isEmpty(account.getUserProfile().getCurrentLocation())) {
				ServerInfo country = DataRepository.getCountry(account.getUserProfile().getCurrentLocation());
				if (country != null)
					secondaryPhoto = new CountryInfo(country);
			}
		}
		return secondaryPhoto;
	}

	/**
	 * One entry per connection with a non-empty location, in connection order.
	 */
	public List<CountryInfo> getPhotos() {
		AuthorizeBase account = getSession();
		if (photos == null) {
			photos = new ArrayList<CountryInfo>();
			List<PlaceInfo> places = account.getUserProfile().getConnections();
			for (PlaceInfo place : places) {
				if (!TextUtils.isEmpty(place.getLocation()))
					photos.add(new CountryInfo(DataRepository.getCountry(place.getLocation())));
			}
		}
		return photos;
	}

	/**
	 * Adds the primary, then the secondary, then the connection countries, skipping any country
	 * code already added and stopping at four. For example, primary DE, secondary DE and
	 * connections FR, IT, ES and PL give DE, FR, IT and ES.
	 */
	public List<CountryInfo> getMergedPhotos() {
		getSession();
		if (mergedPhotos == null) {
			mergedPhotos = new ArrayList<CountryInfo>();
			Set<String> added = new HashSet<String>();
			CountryInfo primary = getPrimaryPhoto();
			CountryInfo secondary = getSecondaryPhoto();
			List<CountryInfo> extra = getPhotos();
			if (primary != null) {
				added.add(primary.getCountryCode());
				mergedPhotos.add(primary);
			}
			if (secondary != null && added.add(secondary.getCountryCode()))
				mergedPhotos.add(secondary);
			for (CountryInfo ph : extra) {
				if (mergedPhotos.size() >= 4)
					break;
				if (ph != null && added.add(ph.getCountryCode()))
					mergedPhotos.add(ph);
			}
		}
		return mergedPhotos;
	}

}
