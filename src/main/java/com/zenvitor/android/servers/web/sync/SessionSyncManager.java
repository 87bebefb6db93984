/*
 * Builds sync sessions for products, users and lessons, stores them through CommandDao and places
 * them on a static queue that drainPendingSessions empties and requeueSessions refills.
 * syncSessionsAsync hands a list to SyncRunnable, which calls syncSessions: it sorts by session
 * id, inserts new sessions, records the highest id, groups sessions by data type and dispatches
 * each group to a handler. Handlers count work on the shared progress object, refresh local words
 * or users from the server, and mark finished sessions through markSessionsDone.
 */
package com.zenvitor.android.servers.web.sync;

import android.content.Intent;
import android.os.Bundle;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.cache.WordDao;
import com.zenvitor.android.database.tables.CommandDao;
import com.zenvitor.android.database.tables.ProductDao;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.config.SessionPreferences;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.lessons.Vocab;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.servers.session.SessionData;
import com.zenvitor.android.servers.session.Session;
import com.zenvitor.android.store.product.ProductInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

public class SessionSyncManager {
	/**
	 * Static, so every instance and the static add methods share one queue; the concurrent queue
	 * lets producers and drainPendingSessions run on different threads.
	 */
	private final static Queue<JsonSession> pendingSessions = new ConcurrentLinkedQueue<JsonSession>();
	/**
	 * Set at the start of a syncSessions pass and cleared at its end; the handlers dereference it,
	 * so they may run only within that pass.
	 */
	private volatile SyncProgress progress;
	
	/**
	 * Stores a type-1 session for the product first, then copies the id read back after insert
	 * into locationId; if any step throws, the error is logged and nothing is queued.
	 */
	public static void addSessionForInvite(ProductInfo product) {
		try {
            JsonSession s = new JsonSession();
            s.setDataType(1)
                    .setMemberA(product.getProductId())
                    .setMemberB("")
                    .setCommand(1)
                    .setVersion(product.getVersion())
                    .setSequence(1);
			CommandDao c10dao = new CommandDao();
			c10dao.insert(s);
			s.setLocationId(s.getId());
			pendingSessions.add(s);
		} catch(Exception ex) {
			AppLog.log(ex);
		}
	}
	
	public static void addSessionForUser(IUser user) {
		try {
            JsonSession s = new JsonSession();
            s.setDataType(5)
                    .setMemberA(user.getUserId())
                    .setMemberB("")
                    .setCommand(1)
                    .setVersion(user.getVersion())
                    .setSequence(1);
			CommandDao c10dao = new CommandDao();
			c10dao.insert(s);
			s.setLocationId(s.getId());
			pendingSessions.add(s);
		} catch(Exception ex) {
			AppLog.log(ex);
		}
	}

