/*
 * Loads favourite and recent phrase references for one request on a background thread, asks the
 * phrasebook server for their full items in a single call, and hands a SessionResult to the
 * callback on the UI thread. doInBackground and onPostExecute only forward to loadPhrases and
 * deliverResult. loadPhrases gathers references into one list plus two maps keyed by phrase id,
 * then matches the server response back against both maps. Favourites end in result.hints and
 * recents in result.items.
 */
package com.zenvitor.android.cache;

import android.net.Uri;
import android.os.AsyncTask;

import com.zenvitor.android.database.tables.FavoritesDao;
import com.zenvitor.android.database.tables.RecentPhraseDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.history.PhraseHistoryEntry;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.PhraseDataSource;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.phrases.PhraseRef;
import com.zenvitor.android.network.request.PhrasesRequest;
import com.zenvitor.android.net.response.CatalogResponse;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PhraseSearchTask extends AsyncTask<SessionRequest, Integer, SessionResult> {
    PhraseSearchTask(RecentPhrasesStore owner, SessionCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected SessionResult doInBackground(SessionRequest... params ) {
        return loadPhrases( params);
    }

    @Override
    protected void onPostExecute(SessionResult result) {
        deliverResult(result);
    }

    final RecentPhrasesStore owner;
    final SessionCallback listener;

    protected SessionResult loadPhrases(SessionRequest... params) {
        SessionResult result = null;
        try {
            SessionRequest request = params[0];
            CatalogResponse response = null;
            result = new SessionResult();
            result.code = request.getKind();
            result.categoryId = request.getSubKind();

            ArrayList<PhraseDataSource> refs = new ArrayList<PhraseDataSource>();
            HashMap<Integer, PhraseHistoryEntry> favIds = new HashMap<Integer, PhraseHistoryEntry>();
            HashMap<Integer, PhraseRef> hintIds = new HashMap<Integer, PhraseRef>();

            // Favourites are read only for fresh requests; a failure here is logged and the task
            // goes on without them.
            if (request.isFresh()) {
                try {
                    FavoritesDao dao = new FavoritesDao();

                    List<PhraseHistoryEntry> favs = dao.findByPhrase(request.getKind());
                    for (PhraseHistoryEntry f : favs) {
                        refs.add(f);
                        favIds.put(f.getPhraseId(), f);
                    }
                } catch (Exception ex) {
                    AppLog.log(ex);
                }
            }
            if (request.isForced()) {
                try {
                    RecentPhraseDao dao = new RecentPhraseDao();
                    List<PhraseRef> hints = dao.findRecent(request.getKind(), 20);
                    for (PhraseRef h : hints) {
                    	// A recent phrase that is also a favourite is not sent twice, but it still
                    	// goes into hintIds, so it comes back in the items list.
                    	if (!favIds.containsKey((h.getPhraseId())))
                    		refs.add(h);
                    	hintIds.put(h.getPhraseId(), h);
                    }
                } catch (Exception ex) {
                    AppLog.log(ex);
                }
            }

            // The server is asked only when there is at least one reference; otherwise response
            // stays null and the result carries two empty lists.
            if (refs.size() > 0) {
                RecentPhrasesStore.getExpiry();
                Uri.Builder builder = Uri.parse(RecentPhrasesStore.phrasebookUrl).buildUpon();
                builder.appendPath("phrases");
                PhrasesRequest<PhraseDataSource> phraseRequest = new PhrasesRequest<PhraseDataSource>(builder.build().toString(), refs, request.getText(), request.joinIds(), RecentPhrasesStore.getExpiry());
                response = phraseRequest.send();
            }
            if (response == null) {
                result.hints = new ArrayList<PhraseHistoryEntry>();
                result.items = new ArrayList<BaseItem>();
            } else {
            	// Example: favourites {7} and recents {7, 9} give refs [fav 7, recent 9] and ids
            	// {7, 9}. If the server returns phrases 7 and 9, items gets both and hints gets
            	// favourite 7 with its item attached. Ids come from a HashSet, so list order does
            	// not follow the request order.
            	Set<Integer> ids = new HashSet<Integer>();
            	ids.addAll(hintIds.keySet());
            	ids.addAll(favIds.keySet());
                Map<Integer, BaseItem> map = response.getItemMap();
                List<BaseItem> items = new ArrayList<BaseItem>(hintIds.size());
                List<PhraseHistoryEntry> hints = new ArrayList<PhraseHistoryEntry>(favIds.size());
                for (Integer id : ids) {
                    BaseItem base = map.get(id);
                    // Ids missing from the response, or not of type PHRASE, are dropped without
                    // notice.
                    if (base != null && base.getType() == ItemType.PHRASE) {
                        PhraseItem item = (PhraseItem) base;
                        
                        if (hintIds.containsKey(id)) {
                            PhraseRef ref = hintIds.get(id);
                            item.setFbId(ref.getPhraseBookId());
    						item.setCatId(ref.getCategoryId());
    						items.add(item);
                        }
                        // For an id that is both recent and favourite, the same PhraseItem object
                        // is updated twice, so it ends with the favourite's phrasebook and
                        // category ids in both lists.
                        if (favIds.containsKey(id)) {
                            PhraseHistoryEntry ff = favIds.get(id);
                            item.setFbId(ff.getPhraseBookId());
    						item.setCatId(ff.getCategoryId());
                            ff.setItem(item);
    						hints.add(ff);
                        }
                    }
                }
                result.hints = hints;
                result.items = items;
            }
        } catch (Exception ex) {
            // Any other failure yields a null result, which deliverResult still passes to the
            // listener.
            AppLog.log(ex);
            result = null;
        }
        return result;
    }

    protected void deliverResult(SessionResult result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onMessage(result);
    }

}
