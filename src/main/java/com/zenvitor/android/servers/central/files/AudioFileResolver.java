/*
 * Picks the audio file for a word in a language. If the progress table has a WORD record, its
 * score and attempts are passed to the element DAO to list normal-audio children. These are
 * filtered by the settings name, and one is chosen at random. Otherwise a path in the audio
 * directory is built from the word, the settings and the language. The first result is cached, and
 * resolved becomes true only on the database path.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.ElementDao;
import com.zenvitor.android.database.tables.ProgressType;
import com.zenvitor.android.database.tables.ProgressTable;
import com.zenvitor.android.help_classes.RandomUtil;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.ReaderEntry;
import com.zenvitor.android.items.LessonProgress;
import com.zenvitor.android.phrases.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFileResolver implements FileSource {

    private File file;
    private boolean resolved;
    private String word;
    private String language ;
    private FileNode settings;

    public AudioFileResolver(String word, String language, FileNode settings) {
        this.word = word;
        this.language = language;
        this.settings = settings;
    }

    /**
     * True when the entry is not the placeholder path and its lower-cased tag starts with prefix;
     * the prefix is not lower-cased, so a prefix containing capital letters cannot match.
     */
    private boolean matchesPrefix(ReaderEntry entry, String prefix) {
        return !entry.getFile().getPath().equalsIgnoreCase("[Dummy audio].mp3") &&
                entry.getFile().getTag().toLowerCase().startsWith(prefix);
    }

    /**
     * The inverse tag test, with the same placeholder exclusion: it keeps entries whose
     * lower-cased tag does not start with prefix.
     */
    private boolean excludesPrefix(ReaderEntry entry, String prefix) {
        return !entry.getFile().getPath().equalsIgnoreCase("[Dummy audio].mp3") &&
                !entry.getFile().getTag().toLowerCase().startsWith(prefix);
    }

    @Override
    public File getFile() {
        if (file == null) {
            LessonProgress item = new ProgressTable().find(ProgressType.WORD, language, word);
            if (item != null) {
                ElementDao dao = new ElementDao();
                List<ReaderEntry> list = dao.getChildrenByTypeFlags(item.getScore(), item.getAttempts(), ElementCategory.AUDIO_NORMAL);

                List<String> result = new ArrayList<>();

                // Filter the audio files based on the name provided.
                if (settings.isNameEmpty()) {
                    if (!settings.isFolder()) {
                        for (ReaderEntry e : list) {
                            if (excludesPrefix(e, "d"))
                                result.add(e.getFile().getPath());
                        }
                    }
                } else {
                    for (ReaderEntry e : list) {
                        if (matchesPrefix(e, settings.getName()))
                            result.add(e.getFile().getPath());
                    }
                }

                // Choose a random file from the remaining paths.
                if (result.size() > 0) {
                    // Example: three matches give nextInt(3), a uniform index from 0 to 2.
                    int pos = new RandomUtil().getRandom().nextInt(result.size());
                    file = new File(result.get(pos));
                } else {
                    // Even with no match, this yields a non-null placeholder file and marks the
                    // lookup resolved, so later calls return it without querying again.
                    file = new File("EMPTY");
                }

                resolved = true;
            } else {
                // Example: word cat, language en and an empty name give cat-en.mp3 in the audio
                // directory; with a name, the settings object's string form sits between the word
                // and the language.
                if (!settings.isNameEmpty())
                    file = new File(Authorizer.getAudioDir(), String.format("%s-%s-%s.mp3", word, settings, language));
                else
                    file = new File(Authorizer.getAudioDir(), String.format("%s-%s.mp3", word, language));
            }
        }
        return file;
    }

    public boolean isResolved() {
        getFile();
        return resolved;
    }

}