    private void sendBroadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        android.support.v4.content.LocalBroadcastManager.getInstance(AppUtils.getProgramController()).sendBroadcast(intent);
    }
	
	/**
	 * A user whose session fails to build is logged and left out; the rest go through one
	 * insertAll and are queued only if the insert and id copy succeed.
	 */
	public static void addSessionsForUsers(Collection<User> users) {
		List<JsonSession> lstSessions = new ArrayList<>(users.size());
		for(IUser user : users) {
			try {
                JsonSession session = new JsonSession();
                session.setDataType(5)
                        .setMemberA(user.getUserId())
                        .setMemberB("")
                        .setCommand(1)
                        .setVersion(user.getVersion())
                        .setSequence(1);
				lstSessions.add(session);
			} catch(Exception ex) {
				AppLog.log(ex);
			}
		}
		
		if (lstSessions.size() > 0) {
			try {
				CommandDao c10dao = new CommandDao();
				c10dao.insertAll(lstSessions);
				for(JsonSession s : lstSessions)
					s.setLocationId(s.getId());
				pendingSessions.addAll(lstSessions);
			} catch(Exception ex) {
				AppLog.log(ex);
			}
		}
	}
	
	/**
	 * Type 6 sessions compare against the private version, others against the public one. Example:
	 * local version 3 against session version 4 is outdated; equal versions are not.
	 */
	private static boolean isUserOutdated(User user, Session session) {
		return (session.getDataType() == 6 ? user.getPrivateVersion() : user.getVersion()) < session.getVersion();
	}
	
	/**
	 * The locationId first set from the lesson id is overwritten with the session's own id after
	 * insertAll; a lesson whose session throws JSONException is logged and skipped.
	 */
	public static void addSessionsForContacts(List<LessonView> lstLessons) {
		try {
	        List<JsonSession> lstSessions = new ArrayList<>(lstLessons.size());
	        for(LessonView word : lstLessons) {
		        try {
                    JsonSession session = new JsonSession();
                    session.setDataType(4)
                            .setMemberA(word.getReferenceName())
                            .setMemberB("")
                            .setCommand(1)
                            .setVersion(word.getVersion())
                            .setLocationId(word.getId())
                            .setSequence(1);
			        lstSessions.add(session);
		        } catch(JSONException err) {
			        AppLog.log(err);
		        }
	        }
			
			CommandDao d = new CommandDao();
	        d.insertAll(lstSessions);
		    for(JsonSession s : lstSessions)
		    	s.setLocationId(s.getId());
		    pendingSessions.addAll(lstSessions);
		} catch(Exception ex) {
			AppLog.log(ex);
		}
	}
	
	/**
	 * Keeps input order within each bucket, but the HashMap gives no fixed order between buckets,
	 * so syncSessions may handle data types in any order.
	 */
	private static <T extends Session> Map<Integer, List<Session>> groupByType(List<T> sessions) {
		Map<Integer, List<Session>> map = new HashMap<Integer, List<Session>>();
		for(Session session : sessions) {
			List<Session> lstSessions = map.get(session.getDataType());
			if (lstSessions == null) {
				lstSessions = new ArrayList<Session>();
				map.put(session.getDataType(), lstSessions);
			}
			lstSessions.add(session);
		}
		return map;
	}

    /**
     * Sessions whose word is missing or older locally are keyed by reference and fetched from the
     * server in one call, while current words are counted and marked done at once; a later session
     * with the same reference replaces an earlier one in the map.
     */
    private <T extends Session> void processTranslationSessions(List<T> sessions) {
	    WordDao wordDao = new WordDao();
	    Map<String, SyncPair<LessonView>> mapSessions = new HashMap<>();
	    List<Session> sessionsToMarkDone = new ArrayList<Session>();

	    for(T session : sessions) {
	    	LessonView word = wordDao.findByRef(session.getMemberA());
    		if (word == null)
    			mapSessions.put(session.getMemberA(), new SyncPair<LessonView>(null, session));
    		else {
    			if (word.getVersion() < session.getVersion()) {
    				mapSessions.put(session.getMemberA(), new SyncPair<LessonView>(word, session));
    			} else {
    			    this.progress.setDone(this.progress.getDone() + 1);
    			    sessionsToMarkDone.add(session);
    			}
    		}
	    }
	    
	    if (mapSessions.size() > 0) {
	        List<LessonView> lstWords = wordDao.fetchWordsFromServer(mapSessions.keySet());
	        if (lstWords != null && lstWords.size() > 0) {
	        	for(LessonView word : lstWords) {
	        		SyncPair<LessonView> pair = mapSessions.get(word.getReferenceName());
	        		if (pair != null) {
	        			try {
		        			// The old row is deleted before the new word is inserted; meanings
		        			// then take word.getId() as status and are stored in one batch.
		        			if (pair.user != null)
		        				wordDao.deleteWord(pair.user);
		        		    wordDao.insertWord(word);
		        		    List<Vocab> lstMeanings = word.getVocabs();
		        		    if (lstMeanings != null && lstMeanings.size() > 0) {
		        		    	for(Vocab meaning : lstMeanings)
		        		    		meaning.setStatus(word.getId());
		        		    	wordDao.insertMeanings(lstMeanings);
		        		    }
			        	    this.progress.setDone(this.progress.getDone() + 1);
		        		    sessionsToMarkDone.add(pair.session);
	        			} catch(Exception ex) {
	        				AppLog.log(ex);
	        			}
	        		}
	        	}
	        }
	    }

	    // Sessions whose word the server did not return, or whose save threw, are not marked and
	    // keep their previous sequence.
	    markSessionsDone(sessionsToMarkDone);
    }
	
	/**
	 * Sequence 1 keeps these sessions out of later syncSessions passes, which reprocess stored
	 * sessions only at sequence 0; the batch is written with one updateAll, and null or empty
	 * input does nothing.
	 */
	private void markSessionsDone(List<Session> sessionsToMarkDone) {
		try {
		    if (sessionsToMarkDone != null && sessionsToMarkDone.size() > 0) {
		    	for(Session session : sessionsToMarkDone)
		    		session.setSequence(1);
		        CommandDao commandDao = new CommandDao();
		        commandDao.updateAll(sessionsToMarkDone);
		    }
		} catch(Exception ex) {
			AppLog.log(ex);
		}
	}
	
	/**
	 * Type-1 sessions need no local change: each is counted and marked done.
	 */
	private <T extends Session> void processFriendSessions(List<T> sessions) {
		ProductDao pDao = new ProductDao();
	    List<Session> sessionsToMarkDone = new ArrayList<Session>(sessions.size());
		for(T session : sessions) {
			this.progress.setDone(this.progress.getDone() + 1);
		    sessionsToMarkDone.add(session);
		}
		markSessionsDone(sessionsToMarkDone);
	}
	
	private <T extends Session> void processProfileSessions(List<T> sessions) {
		UserDao userDao = new UserDao();
	    List<Session> sessionsToMarkDone = new ArrayList<Session>(sessions.size());
	    List<Session> sessionsRemove = new ArrayList<Session>();
	    Map<String, SyncPair<User>> mapSessions = new HashMap<String, SyncPair<User>>();
		for(T session : sessions) {
			final int cmd = session.getCommand(); 
			if (cmd == 1) {
				User user = userDao.findByKey(session.getMemberA());
				// Parsed as (user exists and is current) or (a fetch is already pending for this
				// key), so repeated sessions for one user close without a second fetch.
				if (user != null && !isUserOutdated(user, session) || mapSessions.containsKey(session.getMemberA()))  {
			        this.progress.setDone(this.progress.getDone() + 1);
				    sessionsToMarkDone.add(session);
				} else {
					mapSessions.put(session.getMemberA(), new SyncPair<User>(user, session));
				}
			} else if (cmd == 2){
		        this.progress.setDone(this.progress.getDone() + 1);
			    sessionsRemove.add(session);
			}
		}
		
		if (sessionsRemove.size() > 0) {
			try {
				userDao.deleteSessionUsers(sessionsRemove);
				// Removal sessions are marked done only if the delete succeeds, though they were
				// already counted.
				sessionsToMarkDone.addAll(sessionsRemove);
			} catch(Exception ex) {
				AppLog.log(ex);
			}
		}
		
		if (mapSessions.size() > 0) {
			try {
				Map<String, User> mapUsers = userDao.fetchByKeys(mapSessions.keySet());				
				List<User> lstInsert = new ArrayList<User>();
				List<User> lstUpdate = new ArrayList<User>();
				for(Map.Entry<String, SyncPair<User>> item : mapSessions.entrySet()) {
					User updateUser = mapUsers.get(item.getKey());
					// Keys absent from the fetch result leave their sessions unmarked; an existing
					// local user is updated in place through copyFrom, a new one is inserted.
					if (updateUser != null) {
						User oldUser = item.getValue().user;
						if (oldUser == null)
							lstInsert.add(updateUser);
						else {
							oldUser.copyFrom(updateUser);
							lstUpdate.add(oldUser);
						}
				        this.progress.setDone(this.progress.getDone() + 1);
					    sessionsToMarkDone.add(item.getValue().session);
					}
				}				
				
				if (lstInsert.size() > 0)
					userDao.saveAllAsync(lstInsert);

				if (lstUpdate.size() > 0)
					userDao.saveUsers(lstUpdate);
				
				// The broadcast carries every fetched user, inserted or updated, under the "User"
				// key.
				Bundle b = new Bundle();
				b.putParcelableArrayList("User", new ArrayList<User>(mapUsers.values()));
				sendBroadcast("PROFILE CHANGED", b);
			} catch (Exception ex) {
				AppLog.log(ex);
			}
		}
		
	    markSessionsDone(sessionsToMarkDone);
	}	
	
	/**
	 * Polls until the queue is empty, so sessions added meanwhile may be included; returns an
	 * empty list when nothing is pending.
	 */
	public List<JsonSession> drainPendingSessions() {
		List<JsonSession> lst = new ArrayList<JsonSession>();
		while(true) {
			JsonSession s = pendingSessions.poll();
			if (s == null)
				break;
			lst.add(s);
		}
		return lst;
	}
	
	public void requeueSessions(List<JsonSession> lstSessions) {
		if (lstSessions == null || lstSessions.size() == 0)
			return;
		pendingSessions.addAll(lstSessions);
	}	
	 
	public <T extends Session> void syncSessionsAsync(List<T> lstSessions, Runnable callback) {
		ExecutorPools.getSerialExecutor().execute(new SyncRunnable(this, lstSessions, callback));
	}
	
	public SyncProgress getProgress() {
		return this.progress;
	}
	
	/**
	 * Loads all stored sessions and schedules a pass without callback; nothing is scheduled when
	 * none exist.
	 */
	public void fetchAndSyncSessions() {
		CommandDao commandDao = new CommandDao();
		List<SessionData> sessions = commandDao.findAll();
		if (sessions != null && sessions.size() > 0)
			syncSessionsAsync(sessions, null);
	}

	public <T extends Session> void syncSessions(List<T> sessions) {
		// Sorts the caller's list in place by session id, so the last element has the highest id.
		Collections.sort(sessions, new SessionOrderComparator(this));

		List<T> sessionsInsert = new ArrayList<T>(sessions.size());
		List<T> sessionsUpdate = new ArrayList<T>(sessions.size());
		
		for(T session : sessions) {
			// New sessions (id 0 or less) are inserted; stored ones are reprocessed only at
			// sequence 0, and all others are skipped.
			if (session.getId() <= 0) {
				sessionsInsert.add(session);
			} else if (session.getSequence() == 0)
				sessionsUpdate.add(session);
		}
		
		try {
			CommandDao commandDao = new CommandDao();
			commandDao.insertAll(sessionsInsert);
			// The insert runs first so new sessions have ids before handlers update them; the
			// update list is then merged in so both go through the handlers.
			sessionsInsert.addAll(sessionsUpdate);
			SessionPreferences prefs = Authorizer.getUserStorage();
			// Without user storage the pass stops here, before progress is created.
			if (prefs == null)
				return;
			
			prefs.setLastCommand(sessions.get(sessions.size() - 1).getSessionId());
			
			Map<Integer, List<Session>> sessionsByType = groupByType(sessionsInsert);
			// Total counts every input session, skipped ones included. Example: 5 sessions with 2
			// already at sequence 1 give total 5 and at most 3 done.
			progress = new SyncProgress(this, sessions.size(), 0);
			for(Map.Entry<Integer, List<Session>> sessionGroup : sessionsByType.entrySet()) {
				switch (sessionGroup.getKey()) {
				case 1:
					processFriendSessions(sessionGroup.getValue());
					break;
				case 4:
					processTranslationSessions(sessionGroup.getValue());
					break;
				case 5:
				case 6:
					processProfileSessions(sessionGroup.getValue());
					break;
				}
			}
		} catch(Exception ex) {
			AppLog.log(ex);
		}
		progress = null;
	}
}
