/*
 * Keeps the phrase database file, payload type 1, in step with the server. Local state is the
 * type-1 PhraseStatus in user storage, which holds a current hash and a stored hash; the server's
 * side is the type-1 PhraseState in session settings. getFile and needsDownload compare the stored
 * hash against the server hash, and download copies a fetched file into payload_phrases.db. load
 * uploads that file when current and stored differ, then waits for a new authorization before
 * marking it stored.
 */
package com.zenvitor.android.payload;

import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.PayloadPhrasesDatabaseFactory;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class PhrasePayload extends PayloadLoader implements PayloadSource {

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public boolean isChanged() {
		return Authorizer.getUserStorage().getPayloads().get(1).isChanged();
	}
	
	@Override
	public boolean load(boolean ignoreGlobalSwitch) {
		boolean isDownloaded = false;
		try {
			// Proceeds only when authorized, when the hashes differ, and when the caller forces it
			// or the attempt count is at least 5; exceptions give false.
			if (Authorizer.isReady() && isChanged() && (ignoreGlobalSwitch || hasEnoughAttempts()))
				isDownloaded = applyCachedPayload();
		} catch (Exception e) {
			AppLog.log(e);
		}
		return isDownloaded;
	}

	private boolean hasEnoughAttempts() {
		return Authorizer.getUserStorage().getPayloads().get(1).getAttempts() >= 5;
	}
	
	private boolean applyCachedPayload() {
		File payloadFile = getLocalFile();
		if (payloadFile.exists()) {
			// Database -8 is closed in the registry before the file is uploaded.
			DatabaseRegistry.close(-8);
			if (sendPayload()) {
				PhraseStatus phraseStatus = Authorizer.getUserStorage().getPayloads().get(1);
				UserSession session = Authorizer.getSession();
				session.getSettings().putPayload(1, new PhraseState(phraseStatus.getCurrent(), phraseStatus.getRevision()));
				try {
					// Blocks on the authorization future; only a true result marks current as
					// stored and resets the attempts, so after any failure isChanged stays true.
					Boolean result = session.startAuthorize().get();
					if (result) {
						phraseStatus.setStored(phraseStatus.getCurrent());
						phraseStatus.setAttempts(0);
						Authorizer.getUserStorage().savePayloads();
						return true;
					}
				} catch (ExecutionException e) {
					AppLog.log(e.getCause());
				} catch (Exception e) {
					AppLog.log(e);
				} 
			} 
		}
		
		return false;
	}
	
	@Override
	public int getRevision() {
		UserSession chatSession = Authorizer.getSession();
		return chatSession.getSettings().getPayload(1, new PhraseState("", 2)).getRevision();
	}
	
	@Override
	public boolean isSupported() {
		if (_supported == null)
			_supported = getRevision() > 2;
		return _supported;
	}
	
	@Override
	public File getFile() {
		try {
			UserSession chatSession = Authorizer.getSession();
			PhraseState phraseState = chatSession.getSettings().getPayload(1, new PhraseState());
			PhraseStatus phraseStatus = Authorizer.getUserStorage().getPayloads().get(1);
			String hash = "";
			
			if (phraseStatus.isEmpty()) {// nothing stored locally yet
				if (!phraseState.getHash().isEmpty()) {
					isDatabaseValid();
					hash = phraseState.getHash();
				}
			} else {
				if (phraseStatus.getStored().equals(phraseState.getHash())) // no new revision on server
					hash = phraseStatus.getCurrent();
				else {// hash changed on server
					isDatabaseValid();
					hash = phraseState.getHash();
				}
			}
		
			File localFile = getLocalFile();
			// Fetches only when a hash was chosen and payload_phrases.db is absent, so an existing
			// file yields null. On success, stored and current both become the hash: for example,
			// stored a and server b leaves both as b.
			if (!hash.isEmpty() && !localFile.exists()) {
				File tmpFile = download(hash);
				if (tmpFile != null) {
					phraseStatus.setAttempts(0);
					phraseStatus.setStored(hash);
					phraseStatus.setCurrent(hash);
					Authorizer.getUserStorage().savePayloads();
				}
				return tmpFile;
			} 
		} catch (Exception e) {
			AppLog.log(e);
		}
		
		return null;
	}
	
	@Override
	public boolean needsDownload() {
		UserSession chatSession = Authorizer.getSession();
		PhraseState phraseState = chatSession.getSettings().getPayload(1, new PhraseState("", 2));
		PhraseStatus phraseStatus = Authorizer.getUserStorage().getPayloads().get(1);
		boolean changed = true;
		
		if (phraseStatus.isEmpty()) {// nothing stored locally yet
			if (phraseState.getHash().isEmpty())
				return false;
		} else {
			if (phraseStatus.getStored().equals(phraseState.getHash())) // no new revision on server
				changed = false;
			else// hash changed on server
				changed = true;
		}
	
		// For example, stored and server both a with the file present gives false, and deleting
		// the file makes it true. An empty status with a server hash counts as changed.
		boolean needToDownload = changed || !getLocalFile().exists();
		return needToDownload;
	}
	
	private String buildFileName(String date) {
		// User 42 and hash h1 give u42_h1_1.
		return String.format("u%s_%s_%s", Authorizer.getSession().getUser().getUserId(), date, getType());
	}
	
	@Override
	protected File getLocalFile() {	
		return new File(AppUtils.getProgramController().getDatabasePath(Authorizer.getCurrentDatabaseName()), "payload_phrases.db");
	}
	
	@Override
	protected String getFileName() {
		return buildFileName(Authorizer.getUserStorage().getPayloads().get(getType()).getCurrent());
	}
	
	@Override
	protected String getPreviousName() {
		UserSession chatSession = Authorizer.getSession();
		PhraseState phraseState = chatSession.getSettings().getPayload(getType(), new PhraseState());
		return TextUtils.isEmpty(phraseState.getHash()) ? "" : buildFileName(phraseState.getHash());
	}
	
	@Override
	protected String getUserId() {
		return Authorizer.getSession().getUser().getUserId();
	}
	
	private boolean isDatabaseValid() {
		try {
			String path = AppUtils.getProgramController().getDatabasePath(Authorizer.getCurrentDatabaseName()).getPath();
			// An absent file counts as valid; an exception while opening or checking counts as
			// invalid.
			if (new File(path, "payload_phrases.db").exists())
				return new PayloadPhrasesDatabaseFactory().open(path).isValid();
			else
				return true;
		} catch (Exception e) {
			AppLog.log(e);
			return false;
		}
	}	
	
	@Override
	public File download(String hash) {
		int counter = 0;
		File tmpFile = null;
		// retry the download up to three times
		do {
			counter++;
			// At most three tries: null, null, then a file stops the loop at counter 3.
			tmpFile = super.download(buildFileName(hash));
		} while (tmpFile == null && counter < 3);
		
		File localFile = getLocalFile();
		if (tmpFile != null && tmpFile.exists()) {
			try {
				// Returns the local copy, not the temporary download, which is deleted.
				FileUtils.copyFile(tmpFile, localFile);
				FileUtils.deleteQuietly(tmpFile);
				return localFile;
			} catch (Exception e) {
				AppLog.log(e);
			}
		} 
		
		return null;
	}
	
	private Boolean _supported;
}
