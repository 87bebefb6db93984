package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.Authorizer2;
import com.zenvitor.android.model.PhraseBookState;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.NamedCategory;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.help_classes.AppGlobals;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.LanguageProfile;
import com.zenvitor.android.help_classes.LocaleUtils;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.SearchType;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies phrasebook session results to the owning input control. Most handlers drop a result
 * whose code differs from the id of the currently selected pack, because a response can arrive
 * after the user has switched packs.
 */
class PhraseLoadCallback extends SessionCallback {

	final PhrasebookInputControl controller;

	PhraseLoadCallback(PhrasebookInputControl controller) {
		this.controller = controller;
	}

	/**
	 * Picks the pack in this order: the user's native language, then the profile languages in
	 * their order, then "zh-CN" if the device language is Chinese and "en" otherwise, then the
	 * first entry. pbList must not be empty. The choice is saved per chat session key.
	 */
	private ParticipantsHeader pickDefaultLanguage(
			List<ParticipantsHeader> pbList) {
		Map<String, ParticipantsHeader> list = new HashMap<String, ParticipantsHeader>();
		// Only the first header for each language code is kept, so earlier entries win when codes
		// repeat.
		for (ParticipantsHeader item : pbList) {
			if (!list.containsKey(item.getSource().getLanguageCode()))
				list.put(item.getSource().getLanguageCode(), item);
		}
		ParticipantsHeader result = null;
		Authorizer2 session = Authorizer.getSession();
		LanguageProfile userFrom = session.getLanguageProfile();

		HelpEntry primary = userFrom.getNativeLanguage();
		if (primary != null)
			result = list.get(primary.getLocale());
		if (result == null) {
			for (HelpEntry item : userFrom.getLanguages()) {
				result = list.get(item.getLocale());
				if (result != null)
					break;
			}
		}
		if (result == null) {
			if (LocaleUtils.getDeviceLanguage().compareTo(
					LocaleUtils.getChineseLanguage()) == 0)
				result = list.get("zh-CN");
			else
				result = list.get("en");
		}
		if (result == null)
			result = pbList.get(0);
		AppGlobals.AppPreferences.instance.getSettings().setPhraseBookId(result.getSource().getId(),
				controller.chat.getSessionKey());
		return result;
	}

	private List<ParticipantsHeader> wrapLanguages(List<Pack> pbList) {
		List<ParticipantsHeader> result = new ArrayList<ParticipantsHeader>();
		for (Pack item : pbList)
			result.add(new ParticipantsHeader(item));
		return result;
	}

	@Override
	public void onCategoryLoaded(SessionResult result) {
		if (result == null || !result.isSucceeded()) {
			// The load is retried while retryCount is below 2. After that the retry button is
			// tagged 2, which sets it apart from tag 1 used when the pack list fails.
			if (controller.retryCount < 2) {
				controller.updateLoadState(true, false);
				controller.retryFavorite();
			} else {
				controller.retryButton.setTag(2);
				controller.updateLoadState(false, true);
				controller.showProgress(false);
			}
			return;
		}
		controller.updateLoadState(false, false);
		controller.waitingResults = false;
		Pack pack = controller.favoriteButton.getSelected().getSource();
		// The selected pack changed while this was loading.
		if (pack.getId() != result.code)
			return;
		controller.pendingItems = new ArrayList<CategoryItem>(result.categories);
		if (AppGlobals.AppPreferences.instance.getServerSettings().isExtendedMode()) {
			controller.categoriesCount.setText(String.format("[%s]",
					String.valueOf(controller.pendingItems.size())));
			controller.categoriesCount.setVisibility(View.VISIBLE);
		} else
			controller.categoriesCount.setVisibility(View.GONE);
		// While the control is hidden, the categories stay in pendingItems and waitingResults is
		// set so they can be shown later.
		if (controller.visible)
			controller.showCategories(controller.pendingItems);
		else
			controller.waitingResults = true;
	}

	@Override
	public void onUsersLoaded(String ownerId, Collection<Pack> phraseBooks) {
		if (phraseBooks != null) {
			boolean hasAccess = Authorizer.isAdmin();
			List<Pack> pbList = new ArrayList<Pack>();
			for (Pack pb : phraseBooks) {
				// flagged phrasebooks that are enabled, or admin-only ones for admins
				if ((pb.getPbData().getFlags() & 1)== 1 && (pb.getState() == PhraseBookState.ON || pb.getState() == PhraseBookState.ADMIN_ONLY && hasAccess))
					pbList.add(pb);
			}
			List<ParticipantsHeader> langs = wrapLanguages(pbList);
			controller.languagesAdapter.setLanguages(langs);
			// A stored id of -1 means nothing was saved. A stored id that is no longer in the list
			// also falls back to the default pick.
			if (langs.size() > 0) {
				int langId = AppGlobals.AppPreferences.instance
						.getSettings().getPhraseBookId(controller.chat.getSessionKey());
				boolean langFound = false;
				if (langId != -1) {
					for (int i = 0; i < langs.size(); i++) {
						ParticipantsHeader item = langs.get(i);
						if (item.getSource().getId() == langId) {
							controller.favoriteButton
									.select(item);
							langFound = true;
							break;
						}
					}
				}
				if (!langFound)
					controller.favoriteButton
							.select(pickDefaultLanguage(langs));
			} else
				AppGlobals.AppPreferences.instance
						.getSettings().setPhraseBookId(-1, controller.chat.getSessionKey());
		} else {
			// A null collection means the pack list failed to load; an empty one only clears the
			// saved id.
			controller.favoriteButton.setAvailable(false);
			controller.retryButton.setTag(1);
			controller.updateLoadState(false, true);
			controller.showProgress(false);
		}
	}

