/*
 * Holds per-setting overrides that either apply their own values or defer to a delegate
 * AppSettings. A static registry of setting keys is built by scanning @SettingKey annotations,
 * recursing into group targets. Keys whose annotation has readOnly() set are tracked once per
 * content type, with a suffix. A TriState flag map, filled by fillFromParams, decides through
 * isFlagSet whether resolve returns one of the object's own markers or the delegate. buildParams
 * and fillFromParams write and read the flags, the guid and four markers as nested parameter text.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.AutoFlipWrapper;
import com.zenvitor.android.data.serialization.PointerWrapper;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.data.serialization.SlideshowWrapper;
import com.zenvitor.android.data.serialization.SubtitlesWrapper;
import com.zenvitor.android.data.serialization.ValueParser;
import com.zenvitor.android.data.serialization.WordWrapper;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.settings.AutoFlipSettings;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.Marker;
import com.zenvitor.android.settings.PlaybackSettings;
import com.zenvitor.android.settings.PullToRefreshSettings;
import com.zenvitor.android.settings.SettingKey;
import com.zenvitor.android.settings.SubtitlesSettings;
import com.zenvitor.android.settings.WordSettings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class OverrideSettings extends CompoundItem implements AppSettings {
	/**
	 * Must be initialized above the static block below, which uses it while scanning.
	 */
	private final static Class<SettingKey> annotationClass = SettingKey.class;
	// setting keys declared through @SettingKey on AppSettings and its nested groups
	private static Map<String, EntryHolder> registry;

	private ContentSource contentType;
	private String guid;
	private boolean useDefault = true;
	private AppSettings delegate;
	/**
	 * Each helper is created once per instance and returned by its getter, so copyFrom fills them
	 * in place.
	 */
	private SlideshowWrapper queryHelper = new SlideshowWrapper(this);
	private AutoFlipWrapper progressHelper = new AutoFlipWrapper(this);
	private PointerWrapper recentHelper = new PointerWrapper(this);
	private SubtitlesWrapper favoritesHelper = new SubtitlesWrapper(this);
	private WordWrapper historyHelper = new WordWrapper(this);

	protected OverrideSettings() {
		super(Talent.READER.flags);
		guid = "";
	}

	public OverrideSettings(BaseScoredItem source) {
		super(source);
		guid = "";
		// The score holds the PresetMode ordinal that getPreset reads back.
		setScore(PresetMode.PRESET.ordinal());
	}

	private Map<String, TriState> getFlagMap() {
		return getValue(FlagKind.Flags);
	}

	static {
		initRegistry();
	}

	private static void initRegistry() {
		registry = new HashMap<String, EntryHolder>();
		scanAnnotations(AppSettings.class);
	}

	public static OverrideSettings create(PresetMode type) {
		final OverrideSettings settings = prepare(new OverrideSettings());
		settings.setScore(type.ordinal());
		return settings;
	}

	// per-content-type keys get a suffix for the content source
	protected static String buildKey(SettingKey annotation, ContentSource type) {
		// Example: a readOnly key k gives k-cat, k-cs or k-pl for CATEGORY, COURSE or PLAYLIST,
		// and an empty string for any other type; a null type throws, as any switch on null does.
		String result = "";
		if (annotation.readOnly()) {
			switch (type) {
			case CATEGORY:
				result = String.format("%s-%s", annotation.key(), "cat");
				break;
			case COURSE:
				result = String.format("%s-%s", annotation.key(), "cs");
				break;
			case PLAYLIST:
				result = String.format("%s-%s", annotation.key(), "pl");
				break;
			default:
				break;
			}
		} else
			result = annotation.key();
		return result;
	}

	private static void scanAnnotations(Class clazz) {
		for (Method method : clazz.getDeclaredMethods()) {
			for (Annotation annotation : method.getAnnotations()) {
				if (annotation.annotationType() == annotationClass) {
					final SettingKey key = (SettingKey)annotation;
					// A group with a real target contributes that type's keys instead of its own;
					// a group whose target is Void is registered as a plain key.
					if (key.group() && !key.target().equals(Void.class))
						scanAnnotations(key.target());
					else if (!registry.containsKey(key.key()))
						registry.put(key.key(), new EntryHolder(key));
				}
			}
		}
	}

	private void resetFlags(Map<String, TriState> map) {
		fillFlags(TriState.FALSE, map);
	}

	private void copyFlags(OverrideSettings source) {
		// A new map is stored, so later flag changes on either object stay separate.
		setValue(FlagKind.Flags, new HashMap<String, TriState>(source.getFlagMap()));
	}

	@Override
	protected CompoundItem newInstance() {
		final OverrideSettings copy = create(getPreset());
		// copyFrom copies the helper groups and flags; the delegate and the content type are not
		// carried over.
		copy.copyFrom(this);
		return copy;
	}

	@Override
	public Boolean isEnabled() {
		// Without a delegate isDefault() is true, so this returns true.
		return (delegate != null) ? delegate.isEnabled() : isDefault();
	}

	@Override
	public ContentSource getDetails() {
		return (delegate != null) ? delegate.getDetails() : ContentSource.OVERRIDE;
	}

	@Override
	public ProgressRecord getTheme() {
		return (delegate != null) ? delegate.getTheme() : null;
	}

	public Category getCategoryMarker() {
		return getValue(FlagKind.Category);
	}

	public Course getCourse() {
		return getValue(FlagKind.Course);
	}

	public Playlist getPlaylist() {
		return getValue(FlagKind.Playlist);
	}

	public Category getCommon() {
		return getValue(FlagKind.Common);
	}

	public ContentSource currentType() {
		// After clearDelegate this still returns the type taken from the last delegate, because
		// setDelegate stores it in contentType; it is null until setType or setDelegate runs.
		return (delegate != null) ? delegate.getDetails() : contentType;
	}

	public PresetMode getPreset() {
		// A score outside the PresetMode range makes this index throw.
		return PresetMode.values()[getScore()];
	}

	protected boolean isDefault() {
		return (delegate == null) || delegate.isEnabled();
	}

	public void clearDelegate() {
		delegate = null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Marker> T resolve(Class<T> markerClass, String key) {
		T result;
		if (isFlagSet(key) || delegate == null) {
			// The key must be in the registry; otherwise the lookup yields null and fails here.
			final SettingKey annotation = registry.get(key).getEntry();
			// Per-type keys pick the marker for the current type and fall back to the common
			// marker for other types; plain keys always get the common marker.
			if (annotation.readOnly())
				switch (currentType()) {
				case CATEGORY:
					result = (T)getCategoryMarker();
					break;
				case COURSE:
					result = (T)getCourse();
					break;
				case PLAYLIST:
					result = (T)getPlaylist();
					break;
				default:
					result = (T)getCommon();
				}
			else
				result = (T)getCommon();
		} else
			result = (T)delegate;
		return result;
	}

	@Override
	protected Map<String, String> buildParams(int version, DisplayMode mode) {
		final int nextVersion = version + 1;
		final Map<String, String> result = super.buildParams(version, mode);
		// Flags are written one generation deeper, each TriState as its ordinal through
		// FlagFormatter.
		result.put("Flags", ParamsParser.serializeWith(getParamsVersion(), getFlagMap(), new FlagFormatter(this), nextVersion));
		// fillFromParams stores an empty object for each missing marker, so after a load these
		// calls find one.
		result.put("Common", getCommon().serializeVersioned(nextVersion, mode));
		result.put("Cat", getCategoryMarker().serializeVersioned(nextVersion, mode));
		result.put("Crs", getCourse().serializeVersioned(nextVersion, mode));
		result.put("Pl", getPlaylist().serializeVersioned(nextVersion, mode));
		final String storedGuid = getValue(FlagKind.Guid);
		// Falls back to the guid field, set to an empty string by the constructors, when nothing
		// is stored.
		result.put("Guid", (storedGuid != null) ? storedGuid : guid);
		return result;
	}

	public void fillFlags(TriState state, Map<String, TriState> map) {
		// Example: one readOnly key and one plain key give four entries, three suffixed and one
		// plain, all set to state.
		map.clear();
		for (Map.Entry<String, EntryHolder> entry : registry.entrySet())
			if (entry.getValue().getEntry().readOnly()) {
				map.put(buildKey(entry.getValue().getEntry(), ContentSource.CATEGORY), state);
				map.put(buildKey(entry.getValue().getEntry(), ContentSource.COURSE), state);
				map.put(buildKey(entry.getValue().getEntry(), ContentSource.PLAYLIST), state);
			} else
				map.put(entry.getKey(), state);
	}

	public void setType(ContentSource type) {
		contentType = type;
	}

	public void setDelegate(AppSettings settings) {
		clearDelegate();
		delegate = settings;
		// settings must not be null; its content type is copied so that currentType survives
		// clearDelegate.
		setType(settings.getDetails());
	}

	public void copyFrom(OverrideSettings source) {
		if (source == null)
			return;
		getPlaybackSettings().copyFrom(source.getPlaybackSettings());
		getWordSettings().copyFrom(source.getWordSettings());
		getPtrSettings().copyFrom(source.getPtrSettings());
		getSubtitlesSettings().copyFrom(source.getSubtitlesSettings());
		getAutoFlipSettings().copyFrom(source.getAutoFlipSettings());
		copyFlags(source);
	}

	@Override
	public void apply(Object settings, Defaults flags) {
	}

	@Override
	protected void fillFromParams(Map params, SlotTable table) {
		super.fillFromParams(params, table);
		Map<String, TriState> flagMap;
		String v;
		if (params.containsKey("Flags")) {
			v = (String)params.get("Flags");
			// The nested text carries its own header, so parseParams selects that generation's
			// delimiters.
			final Map<String, String> parsed = ParamsParser.defaultInstance.parseParams(v);
			flagMap = new HashMap<String, TriState>(DensityUtil.scaleSize(parsed.size()));
			for (Map.Entry<String, String> entry : parsed.entrySet())
				flagMap.put(entry.getKey(), ValueParser.parse(entry.getValue(), TriState.class));
		} else {
			// Without stored flags every flag starts FALSE, so isFlagSet reports false unless
			// there is no delegate or isEnabledFlag() holds.
			flagMap = new HashMap<String, TriState>();
			resetFlags(flagMap);
		}

		table.setValue(FlagKind.Flags, flagMap);
		v = (String)params.get("Guid");
		// Missing entries get defaults: an empty guid and newly constructed markers.
		table.setValue(FlagKind.Guid, (v == null) ? "" : v);
		v = (String)params.get("Cat");
		table.setValue(FlagKind.Category, (v == null) ? new Category() : new Category(v));
		v = (String)params.get("Crs");
		table.setValue(FlagKind.Course, (v == null) ? new Course() : new Course(v));
		v = (String)params.get("Pl");
		table.setValue(FlagKind.Playlist, (v == null) ? new Playlist() : new Playlist(v));
		v = (String)params.get("Common");
		table.setValue(FlagKind.Common, (v == null) ? new Category() : new Category(v));
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}

	protected boolean isFlagSet(String key) {
		boolean result = false;
		// No delegate or isEnabledFlag() means own values always win. Otherwise the flag is read only
		// while isDefault() holds, which with a delegate means the delegate's isEnabled(). A
		// missing or non-TRUE flag counts as unset.
		if ((delegate == null) || isEnabledFlag()) {
			result = true;
		} else
			if (isDefault()) {
				// Example: with a delegate of type COURSE, a readOnly key k reads flag k-cs; plain
				// keys read their own name.
				final String s = buildKey(registry.get(key).getEntry(), currentType());
				result = (getFlagMap().get(s) == TriState.TRUE);
		}
		return result;
	}

	@Override
	public PlaybackSettings getPlaybackSettings() {
		return queryHelper;
	}

	@Override
	public WordSettings getWordSettings() {
		return historyHelper;
	}

	@Override
	public String getTitle() {
		return (delegate != null) ? delegate.getTitle() : super.getTitle();
	}

	@Override
	public PullToRefreshSettings getPtrSettings() {
		return recentHelper;
	}

	@Override
	public SubtitlesSettings getSubtitlesSettings() {
		return favoritesHelper;
	}

	@Override
	public AutoFlipSettings getAutoFlipSettings() {
		return progressHelper;
	}
}
