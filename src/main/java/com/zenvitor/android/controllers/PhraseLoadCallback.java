/*
 * Handles phrasebook server callbacks for a PhrasebookInputControl and writes each result into the
 * controller's fields and views. onUsersLoaded filters the packs and binds favoriteButton to a
 * stored or default pack. onCategoryLoaded keeps categories in pendingItems and then shows them or
 * flags waitingResults. onPhrasesLoaded, onMessage for favorites and onRequestDone for search fill
 * subItemsAdapter. Results whose code differs from the bound pack's id are dropped, and the list
 * handlers also check the selected category entry, so a response for an earlier selection does not
 * overwrite the current one.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.model.PhraseBookState;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.NamedCategory;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.LanguageManager;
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

class PhraseLoadCallback extends SessionCallback {

	final PhrasebookInputControl controller;

	PhraseLoadCallback(PhrasebookInputControl controller) {
		this.controller = controller;
	}

	private ParticipantsHeader pickDefaultLanguage(
			List<ParticipantsHeader> pbList) {
		Map<String, ParticipantsHeader> list = new HashMap<String, ParticipantsHeader>();
		for (ParticipantsHeader item : pbList) {
			// Only the first pack for each main locale is kept, so later packs with the same
			// locale can't be picked by locale.
			if (!list.containsKey(item.getSource().getMainLocale()))
				list.put(item.getSource().getMainLocale(), item);
		}
		ParticipantsHeader result = null;
		UserSession session = Authorizer.getSession();
		UserPublicSettings userFrom = session.getPublicProfile();

		// The lookup order is the primary native language, then each sorted native language, then
		// zh-CN when the device language is exactly zh-CN or en otherwise, and finally the first
		// pack. For example, with natives de and fr and only en and es packs, en is chosen on a
		// non-Chinese device.
		HelpEntry primary = userFrom.getPrimaryNativeLanguage();
		if (primary != null)
			result = list.get(primary.getLocale());
		if (result == null) {
			for (HelpEntry item : userFrom.getSortedNativeLanguages()) {
				result = list.get(item.getLocale());
				if (result != null)
					break;
			}
		}
		if (result == null) {
			if (LanguageManager.getDeviceLanguage().compareTo("zh-CN") == 0)
				result = list.get("zh-CN");
			else
				result = list.get("en");
		}
		if (result == null)
			result = pbList.get(0);
		// The choice is stored per session key so that onUsersLoaded finds it next time.
		AppPreferences.instance.getSettings().setPhraseBookId(result.getSource().getId(),
				controller.session.getSessionKey());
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
		// An empty result is retried while retryCount is below 2. After that the retry button is
		// tagged 2, where onUsersLoaded uses 1, and the error state is shown.
		if (result == null || !result.hasCategories()) {
			if (controller.retryCount < 2) {
				controller.setCategoriesState(true, false);
				controller.retryFavorite();
			} else {
				controller.retryButton.setTag(2);
				controller.setCategoriesState(false, true);
				controller.hideProgress();
			}
			return;
		}
		// The loading state is cleared before the pack check, so even a result for another pack
		// ends the wait.
		controller.setCategoriesState(false, false);
		controller.waitingResults = false;
		Pack pack = controller.favoriteButton.getItem().getSource();
		if (pack.getId() != result.code)
			return;
		controller.pendingItems = new ArrayList<CategoryItem>(result.categories);
		if (AppPreferences.instance.getServerSettings().isAdvancedMode()) {
			// In advanced mode the count is shown in brackets, for example [12].
			controller.categoriesCount.setText(String.format("[%s]",
					String.valueOf(controller.pendingItems.size())));
			controller.categoriesCount.setVisibility(View.VISIBLE);
		} else
			controller.categoriesCount.setVisibility(View.GONE);
		// While the panel is hidden, the categories stay in pendingItems and waitingResults marks
		// them for later display.
		if (controller.visible)
			controller.showCategories(controller.pendingItems);
		else
			controller.waitingResults = true;
	}

	@Override
	public void onUsersLoaded(String ownerId, Collection<Pack> phraseBooks) {
		// A null collection means the load failed, so the pack button is disabled and the retry
		// button is tagged 1.
		if (phraseBooks != null) {
			boolean hasAccess = Authorizer.hasData();
			List<Pack> pbList = new ArrayList<Pack>();
			// Because && binds tighter than ||, the data check applies only to ADMIN_ONLY packs,
			// while the type bit is required in both cases.
			for (Pack pb : phraseBooks) {
				// flagged phrasebooks that are enabled, or admin-only ones for admins
				if ((pb.getPbData().getPbType() & 1)== 1 && (pb.getState() == PhraseBookState.ON || pb.getState() == PhraseBookState.ADMIN_ONLY && hasAccess))
					pbList.add(pb);
			}
			List<ParticipantsHeader> langs = wrapLanguages(pbList);
			controller.phraseBookAdapter.setPhraseBooks(langs);
			if (langs.size() > 0) {
				// The stored id for this session is reused when it is still among the filtered
				// packs; -1 means none was stored, and an empty pack list stores -1.
				int langId = AppPreferences.instance
						.getSettings().getPhraseBookId(controller.session.getSessionKey());
				boolean langFound = false;
				if (langId != -1) {
					for (int i = 0; i < langs.size(); i++) {
						ParticipantsHeader item = langs.get(i);
						if (item.getSource().getId() == langId) {
							controller.favoriteButton.bind(item);
							langFound = true;
							break;
						}
					}
				}
				if (!langFound)
					controller.favoriteButton.bind(pickDefaultLanguage(langs));
			} else
				AppPreferences.instance
						.getSettings().setPhraseBookId(-1, controller.session.getSessionKey());
		} else {
			controller.favoriteButton.setEnabledState(false);
			controller.retryButton.setTag(1);
			controller.setCategoriesState(false, true);
			controller.hideProgress();
		}
	}

	@Override
	public void onPhrasesLoaded(SessionResult result) {
		// Every exit hides both progress indicators; items are applied only when the bound pack
		// and the selected category still match the result.
		if (result == null || !result.hasItems()) {
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.hideProgress();
			return;
		}
		Pack pack = controller.favoriteButton.getItem().getSource();
		if (pack == null || pack.getId() != result.code) {
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.hideProgress();
			return;
		}
		NamedValue navType = controller.categoryList.getSelectedEntry();
		if (navType != null
				&& navType.getValue() instanceof CategoryItem
				&& ((CategoryItem) navType.getValue()).getId() == result.categoryId) {
			List<BaseItem> items = new ArrayList<BaseItem>();
			for (BaseItem item : result.items) {
				item.setPack(pack);
				// An entry that is the requested category itself is replaced by its sub-items at
				// the front of the list, ahead of the items already collected.
				if (item.getType() == ItemType.CATEGORY
						&& item.getId() == result.categoryId)
					items.addAll(0, ((CategoryItem) item).getSubItems());
				else
					items.add(item);
			}
			controller.subItemsAdapter.setItems(items);
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.hideProgress();
		} else {
			controller.subItemsProgress.setVisibility(View.GONE);
			controller.hideProgress();
		}

	}

	@Override
	public void onMessage(SessionResult result) {
		super.onMessage(result);
		// Builds the favorites view only once categories are loaded and the selected entry is the
		// favorites entry for the bound pack.
		if (controller.pendingItems == null || result == null || !result.hasItems())
			return;
		NamedValue navType = controller.categoryList.getSelectedEntry();
		if (navType == null || navType.getValue() != null
				|| navType.getSearchType() != SearchType.SYSTEM_FAVORITE)
			return;
		Pack pack = controller.favoriteButton.getItem().getSource();
		if (pack == null || pack.getId() != result.code)
			return;
		// Phrases among the extras are grouped by category id with autoplay off, and every extra
		// gets the pack and the session as owner.
		Map<Integer, List<PhraseItem>> items = new HashMap<Integer, List<PhraseItem>>();
		for (BaseItem item : result.extras) {
			if (item.getType() == ItemType.PHRASE) {
				PhraseItem phrase = (PhraseItem) item;
				phrase.autoPlay = false;
				if (!items.containsKey(phrase.getCatId()))
					items.put(phrase.getCatId(), new ArrayList<PhraseItem>());
				items.get(phrase.getCatId()).add(phrase);
			}
			item.setPack(pack);
			item.setOwner(controller.session);
		}
		List<BaseItem> displayItems = new ArrayList<BaseItem>();
		List<PhraseItem> otherItems = new ArrayList<PhraseItem>();
		List<BaseItem> recentItems = result.items;
		for (BaseItem item : recentItems) {
			if (item.getType() == ItemType.PHRASE)
				((PhraseItem) item).autoPlay = false;
			item.setPack(pack);
		}
		// Recent items come first under their own heading.
		if (recentItems.size()>0)
			displayItems.add(new NamedCategory(
					AppUtils.getStringById(R.string.recent_phrases),
					recentItems));
		// Categories are visited in pendingItems order. One with five or more favorites gets its
		// own sorted group, while smaller ones go to the other list. For example, if A holds 6
		// favorites and B holds 2, the result is group A followed by Other with 2. The loop stops
		// early once every group has been taken.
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
			displayItems.add(new NamedCategory(item.getText(), new ArrayList<BaseItem>(phraseList)));
		}

		// Category ids absent from pendingItems also end up in the other list.
		for (Map.Entry<Integer, List<PhraseItem>> item : items.entrySet()) {
			otherItems.addAll(item.getValue());
		}
		// Leftovers get an Other heading only when some group already exists; otherwise they are
		// shown as a flat sorted list.
		if (otherItems.size() > 0) {
			if (displayItems.size() > 0) {
				Collections.sort(otherItems, controller.itemComparator);
				displayItems.add(new NamedCategory(AppUtils
						.getStringById(R.string.other), new ArrayList<BaseItem>(otherItems)));
			} else {
				Collections.sort(otherItems, controller.itemComparator);
				displayItems.addAll(otherItems);
			}

		}
		controller.subItemsAdapter.setItemsAndRefresh(displayItems, true);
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
		// Applies search results only when the search entry is selected and the result's message
		// matches the pending search text; clearing searchText afterwards makes any later response
		// for that text be ignored.
		if (result == null || !result.hasItems())
			return;
		Pack pack = controller.favoriteButton.getItem().getSource();
		if (pack == null || pack.getId() != result.code)
			return;
		NamedValue navType = controller.categoryList.getSelectedEntry();
		if (navType == null || navType.getValue() != null
				|| navType.getSearchType() != SearchType.SYSTEM_SEARCH)
			return;
		if (StringUtils.isEmpty(controller.searchText)
				|| result.message.compareTo(controller.searchText) != 0)
			return;
		controller.searchText = "";
		for (BaseItem item: result.items){
			item.setPack(pack);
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
