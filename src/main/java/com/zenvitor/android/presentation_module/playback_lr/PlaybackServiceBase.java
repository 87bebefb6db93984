/*
 * Base for playback services built on FrameBuilder. It chooses a grid of choice buttons from the
 * question settings, asking the subclass's detectGridSize when the count is AUTO, and shrinks that
 * grid when too few items are available. It draws random distinct items and a shuffled question
 * queue through one shared RandomUtil. It also keeps a cache of track lists per item and per
 * category, filled by putTracks, read by getTracksFor, hasTracks and pickRandomTrack, and emptied
 * by clearCache.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.IntentService;
import android.graphics.Color;
import android.util.SparseArray;

import com.zenvitor.android.database.tables.ElementDao;
import com.zenvitor.android.database.tables.EntityReader;
import com.zenvitor.android.help_classes.RandomUtil;
import com.zenvitor.android.media.AudioPlayer;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.Game;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.Orientation;
import com.zenvitor.android.model.ReaderEntry;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.data.serialization.CounterRecord;
import com.zenvitor.android.exercise.question.QuestionConfig;

import com.zenvitor.android.settings.TextStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared base for playback services: picks the choice grid, shuffles the items
 * and caches the tracks of each item.
 */

public abstract class PlaybackServiceBase extends FrameBuilder {
    protected final RandomUtil randomizer = new RandomUtil();
    protected final ElementDao itemLoader = new ElementDao();
    protected final EntityReader stateTracker = new EntityReader();
    /**
     * Outer key is the item id; inner key is ElementCategory.flag.
     */
    private final SparseArray<SparseArray<List<ReaderEntry>>> cachedTracks = new SparseArray<>();

    protected PlaybackServiceBase(IntentService service, PlaybackMode mode) {
        super(service, mode);
    }

    /**
     * FLAG_4 is tested before FLAG_1, so a mode supporting both gets the secondary style; a mode
     * supporting neither gets the tertiary style.
     */
    protected CounterRecord pickLayoutForChannel(LinkedWordGame item, com.zenvitor.android.settings.PlaybackMode mode) {
        TextStyles style = (TextStyles) item.item.getRuntime().getChild();
        if (mode.supportsItem( BitFlags.FLAG_4 )) {
            return style.getSecondaryStyle();
        } else if (mode.supportsItem( BitFlags.FLAG_1)) {
            return style.getPrimaryStyle();
        } else
            return style.getTertiaryStyle();
    }

    protected abstract ItemCount detectGridSize(CounterRecord source);

    /**
     * For example, SIX with HPRIZONTAL gives THREE_BY_TWO, and SIX with any other direction gives
     * TWO_BY_THREE. Counts without a case, including whatever detectGridSize returns outside them,
     * fall back to ONE_BY_TWO.
     */
    protected GridSize resolveGridSpec(QuestionConfig qConfig, CounterRecord cfgData) {
        Orientation cfgDirection = qConfig.getChoiceDirection();
        ItemCount cfgButtons = qConfig.getChoiceCount();
        if (cfgButtons == ItemCount.AUTO)
            cfgButtons = detectGridSize(cfgData);
        GridSize grid = GridSize.ONE_BY_TWO;
        switch (cfgButtons) {
            case TWO:   //2 buttons
                grid = cfgDirection == Orientation.HPRIZONTAL ? GridSize.TWO_BY_ONE : GridSize.ONE_BY_TWO;
                break;
            case FOUR:   //4 buttons
                grid = GridSize.TWO_BY_TWO;
                break;
            case SIX:   // 6 button
                grid = cfgDirection == Orientation.HPRIZONTAL ? GridSize.THREE_BY_TWO : GridSize.TWO_BY_THREE;
                break;
            case EIGHT:   // 8 buttons
                grid = cfgDirection == Orientation.HPRIZONTAL ? GridSize.FOUR_BY_TWO : GridSize.TWO_BY_FOUR;
                break;
            case NINE:   // 9 button
                grid = GridSize.THREE_BY_THREE;
                break;
            default:
                grid = GridSize.ONE_BY_TWO;
                break;
        }
        return grid;
    }

    /**
     * The grid is kept as it is unless it has more cells than there are buttons. Because the loop
     * counts down from a larger number, it stops at nCellCount == buttons; for example, a 9-cell
     * source with 7 buttons stops at 7. If buttons is zero or negative, the loop never breaks and
     * the source grid is returned. The replacement is only ever one of the wide variants or
     * ONE_BY_TWO, whatever the source's orientation.
     */
    protected GridSize shrinkToFit(GridSize source, int buttons) {
        GridSize grid = source;
        int sourceButtons = source.getRows() * source.getColumns();
        if (sourceButtons > buttons) {
            //When the list of elements are sufficient to generate A x B choices only then we generate that else we drop to next lower level
            for (int nCellCount = sourceButtons; nCellCount > 0; nCellCount--)
                if (nCellCount <= buttons) {
                    // ONE_BY_TWO is used when even TWO_BY_TWO has more cells than nCellCount.
                    grid = GridSize.ONE_BY_TWO;
                    // 1) lets try 4x2 grid
                    if ((GridSize.FOUR_BY_TWO.getRows() * GridSize.FOUR_BY_TWO.getColumns()) <= nCellCount)
                        grid = GridSize.FOUR_BY_TWO;
                        // 2) lets try 3x2 grid
                    else if ((GridSize.THREE_BY_TWO.getRows() * GridSize.THREE_BY_TWO.getColumns()) <= nCellCount)
                        grid = GridSize.THREE_BY_TWO;
                        // 3) lets try 2x2 grid
                    else if ((GridSize.TWO_BY_TWO.getRows() * GridSize.TWO_BY_TWO.getColumns()) <= nCellCount)
                        grid = GridSize.TWO_BY_TWO;
                    break;
                }
        }
        return grid;
    }

