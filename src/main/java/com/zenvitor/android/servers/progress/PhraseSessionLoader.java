/*
 * Loads the phrases of one category of one phrase book in three chained requests. First it asks
 * for the phrase books by key name, and onUsersLoaded picks the book. Next it requests that book's
 * categories, and onCategoryLoaded picks the category. Last it requests the phrases, which
 * onPhrasesLoaded collects. Each step keeps its result, so startLoad resumes at the first missing
 * piece. A step that finds nothing clears loading and notifies the listener.
 */
package com.zenvitor.android.servers.progress;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.model.PhraseBookState;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhraseSessionLoader extends SessionCallback {
	
	/**
	 * Set by startLoad and cleared when the chain ends, whether or not it succeeded.
	 */
	private boolean loading = false;
	private final ChatManager client;
	private final int categoryId;
	private final int bookId;
	private final LoadCallback listener;
	private final String keyName;
	private Pack book;
	private CategoryItem category;
	private List<PhraseItem> phrases;
	
	public PhraseSessionLoader(ChatManager client, LoadCallback listener, int bookId, int categoryId, String keyName) {
		this.client = client;
		this.listener = listener;
		this.bookId = bookId;
		this.categoryId = categoryId;
		this.keyName = keyName;
	}	
	
	/**
	 * Static helper that uses no loader state; the given callback receives the replies directly.
	 */
	public static void fetchPhrases(String[] keyNames, String[] packNames, String[] ids, SessionCallback requestCallback) {
		SessionRequest request = new SessionRequest(keyNames, packNames, ids);
		SessionManager.request(request, requestCallback);
	}
	
	private void requestByKey() {
		SessionManager.requestPhrasebooks(keyName, this);
	}
	
	private void requestCategories() {
		SessionRequest request = new SessionRequest(book.getId(), LanguageResolver.resolveLanguage(keyName, book));
		SessionManager.loadCategories(request, this);
	}
	
	/**
	 * The locale set is the client's context texts plus the book's main locale and the resolved
	 * language, with duplicates dropped: {"en"} plus "en" and "de" gives {"en","de"}. Nothing is
	 * sent unless both the book and the category are known.
	 */
	private void requestPhrases() {
		Set<String> locales = new HashSet<String>(client.getContextTexts());
		if (book != null && category != null) {
			locales.add(book.getMainLocale());
			locales.add(LanguageResolver.resolveLanguage(keyName, book));
			SessionRequest request = new SessionRequest(book.getId(), category.getId(), LanguageResolver.resolveLanguage(keyName, book), locales.toArray(new String[locales.size()]));
			SessionManager.loadPhrases(request, this);
		}
	}
	
	public List<PhraseItem> getPhrases() {
		return phrases;
	}
	
	@Override
	public void onCategoryLoaded(SessionResult result) {
		super.onCategoryLoaded(result);
		CategoryItem foundCategory = null;
		// Takes the first category whose id equals categoryId.
		if (result != null && result.hasCategories()) {
			for (CategoryItem cat : result.categories) {
				if (cat.getId() == categoryId) {
					foundCategory = cat;
					break;
				}
			}
		}
		if (foundCategory != null) {
			this.category = foundCategory;
			requestPhrases();
		} else {
			loading = false;
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}
	
	@Override
	public void onUsersLoaded(String phraseBookId, Collection<Pack> books) {
		super.onUsersLoaded(phraseBookId, books);
		Pack foundBook = null;
		if (books != null && !books.isEmpty()) {
			// A book qualifies when its id matches, bit 2 of its type is set (type 3 passes since
			// 3 & 2 = 2, type 5 fails) and its state is ON, or ADMIN_ONLY when
			// Authorizer.hasData() is true.
			for (Pack b : books) {
				if (bookId == b.getId()
					&& (b.getPbData().getPbType() & 2) == 2
					&& (b.getState() == PhraseBookState.ON || (b.getState() == PhraseBookState.ADMIN_ONLY && Authorizer.hasData()))) {
					foundBook = b;
					break;
				}
			}
		}
		if (foundBook != null) {
			this.book = foundBook;
			requestCategories();
		} else {
			loading = false;
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}
	
	@Override
	public void onPhrasesLoaded(SessionResult result) {
		super.onPhrasesLoaded(result);
		// Phrases under the category whose id equals result.categoryId go to the front, in their
		// own order, and other top-level phrases follow. Items [P1, C{P2,P3}, P4] give
		// [P2,P3,P1,P4]. Only top-level items get setPack.
		List<PhraseItem> lstPhrases = new ArrayList<PhraseItem>();
		if (result != null && result.hasItems()) {
			for (BaseItem item : result.items) {
				item.setPack(book);
				if (item.getType() == ItemType.CATEGORY && item.getId() == result.categoryId) {
					CategoryItem cat = (CategoryItem)item;
					List<BaseItem> subItems = cat.getSubItems();
					List<PhraseItem> phrasesBAG = new ArrayList<PhraseItem>();
					for (BaseItem subItem : subItems) {
						if (subItem.getType() == ItemType.PHRASE) {
							phrasesBAG.add((PhraseItem) subItem);
						}
					}
					lstPhrases.addAll(0, phrasesBAG);
				} else if (item.getType() == ItemType.PHRASE)
					lstPhrases.add((PhraseItem)item);
			}
		} 
		// Stored even when empty, so startLoad then treats this step as done, while isReady still
		// reports false.
		this.phrases = new ArrayList<PhraseItem>(lstPhrases);
		loading = false;
		if (listener != null) {
			listener.onRefresh();
		}
	}
	
	public CategoryItem getCategory() {
		return category;
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	/**
	 * Resumes at the first missing piece. When everything is already loaded, it clears loading
	 * without calling the listener.
	 */
	public void startLoad() {
		loading = true;
		if (book == null) {
			requestByKey();
		} else if (category == null) {
			requestCategories();
		} else if (phrases == null) {
			requestPhrases();
		} else {
			loading = false;
		}
	}
	
	public boolean matches(int bookId, int categoryId) {
		return this.bookId == bookId && this.categoryId == categoryId;
	}
	
	public Pack getBook() {
		return book;
	}
	
	/**
	 * Needs at least one phrase, not just a finished load.
	 */
	public boolean isReady() {
		return book != null && category != null && phrases != null && phrases.size() > 0;
	}
}
