/*
 * Picks font file names and the title source used during word and question playback.
 * resolveFontPath maps a base name to an existing .ttf or .otf file under the fonts directory and
 * memoises the result per name. Each play overload builds a RandomTitleSource when the font
 * setting is a group and a CachedTitleSource otherwise, passes itself so the source can call back,
 * then updates it with the duration and font params. getStrategyTitle and stop delegate to the
 * source set by the last play, so play must run before either of them.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.help_classes.RandomUtil;
import com.zenvitor.android.model.FontFamily;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.exercise.question.QuestionConfig;
import com.zenvitor.android.settings.AppSettings;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontResolver {
    /**
     * Extensions are tried in list order, so when both files exist for a name the .ttf one is
     * returned.
     */
    private static final List<String> FONT_EXTENSIONS = new ArrayList<String>();

    static {
        FONT_EXTENSIONS.add(".ttf");
        FONT_EXTENSIONS.add(".otf");
    }

    final RandomUtil randomUtil;
    private final Map<String, String> fontPathCache;
    private TitleSource strategy;

    public FontResolver(RandomUtil rndUtil) {
        randomUtil = rndUtil;
        fontPathCache = new HashMap<String, String>();
    }

    /**
     * Returns fileName plus the first extension whose file exists, or FontFamily.ARIAL.fileName when
     * none does. Results, including the fallback, are cached per name for the life of this
     * resolver, so a font added later is not picked up.
     */
    final String resolveFontPath(String fileName) {
        String fontFile;
        if (!fontPathCache.containsKey(fileName)) {
            String fontsRoot = StoragePaths.getFontsPath();
            fontFile = "";
            // fontFile is reset to empty after each miss, so an empty value after the loop means
            // no candidate file existed. Example: "Serif" checks "Serif.ttf", then "Serif.otf".
            for (String extension : FONT_EXTENSIONS) {
                fontFile = fileName.concat(extension);
                if (new File(FilenameUtils.concat(fontsRoot, fontFile)).exists()) break;
                else fontFile = "";
            }
            if (fontFile.isEmpty()) fontFile = FontFamily.ARIAL.fileName;
            fontPathCache.put(fileName, fontFile);
        } else fontFile = fontPathCache.get(fileName);

        return fontFile;
    }

    public String getStrategyTitle() {
        return strategy.getTitle();
    }

    public void play(int durationMs, final AppSettings wordSettings) {
        ObjectSetting<FontParams> fontParams = wordSettings.getWordSettings().getFontName();
        if (fontParams.isGroup()) strategy = new RandomTitleSource(this);
        else strategy = new CachedTitleSource(this);

        strategy.update(durationMs, fontParams);
    }

    public void play(int durationMs, final QuestionConfig questionSettings) {
        ObjectSetting<FontParams> fontParams = questionSettings.getFont();
        if (fontParams.isGroup()) strategy = new RandomTitleSource(this);
        else strategy = new CachedTitleSource(this);

        strategy.update(durationMs, fontParams);
    }

    public void stop() {
        strategy.reset();
    }
}