    /**
     * Precondition: ranges must hold enough indices into filteredList to yield nCellCount picks
     * after repeats and the excluded item are skipped. Otherwise rangeIndex runs past the end of
     * the array and throws.
     */
    protected List<LinkedWordGame> pickDistinctItems(int excludeId, int nCellCount, List<LinkedWordGame> filteredList, int[] ranges) {
        List<LinkedWordGame> cells = new ArrayList<>(nCellCount);
        if (nCellCount == filteredList.size()) {
            // When every item is needed, the whole list is returned in random order and excludeId
            // is not checked.
            int[] fullRange = randomizer.shuffledRange( nCellCount );
            for (int i : fullRange)
                cells.add(filteredList.get(i));
        } else {
            // Shuffles the caller's array in place.
            randomizer.shuffle(ranges);
            int rangeIndex = 0;
            // Guards against the same index appearing more than once in ranges.
            Set<Integer> usedIndices = new HashSet<>(nCellCount);
            while (nCellCount > 0) {
                if (usedIndices.add(ranges[rangeIndex])) {
                    LinkedWordGame item = filteredList.get(ranges[rangeIndex]);
                    if(item.item.getId() != excludeId) {
                        cells.add(item);
                        nCellCount--;
                    }
                }
                rangeIndex++;
            }
        }
        return cells;
    }

    protected List<ReaderEntry> getTracksFor(int itemId, ElementCategory ct) {
        SparseArray<List<ReaderEntry>> tracks = cachedTracks .get(itemId);
        // An item that was never stored yields a new empty list.
        return tracks != null ? tracks.get(ct.flag) : new ArrayList<ReaderEntry>();
    }

    protected List<LinkedWordGame> shuffleQueue(List<LinkedWordGame> controller, Game gameSetup)
    {
        QuestionConfig cfgQa = (QuestionConfig) gameSetup.getStateStore();
        int nQuestions = cfgQa.getQuestionCount();
        List<LinkedWordGame> queue = new ArrayList<>();
        // -1 means every element is queued once. Any other negative count makes Math.min negative,
        // so the loop is skipped and the queue stays empty.
        if (nQuestions == -1) {
            //All elements should appear once
            queue.addAll(controller);
        } else {
            // Because the count is capped at the list size, the index permutation is shuffled only
            // once. For example, with 5 items and 3 questions, the first 3 entries of a shuffled
            // [0..4] are taken, so no item repeats.
            nQuestions = Math.min(nQuestions, controller.size());
            int randomPos[] = randomizer.identityArray( controller.size() );
            // Starting at size forces a shuffle before the first pick.
            int pos = controller.size();
            while (nQuestions > 0) {
                if (pos == controller.size()) {
                    pos = 0;
                    randomizer.shuffle( randomPos );
                }
                queue.add(controller.get(randomPos[pos]) );
                ++pos;
                --nQuestions;
            }
        }
        //Shuffle will mix up filtered elements
        Collections.shuffle(queue, randomizer.getRandom());
        return queue;
    }

    /**
     * Replaces any lists already stored for this item.
     */
    protected void putTracks(int itemId, SparseArray<List<ReaderEntry>> tracks) {
        cachedTracks.put(itemId, tracks);
    }

    protected void applyNotificationStyle(int itemId, SystemItem title, WordGame stateItem) {
        title.setProvider(CaseStyle.ORIGINAL);
        title.setStartIndex(Color.RED);
        title.setEndIndex(Color.WHITE);
        if (stateItem != null) {
            // These children are loaded through itemLoader, not from cachedTracks.
            List<ReaderEntry> list = itemLoader.getChildrenByTypes(itemId, stateItem.getId(), new ElementCategory[]{ElementCategory.AUDIO_NORMAL}).get(ElementCategory.AUDIO_NORMAL.flag);
            // The duration is set only when the item has at least one AUDIO_NORMAL child. It is
            // the length of the audio file of one child picked at random.
            if (list.size() > 0) {
                ReaderEntry qe = randomizer.pickRandomFromList(list);
                // A temporary player measures the file and is released straight away.
                AudioPlayer player = new AudioPlayer();
                title.setDuration(player.getFileDuration(qe.getFile().getPath()));
                player.releasePlayer();
            }
            title.setRtl( stateItem.getTextSettings().isRtl() );
        } else
            title.setDuration(4000);
    }

    protected boolean hasTracks(int itemId, ElementCategory categoryId) {
        // True only when the cached list for this item and category is non-empty.
        return getTracksFor(itemId, categoryId).size() > 0;
    }

    protected ReaderEntry pickRandomTrack( int itemId, ElementCategory categoryId ) {
        List<ReaderEntry> audioList = getTracksFor(itemId, categoryId);
        return randomizer.pickRandomFromList(audioList);
    }

    /**
     * Returns the same RandomUtil instance that drives every shuffle and pick in this class.
     */
    public RandomUtil notifyCacheGenerated() { return randomizer; }
    /**
     * Afterwards, getTracksFor returns empty lists until putTracks fills the cache again.
     */
    protected void clearCache() { cachedTracks.clear(); }
}
