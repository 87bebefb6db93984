/*
 * Reader settings record made of six typed sections. Each section is kept in a slot keyed by
 * SettingsField and exposed through the AppSettings getters. readParts builds each section from
 * its parameter string, or a default when the key is absent, and stores it into the table being
 * loaded. serializeParts writes each section back under its key, one generation deeper. The key
 * names differ from the field names: "PT" is the Play field, "Play" is the Playback field, "AF" is
 * the Autoforward field and "Pointer" is the pull-to-refresh section.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.AutoFlipSetting;
import com.zenvitor.android.data.serialization.ButtonStyle;
import com.zenvitor.android.data.serialization.FontSetting;
import com.zenvitor.android.data.serialization.ItemParams;
import com.zenvitor.android.data.serialization.SlideStyle;
import com.zenvitor.android.data.serialization.TextStyle;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.settings.AutoFlipSettings;
import com.zenvitor.android.settings.PlaybackSettings;
import com.zenvitor.android.settings.PullToRefreshSettings;
import com.zenvitor.android.settings.SizedItem;
import com.zenvitor.android.settings.SubtitlesSettings;
import com.zenvitor.android.settings.WordSettings;

import java.util.Map;

public abstract class MediaEntry extends AbstractSettings implements Identified, AppSettings {

    protected MediaEntry() {
        super(Talent.READER.flags);
    }

    protected MediaEntry(SettingsData data){
        super(data);
    }

    @Override
    protected Map<String, String> serializeParts(int generation, DisplayMode mode) {
        int nextGeneration = generation + 1;
        Map<String, String> out = super.serializeParts(generation, mode);
        // Example: serializing at generation 1 writes each section at generation 2, and all six
        // keys are put into the output.
        out.put("PT", getTyped(SettingsField.Play).serialize(nextGeneration, mode));
        out.put("AF", getTyped(SettingsField.Autoforward).serialize(nextGeneration, mode));
        out.put("Pointer", getTyped(SettingsField.Pointer).serialize(nextGeneration, mode));
        out.put("Subtitles", getTyped(SettingsField.Subtitles).serialize(nextGeneration, mode));
        out.put("Word", getTyped(SettingsField.Word).serialize(nextGeneration, mode));
        out.put("Play", getTyped(SettingsField.Playback).serialize(nextGeneration, mode));
        return out;
    }

    @Override
    protected void readParts(Map item, SlotTable data) {
        super.readParts(item, data);

        // Sections are written into the passed table rather than through setters, because the
        // table is still being filled at this point.
        AutoFlipSetting autoflip = item.containsKey("AF") ? AutoFlipSetting.createNamed(this, (String)item.get("AF")) : AutoFlipSetting.create(this);
        data.setValue(SettingsField.Autoforward, autoflip);

        ButtonStyle i = item.containsKey("Pointer") ? ButtonStyle.create(this, (String)item.get("Pointer")) : ButtonStyle.create(this);
        data.setValue(SettingsField.Pointer, i);

        FontSetting fontSetting = item.containsKey("Subtitles") ? FontSetting.create(this, (String)item.get("Subtitles")) : FontSetting.create(this);
        data.setValue(SettingsField.Subtitles, fontSetting);

        TextStyle tp = item.containsKey("Word") ? TextStyle.create(this, (String)item.get("Word")) : TextStyle.create(this);
        data.setValue(SettingsField.Word, tp);

        // When "Play" is missing, the Playback section is built from an empty string, whereas the
        // other sections use their no-argument factory.
        SlideStyle param = item.containsKey("Play") ? SlideStyle.create(this, (String)item.get("Play")) : SlideStyle.create(this, "");
        data.setValue(SettingsField.Playback, param);

        ItemParams mCompileVerb = item.containsKey("PT") ? ItemParams.create(this, (String)item.get("PT")) : ItemParams.create(this);
        // A stored MIRROR play style never survives loading; it is changed to NONE before the
        // section is stored.
        if (mCompileVerb.getStyle() == GameMode.MIRROR)
            mCompileVerb.setPType(GameMode.NONE);
        data.setValue(SettingsField.Play, mCompileVerb);
    }

    //region Общие свойства

    public SizedItem getStateStore(){
        // The getters cast the stored section, so a slot holding another type throws
        // ClassCastException.
        return (SizedItem) getValue(SettingsField.Play);
    }

    //endregion


    //region AppSettings


    @Override
    public PlaybackSettings getPlaybackSettings() {
        return (PlaybackSettings) getValue(SettingsField.Playback);
    }

    @Override
    public WordSettings getWordSettings() {
        return (WordSettings) getValue(SettingsField.Word);
    }
    @Override
    public PullToRefreshSettings getPtrSettings() {
        return (PullToRefreshSettings) getValue(SettingsField.Pointer);
    }

    @Override
    public SubtitlesSettings getSubtitlesSettings() {
        return (SubtitlesSettings) getValue(SettingsField.Subtitles);
    }

    @Override
    public AutoFlipSettings getAutoFlipSettings() {
        return (AutoFlipSettings) getValue(SettingsField.Autoforward);
    }

    //endregion
}
