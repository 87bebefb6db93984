/*
 * Shows a phrase-learning chat message as a ring of ChainedText cards that the view steps through.
 * buildChain runs from every accessor except the selection methods and builds the ring once: an
 * optional video card, then one or two cards pairing the phrase in one language with its
 * counterpart, transcription or comment. playingChain stays on the ring's head, while normalChain
 * marks the current card. isRefreshNeeded advances normalChain, and getConversationRef writes its
 * depth back as the record's step. Images come back through two callbacks that forward them to the
 * attached ThumbnailListener.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionType;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BitmapProvider;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.smiles.AnimatedSmileSpan;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.ImageCacheFile;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.ImageSizes;
import com.zenvitor.android.servers.messages.ImageSizesSet;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.messages.TextEntry;
import com.zenvitor.android.servers.messages.VideoLink;

import java.util.ArrayList;
import java.util.List;

public class AssemblyCell extends AudioMessageController<ThumbnailListener> implements ItemListView<ThumbnailListener>{
	/**
	 * Card shown when not playing; after buildChain it starts at the card whose depth equals the
	 * record's step, else at the head.
	 */
	private ChainedText normalChain;
	/**
	 * Head of the ring, set by the first appendCell; getPrimaryText returns it while the playback
	 * state is PLAYING.
	 */
	private ChainedText playingChain;
	/**
	 * Card picked by the view; it is kept apart from the ring and buildChain never changes it.
	 */
	private ChainedText currentCell;
	/**
	 * Callback for the smile prefix spans; buildChain sets it only on the non-video path, which is
	 * also the only path that produces a smile URL, so it is set whenever it is used.
	 */
	private DrawableCallback assemblyCallback;
	/**
	 * Receives the image requested by getImageDrawable and hands it to the viewer as a thumbnail.
	 */
	private DrawableCallback imageCallback = new AssemblyImageCallback(this);

	public AssemblyCell(boolean mine, ChatManager client) {
		super(mine, client);
	}
	
	private boolean isPlayerTurnAllowed(){
		return getConversation().hasAll(PermissionFlags.PLAYER_TURN);
	}
	
	private void buildChain() {
		// The first appendCell sets normalChain, so the ring is built once and later calls return
		// at once.
		if (normalChain == null) {
			PhraseRecord recordInfo = getConversation().getInfo();
			// A message counts as video when its flags carry the VIDEO bit; an empty link below
			// turns it back into a plain message.
			boolean play = (getMessage().getFlags() & PermissionFlags.VIDEO) != 0;

			VideoLink link = null;
			if (play) {
				link = selectMessage(recordInfo);
				if (!TextUtils.isEmpty(link.getLink())) {
					// The video card is always first in the ring, and its tag feeds getImageDrawable.
					ChainedText chainedText = new ChainedText(formatDuration(link.getDuration()), "");
					String displayText = getDisplayText(getAssemblyItem(recordInfo));
					if (!StringUtils.isEmpty(displayText))
						chainedText.setTag(displayText);
					appendCell(chainedText);
				} else {
					play = false;
				}
			}
			if (!play) {
				assemblyCallback = new AssemblyImageSecondCallback(this);
			}

			String smileUrl = null;
			// Only non-video messages prefix their counterpart text with the assembly image as an
			// animated smile, using the 2x image on high-density screens.
			if (!play) {
				String thumbnailImage = getDisplayText(getAssemblyItem(recordInfo));
				if (!TextUtils.isEmpty(thumbnailImage))
					smileUrl = MediaEndpoint.getSessionUrl(thumbnailImage);
			}
			
			String firstLang = getLocalizedWord(recordInfo);
			String secondLng;
			// The second language is the client's locale when the conversation grants PLAYER_TURN,
			// else the language the record stores for the current user.
			if (isPlayerTurnAllowed())
				secondLng = getClient().getLocale();
			else
				secondLng = recordInfo.getUnl(getClient().getCurrentUser().getUserId());
			TextEntry first = recordInfo.getTitle(firstLang);
			TextEntry second = recordInfo.getTitle(secondLng);
			Spannable firstText = toSpannable(first.getText());

			// Both sides in the same language give a single card: the text, and its transcription
			// led by the smile.
			if (firstLang.equalsIgnoreCase(secondLng)) {
				appendCell(
						new ChainedText(
								firstText, 
								toSpannableWithSmiles(first.getTranscription(), smileUrl)
						)
				);
			} else {
				// Comment on the first text written in the second language; when present it fills
				// the second card.
				String fc = first.getComment(secondLng);
				boolean comment1 = !TextUtils.isEmpty(fc);
				Spannable secondText = toSpannableWithSmiles(second.getText(), smileUrl);
				
				// Without a transcription the first card shows the text itself. With one, the
				// first card shows the transcription, and the second card falls back to text plus
				// counterpart when there is no comment. For example, a transcription with no
				// comment gives [transcription|counterpart] then [text|counterpart].
				if (TextUtils.isEmpty(first.getTranscription())){
					appendCell(new ChainedText(firstText, secondText));
					if (comment1)
						appendCell(new ChainedText(firstText, toSpannable(fc)));
				}
				else {
					appendCell(new ChainedText(toSpannable(first.getTranscription()), secondText));
					if (comment1)
						appendCell(new ChainedText(firstText, toSpannable(fc)));
					else appendCell(new ChainedText(firstText, secondText));
				}
			}
			// Resumes at the saved step: step 0 or a step no card matches keeps the head.
			normalChain = findChainCell(playingChain, recordInfo.getStep());
		}
	}

	private Spannable appendSmile(Spannable str, String smile, DrawableCallback callback) {
		// The result is a new text: a single space carrying the animated smile span, a plain space
		// as a gap, then the original text with its spans.
		SpannableStringBuilder ss = new SpannableStringBuilder();
		ss.append(" ");
		ss.setSpan(new AnimatedSmileSpan(getClient(), smile, -2, callback), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.append(" ");
		ss.append(str);
		return ss;
	}
	
	private Spannable toSpannable(String str){
		return toSpannableWithSmiles(str, null);
	}
	
	private Spannable toSpannableWithSmiles(String str, String smileUrl){
		Spannable s;
		// Null or empty text gives an empty builder, which may still get the smile prefix.
		if (TextUtils.isEmpty(str)) 
			s = new SpannableStringBuilder("");
		else {
			// Colour tags are replaced first, then smile tags become spans sized by the text_22
			// dimension.
			s = SpanUtils.replaceTags(new SpannableStringBuilder(str), ColorTagParser.TAG_PATTERN, new ColorTagParser());
			SpanUtils.applySpans(s, SmileParser.SMILE_TAG_PATTERN, new SmileParser(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.text_22)));
		}
		return (!StringUtils.isEmpty(smileUrl))? appendSmile(s, smileUrl, assemblyCallback) : s;
	}
	
	// Walks the ring of cells from head and returns the one at the given depth, or head if none matches.
	private static ChainedText findChainCell(ChainedText head, int depth) {
		// A depth of 0 or less returns head without walking.
		if (depth > 0) {
			ChainedText current = head;
			do {
				// The walk stops at a missing link or just before it would return to head, so each
				// other card is checked at most once and head itself is never compared.
				if (current == null)
					break;
				if (current.getChild() == head)
					break;
				current = current.getChild();
				if (depth == current.getDepth())
					return current;
			} while (true);
		}
		return head;
	}

	private String getDisplayText(ImageSizes sizes) {
		String v2 = sizes.getTwoX();
		// The 2x image is used only when it exists and the screen is high density; otherwise the
		// 1x one, which may itself be empty.
		return StringUtils.isEmpty(v2) || !DeviceInfo.isHighDensity() ? sizes.getOneX() : v2;
	}
	
	private boolean isTurnChanged() {
		// True when the shown card no longer matches the saved step, e.g. step 1 stored while the
		// card at depth 2 is shown.
		return getConversation().getInfo().getStep() != getPrimaryText().getDepth();
	}
	
	// Cells form a ring: the last cell always links back to the first one.
	private void appendCell(ChainedText ct) {
		// The first card becomes both head and current card, links to itself and gets depth 0.
		if (normalChain == null) {
			normalChain = ct;
			playingChain = normalChain;
			playingChain.setChild(playingChain);
			playingChain.setDepth(0);
		} else {
			// Each later card is linked after the card whose child is the head, found by walking
			// from the head.
			ChainedText last = playingChain;
			while (last.getChild() != playingChain)
				last = last.getChild();
			last.setChild(ct);
		}
	}
	
	@Override
	public void setSelectedText(ChainedText cell) {
		currentCell = cell;
	}
	
	protected ImageSizes getAssemblyItem(PhraseRecord recordInfo) {
		ImageSizesSet images = recordInfo.getSmallIcons();
		// Small icon for the client's default language, else the set's default.
		ImageSizes image = images.get(getClient().getDefaultLanguage());
		return image == null ? images.getDefault() : image;
	}
	
	protected String getLocalizedWord(PhraseRecord recordInfo) {
		StringSettings phrsLng = recordInfo.getMainLngs();
		// Main language for the client's default language, else the setting's plain value.
		String word = phrsLng.get(getClient().getDefaultLanguage());
		return word == null ? phrsLng.getValue() : word;
	}
	
	@Override
	public boolean isAvatarVisible() {
		// A changed turn shows the avatar even when the parent would hide it.
		return isTurnChanged() || super.isAvatarVisible();
	}
	
	@Override
	public ChatCellType getCellType() {
		return isIncoming() ? ChatCellType.CELL_ASSEMBLY_LEFT : ChatCellType.CELL_ASSEMBLY_RIGHT;
	}

	@Override
	public int getFlags() {
		return getMessage().getFlags();
	}
	
	@Override
	public ChatSession getConversationRef() {
		ChatSession ref = super.getConversationRef();
		try {
			// When the avatar shows, the shown card's depth is stored as the record's step so the
			// next buildChain resumes there; any exception here is ignored and the reference is
			// still returned.
			if (isAvatarVisible()){
				PhraseRecord info = ref.getInfo();
				info.setStep(getPrimaryText().getDepth());
			}
		} catch (Exception e) {
		}
		return ref;
	}

	@Override
	public ChainedText getPrimaryText() {
		buildChain();
		// During playback the view always gets the head, and normalChain is left where it is.
		return getPlayState() == PlaybackState.PLAYING ? playingChain : normalChain;
	}
	
	@Override
	public boolean isLastItem() {
		buildChain();
		// True when the head has no child or links only to itself, i.e. the ring holds a single
		// card.
		return !playingChain.hasChild() || playingChain.getChild() == playingChain;
	}
	
	@Override
	public boolean isRefreshNeeded() {
		buildChain();
		// Each call that finds a child moves normalChain one card along its child link, notifies
		// the chat listener with SWITCH if one is set, and reports that the view must redraw.
		if (normalChain.hasChild()) {
			ActionHandler listener = getClient().getChatListener();
			if (listener != null)
				listener.handle(getConversation(), ActionType.SWITCH);
			normalChain = normalChain.getChild();
			return true;
		}
		return false;
	}
	
	@Override
	public List<ChainedText> getAllTexts() {
		buildChain();
		List<ChainedText> list = new ArrayList<>();
		// The list starts at the current card, so its order rotates with normalChain; it ends when
		// the next card is the start or a link is missing.
		ChainedText current = normalChain;
		while (current != null){
			list.add(current); 
			if (current.getChild() == normalChain)
				break;
			current = current.getChild();
		}
		return list;
	}
	
	@Override
	public BitmapDrawable getImageDrawable() {
		buildChain();
		ChainedText cell = getPrimaryText();
		// In buildChain only the video card gets a tag, so cards without one give no image.
		if (!cell.hasTag())
			return null;
		return getClient().getDefaultIcon(
				imageCallback,
				new EnabledMediaFile(
						new ImageCacheFile(MediaEndpoint.getSessionUrl(cell.getTag()))
				)
		);
	}
	

	@Override
	public ChainedText getSelectedText() {
		return currentCell;
	}

	@Override
	public BitmapProvider getProxy() {
		return getClient();
	}

	@Override
	public boolean canPlay() {
		// Playback is allowed only when the conversation has the INTERACTIVE permission.
		return getConversation().hasAll(PermissionFlags.INTERACTIVE);
	}
}