	@Override
	public void onPhrasesLoaded(SessionResult result) {
		if (result == null || !result.isCompleted())
			return;
		Pack pack = controller.favoriteButton.getSelected().getSource();
		if (pack == null || pack.getId() != result.code) {
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.showProgress(false);
			return;
		}
		NamedValue navType = controller.categoryList.getSelectedEntry();
		if (navType != null
				&& navType.getValue() instanceof CategoryItem
				&& ((CategoryItem) navType.getValue()).getId() == result.categoryId) {
			List<BaseItem> items = new ArrayList<BaseItem>();
			// The requested category itself is unpacked and its children go to the front. Any
			// other item is appended as is.
			for (BaseItem item : result.items) {
				item.setPhraseBook(pack);
				if (item.getType() == ItemType.CATEGORY
						&& item.getId() == result.categoryId)
					items.addAll(0, ((CategoryItem) item).getItems());
				else
					items.add(item);
			}
			controller.subItemsAdapter.setItems(items);
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.showProgress(false);
		} else {
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.showProgress(false);
		}

	}

	@Override
	public void onMessage(SessionResult result) {
		super.onMessage(result);
		// Favourites are grouped by the loaded categories, so nothing is shown until pendingItems
		// exists.
		if (controller.pendingItems == null || result == null || !result.isCompleted())
			return;
		NamedValue navType = controller.categoryList.getSelectedEntry();
		// Applies only to the favourites entry: an entry with no value and type SYSTEM_FAVORITE.
		if (navType == null || navType.getValue() != null
				|| navType.getType() != SearchType.SYSTEM_FAVORITE)
			return;
		Pack pack = controller.favoriteButton.getSelected().getSource();
		if (pack == null || pack.getId() != result.code)
			return;
		// Phrases are bucketed by category id; every extra item, phrase or not, gets the pack and
		// chat.
		Map<Integer, List<PhraseItem>> items = new HashMap<Integer, List<PhraseItem>>();
		for (BaseItem item : result.extras) {
			if (item.getType() == ItemType.PHRASE) {
				PhraseItem phrase = (PhraseItem) item;
				phrase.selected = false;
				if (!items.containsKey(phrase.getCategoryId()))
					items.put(phrase.getCategoryId(), new ArrayList<PhraseItem>());
				items.get(phrase.getCategoryId()).add(phrase);
			}
			item.setPhraseBook(pack);
			item.setChat(controller.chat);
		}
		List<BaseItem> displayItems = new ArrayList<BaseItem>();
		List<PhraseItem> otherItems = new ArrayList<PhraseItem>();
		List<BaseItem> recentItems = result.items;
		for (BaseItem item : recentItems) {
			if (item.getType() == ItemType.PHRASE)
				((PhraseItem) item).selected = false;
			item.setPhraseBook(pack);
		}
		if (recentItems.size()>0)
			displayItems.add(new NamedCategory(
					AppUtils.getStringById(R.string.recent_phrases),
					recentItems));
		// Categories are visited in pendingItems order. A category with fewer than 5 phrases goes
		// to "other": 3 phrases land there, while 5 get their own sorted section. The loop stops
		// once every bucket is used.
		for (CategoryItem item : controller.pendingItems) {
			if (items.size() == 0)
				break;
			List<PhraseItem> phraseList = items.remove(item.getId());
			if (phraseList == null)
				continue;
			if (phraseList.size() < 5) {
				otherItems.addAll(phraseList);
				continue;
			}
			Collections.sort(phraseList, controller.itemComparator);
			displayItems.add(new NamedCategory(item.getText(), phraseList));
		}

		// Phrases whose category is not in pendingItems also end up in "other".
		for (Map.Entry<Integer, List<PhraseItem>> item : items.entrySet()) {
			otherItems.addAll(item.getValue());
		}
		// With no other section, the leftover phrases are shown flat with no header.
		if (otherItems.size() > 0) {
			if (displayItems.size() > 0) {
				Collections.sort(otherItems, controller.itemComparator);
				displayItems.add(new NamedCategory(AppUtils
						.getStringById(R.string.other), otherItems));
			} else {
				Collections.sort(otherItems, controller.itemComparator);
				displayItems.addAll(otherItems);
			}

		}
		controller.subItemsAdapter.setItemsExpanded(displayItems, true);
		if (displayItems.size() == 0)
			controller
					.showInfo(AppUtils.getContext().getString(
							R.string.no_favorite_items));
		else
			controller.hideInfo();
		controller.subItemsProgress.setVisibility(View.GONE);
	}

	@Override
	public void onRequestDone(SessionResult result) {
		if (result == null || !result.isCompleted())
			return;
		Pack pack = controller.favoriteButton.getSelected().getSource();
		if (pack == null || pack.getId() != result.code)
			return;
		NamedValue navType = controller.categoryList.getSelectedEntry();
		if (navType == null || navType.getValue() != null
				|| navType.getType() != SearchType.SYSTEM_SEARCH)
			return;
		// Results apply only if they answer the pending search text. Clearing it afterwards makes
		// a repeated response for the same query be ignored.
		if (StringUtils.isEmpty(controller.searchText)
				|| result.message.compareTo(controller.searchText) != 0)
			return;
		controller.searchText = "";
		for (BaseItem item: result.items){
			item.setPhraseBook(pack);
		}
		controller.subItemsAdapter.setItems(result.items);
		if (result.items.size() == 0)
			controller.showInfo(AppUtils.getContext().getString(
					R.string.no_search_items));
		else
			controller.hideInfo();
		controller.subItemsProgress.setVisibility(View.GONE);
	}
}
