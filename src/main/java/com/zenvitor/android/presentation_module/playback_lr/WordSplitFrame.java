/*
 * A word frame whose source info is WORD_SPLIT and which carries timing segments for the media at
 * its description. reset reads the media's artist metadata, takes the text after metadataPrefix
 * and parses it into (start, end) integer pairs written as "start_end;start_end". Where two
 * neighbouring pairs overlap, they are split at the middle of the overlap. hasSegments reports
 * true only when at least two segments are present.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.ExerciseType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WordSplitFrame extends WordFrame {
    public WordSplitFrame() {
    }

    public WordSplitFrame(String sourcePath, int index) {
        setTitle(sourcePath);
        setLevel(index);
        segments = new ArrayList<Pair<Integer, Integer>>();
    }

    /**
     * The timing data starts right after the first place this prefix appears in the artist tag.
     */
    private final String metadataPrefix = "Brillkids:";
    private ArrayList<Pair<Integer, Integer>> segments = new ArrayList<Pair<Integer, Integer>>();
    private String timingData;

    private void parseSegments() {
        if (timingData == null)
            return;
        // The list is cleared before the count of pieces is checked, so a timing string with a
        // single piece leaves no segments at all.
        segments.clear();
        // For example, "0_500;400_900" splits into two pieces, which become the pairs (0, 500) and
        // (400, 900).
        String[] segs = timingData.split(";");
        if (segs.length > 1)
            for (String seg : segs) {
                if (seg.isEmpty())
                    continue;
                // Pieces that do not have exactly two parts are skipped. A part that is not a
                // number throws NumberFormatException, which reset catches and logs. The pairs
                // parsed before it are kept.
                String[] separation = seg.split("_");
                if (separation.length != 2)
                    continue;

                Pair<Integer, Integer> pair = new Pair<Integer, Integer>(
                        Integer.parseInt(separation[0]),
                        Integer.parseInt(separation[1]));
                segments.add(pair);
            }
        // Overlapping neighbours are split at the middle of the overlap
        for (int i = 0; i < segments.size(); i++) {
            // Each pair is compared only with the pair right after it.
            if (i + 1 == segments.size())
                break;
            Pair<Integer, Integer> current = segments.get(i);
            Pair<Integer, Integer> next = segments.get(i + 1);

            // For (0, 500) and (400, 900) the overlap is 100 and half of it is 50, so the result
            // is (0, 450) and (450, 900).
            if (current.second > next.first) {
                int overlap2 = current.second - next.first;
                int temp = overlap2 / 2;

                // Pair is immutable, so each pair is replaced by removing it and inserting a new
                // one at the same index. The next pass then compares against the already shortened
                // pair.
                segments.remove(i);
                segments.add(i, new Pair<Integer, Integer>(current.first, current.second - temp));
                segments.remove(i + 1);
                segments.add(i + 1, new Pair<Integer, Integer>(next.first + temp, next.second));
            }
        }
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.WORD_SPLIT;
    }

    @Override
    public void reset() {
        super.reset();
        // Without a description, no metadata is read and the segments stay as they were.
        if (getDescription() != null) {
            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
            try {
                metaRetriver.setDataSource(getDescription());
                String buf = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                if (buf != null) {
                    if (buf.contains(metadataPrefix)) {
                        timingData = buf.substring(buf.indexOf(metadataPrefix) + metadataPrefix.length());
                        parseSegments();
                    }
                } else {
                    Map<String, String> log = new HashMap<String, String>();
                    log.put("File path", getDescription());
                }

            } catch (Exception ex) {
                // Failures from setDataSource, metadata reading or parsing are logged. The
                // retriever is released in every case.
                AppLog.log("FrameWordSplit - public void generateSupportInfromation()", ex);
            } finally {
                try {
                    metaRetriver.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public ArrayList<Pair<Integer, Integer>> getSegments() {
        return segments;
    }

    public boolean hasSegments() {
        // Needs more than one segment, which matches parseSegments ignoring timing strings with a
        // single piece.
        return segments != null && segments.size() > 1;
    }
}
