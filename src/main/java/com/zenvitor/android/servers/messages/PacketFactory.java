/*
 * Static builders that turn app-side requests (files, images, status, phrases, read state, text,
 * file packages and commands) into outgoing ChatMessage or ChatMessageLocal packets. A builder
 * picks the priority by OR-ing PermissionFlags bits, fills a PhraseRecord payload and stores it
 * with setPayload. Every builder stamps the server time and order 1 through applyDefaults. JSON
 * errors while filling a payload are logged and the packet is still returned, so a caller can
 * receive one with a partial or missing payload. Phrase texts pass through translateSmiles before
 * they are stored.
 */
package com.zenvitor.android.servers.messages;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.imaging.ChatState;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.ImageResult;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.help_classes.config.ChatMediaEndpoint;
import com.zenvitor.android.help_classes.smiles.BraceSpanParser;
import com.zenvitor.android.help_classes.smiles.ColoredTextReplacer;
import com.zenvitor.android.help_classes.smiles.LinkParser;
import com.zenvitor.android.help_classes.smiles.PlaceholderReplacer;
import com.zenvitor.android.help_classes.smiles.SpanSpec;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.phrases.OverrideMeaning;
import com.zenvitor.android.phrases.PhraseItem;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

public class PacketFactory {
    /**
     * A single replacer instance, reused for every brace-span pass in translateSmiles.
     */
    private static final PlaceholderReplacer smileParser = new PlaceholderReplacer();
    /**
     * Builds an OPEN packet that carries the caller's extra flags, source id 1, and a payload
     * whose srtp is ModeType.DEFAULT's value.
     */
    public static ChatMessage buildOpenPacket(int extraFlags) {
        ChatMessage message = new ChatMessage(PermissionFlags.OPEN);
        message.setExtraFlags(extraFlags);
        // The payload is read from the message, edited, and then handed back with setPayload. The
        // builders below follow the same pattern.
        PhraseRecord record = message.getPayload(false);
        try {
            record.setSrtp(ModeType.DEFAULT.value);
            message.setPayload(record);
        }catch (JSONException e){
            AppLog.log(e);
        }
        message.setSourceId(1);
        applyDefaults(message);
        return message;
    }

    /**
     * Priority is ATTACHMENT|MESSAGE, plus TEXT when a title or subtitle is present; a request
     * with only a title gets ATTACHMENT|MESSAGE|TEXT. The audio link uses the request index as
     * duration and a URL built from the file's name only.
     */
    public static ChatMessage buildAttachmentPacket(FileRequest fileRequest) {
        int flags = PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE;
        if (fileRequest.hasTitle() || fileRequest.hasSubtitle())
            flags |= PermissionFlags.TEXT;
        ChatMessage message = new ChatMessage(flags);
        PhraseRecord record = message.getPayload(false);
        try {
            VideoLink videoLink = new VideoLink();
            videoLink.setDuration(fileRequest.index);
            videoLink.setLink(ChatMediaEndpoint.getAudioMessageUrl(fileRequest.getFile().getName()));

            VideoLinkSet videoLinkSet = new VideoLinkSet();
            videoLinkSet.putDefault(videoLink);
            record.setAudios(videoLinkSet);
            // The plain text is cleared. Any title goes into texts and any subtitle into comments,
            // each as the default value of its own StringSettings.
            record.setText("");
            record.setSrtp(fileRequest.getTarget().value);
            if (fileRequest.hasTitle()) {
                StringSettings stringSettings = new StringSettings();
                stringSettings.setDefaultValue(fileRequest.getTitle());
                record.setTexts(stringSettings);
            }
            if (fileRequest.hasSubtitle()) {
                StringSettings stringSettings = new StringSettings();
                stringSettings.setDefaultValue(fileRequest.getSubtitle());
                record.setComments(stringSettings);
            }
            message.setPayload(record);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        message.setSourceId(1);
        applyDefaults(message);
        return message;
    }

    /**
     * Extra flags come from message.flag.
     */
    public static ChatMessage buildStatusPacket(StatusMessage message){
        ChatMessage chatMsg = new ChatMessage(PermissionFlags.STATUS);
        applyDefaults(chatMsg);
        chatMsg.setExtraFlags(message.flag.getValue());
        chatMsg.setSourceId(1);

        PhraseRecord record = chatMsg.getPayload(false);
        try {
            record.setSrtp(message.getTarget().value);
            message.fillMessage(record);
            chatMsg.setPayload(record);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return chatMsg;
    }

    /**
     * Builds an IMAGE|MESSAGE packet with empty content text. The full image URL comes from the
     * result file's name, and its size is stored as width;height, so a 1920 by 1080 rect gives
     * 1920;1080.
     */
    public static ChatMessage buildImagePacket(ImageResult result){
        ChatMessage message = new ChatMessage(PermissionFlags.IMAGE | PermissionFlags.MESSAGE);
        applyDefaults(message);
        message.setContentText("");
        message.setSourceId(1);

        PhraseRecord record = message.getPayload(false);
        try {
            record.setSrtp(result.getTarget().value);
            ImageSet imageSet = new ImageSet();
            imageSet.setImageFull(ChatMediaEndpoint.getChatMediaUrl(result.getFile().getName()));
            imageSet.setImageFullSize(String.format("%d;%d", result.getFullSizeRect().width(), result.getFullSizeRect().height()));
            File preFile = result.getPreviewFile();
            // Thumbnail URL and size are added only when a preview file exists. Otherwise the
            // image set holds just the full image.
            if (preFile != null){
                imageSet.setImageThumbnail(ChatMediaEndpoint.getChatMediaUrl(preFile.getName()));
                imageSet.setImageThumbnailSize(String.format("%d;%d", result.getThumbnailRect().width(), result.getThumbnailRect().height()));
            }

            ImageSetMap imageSetMap = new ImageSetMap();
            imageSetMap.putDefault(imageSet);
            record.setImages(imageSetMap);
            message.setPayload(record);
        }catch (JSONException e){
            AppLog.log(e);
        }
        return message;
    }

    public static ChatMessage buildChatMessage(UrlRequest urlRequest){
        // An attached audio file gives ATTACHMENT | MESSAGE (uploaded as the voice packet) on CHAT.
        int flags = urlRequest.hasPath() ? PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE | PermissionFlags.CHAT : PermissionFlags.CHAT;
        ChatMessage message = new ChatMessage(flags);
        PhraseItem item = urlRequest.phrase;
        PhraseRecord record = message.getPayload(false);
        try{
            record.setPbLocale(urlRequest.lang);
            record.setUnls(urlRequest.headers);
            // Each translation's text, transcription and every comment are rewritten through
            // translateSmiles in place, each with its own locale and TextDetail kind, before the
            // map is stored as titles.
            Map<String, OverrideMeaning> meanings = item.getTranslations();
            for (OverrideMeaning meaning : meanings.values()) {
                meaning.setText(translateSmiles(meaning.getText(), item, meaning.getLocale(), TextDetail.TRANSLATION));
                meaning.setTranscription(translateSmiles(meaning.getTranscription(), item, meaning.getLocale(), TextDetail.TRANSCRIPTION));
                for (String langCode : meaning.getCommentMap())
                    meaning.putComment(langCode, translateSmiles(meaning.getComment(langCode), item, langCode, TextDetail.COMMENTS));
            }
            record.setTitles(meanings);

            StringSettings stringSettings = new StringSettings();
            // The request language becomes the default main language of the payload.
            stringSettings.setDefaultValue(urlRequest.lang);
            record.setMainLngs(stringSettings);

            // Content text is the translation stored under urlRequest.lang. If there is none,
            // content text stays unset.
            OverrideMeaning trans = meanings.get(urlRequest.lang);
            if (null != trans)
                message.setContentText(trans.getText());

            // thumb feeds the 1x size and preview the 2x size, each passed through
            // getEncodedPathUrl. Empty values are skipped.
            ImageSizes imageSizes = new ImageSizes();
            if (!TextUtils.isEmpty(urlRequest.thumb))
                imageSizes.setOneX(ChatMediaEndpoint.getEncodedPathUrl(urlRequest.thumb));
            if (!TextUtils.isEmpty(urlRequest.preview))
                imageSizes.setTwoX(ChatMediaEndpoint.getEncodedPathUrl(urlRequest.preview));
            ImageSizesSet imageSizesSet = new ImageSizesSet();

            // The sizes are added only when at least one URL was set, but the set itself, possibly
            // empty, is always stored as small icons.
            if (!imageSizes.isEmpty())
                imageSizesSet.putDefault(imageSizes);
            record.setSmallIcons(imageSizesSet);

            // When the request has a path, a voice link is added in the same layout as the
            // attachment builders: duration from the request index, URL from the file name.
            if (urlRequest.hasPath()){
                VideoLink videoLink = new VideoLink();
                videoLink.setDuration(urlRequest.index);
                videoLink.setLink(ChatMediaEndpoint.getAudioMessageUrl(urlRequest.getFile().getName()));

                VideoLinkSet videoLinkSet = new VideoLinkSet();
                videoLinkSet.putDefault(videoLink);
                record.setAudios(videoLinkSet);
            }

            record.setSrtp(urlRequest.getTarget().value);

            // Links the packet to its source phrase through the phrasebook, category and phrase
            // ids of the PhraseItem.
            PhrasebookEntry entry = new PhrasebookEntry();
            entry.setPhrasebookId(item.getFbId());
            entry.setCategoryId(item.getCatId());
            entry.setItemId(item.getPhraseId());

            record.setPhrase(entry);
            message.setPayload(record);
        }catch (Exception e){
            AppLog.log(e);
        }
        applyDefaults(message);
        message.setSourceId(1);
        return message;
    }

    /**
     * Builds a READ packet from a chat state. state.pack and state.category are dereferenced with
     * no null check, and only JSONException is caught, so both must be set. stepIndex is written
     * to both gameMn and queCount, and stepCount goes to phraseStyle.
     */
    public static ChatMessage buildReadPacket(ChatState state) {
        ChatMessage message = new ChatMessage(PermissionFlags.READ);
        applyDefaults(message);
        message.setSourceId(1);
        PhraseRecord record = message.getPayload(false);
        try {
            record.setSrtp(state.getTarget().value);
            record.setPbId(state.pack.getId());
            record.setCatId(state.category.getId());
            record.setPbName(state.pbName);
            record.setGameMn(state.stepIndex);
            record.setPbIcon2x(state.pack.getIcon2x());
            record.setPbLocale(state.pack.getMainLocale());
            record.setCatName(state.catName);
            record.setPhraseStyle(state.stepCount);
            record.setQueCount(state.stepIndex);
            message.setPayload(record);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return message;
    }

    /**
     * The text goes into the message's content text. The payload carries only srtp.
     */
    public static ChatMessage buildTextPacket(TextTarget target){
        ChatMessage message = new ChatMessage(PermissionFlags.TEXT);
        applyDefaults(message);
        message.setContentText(target.text);
        message.setSourceId(1);

        PhraseRecord record = message.getPayload(false);
        try {
            record.setSrtp(target.getTarget().value);
            message.setPayload(record);
        }catch (JSONException e){
            AppLog.log(e);
        }
        return message;
    }

    public static ChatMessage buildFilePacket(TextRequestBuilder filePackage){
        // An attachment gives FILE_MEDIA|MESSAGE; without one the priority is plain FILE.
        int flags = filePackage.hasAttachment() ? PermissionFlags.FILE_MEDIA | PermissionFlags.MESSAGE : PermissionFlags.FILE;
        ChatMessage message = new ChatMessage(flags);
        applyDefaults(message);
        message.setContentText(filePackage.getName());
        message.setSourceId(1);

        PhraseRecord record = message.getPayload(false);
        try{
            // The translation entry maps text to source, label to from, hint to to and caption to
            // translit.
            TranslationEntry translation = new TranslationEntry();
            translation.setSource(filePackage.text);
            translation.setFrom(filePackage.getLabel());
            translation.setTo(filePackage.getHint());
            translation.setTranslit(filePackage.getCaption());
            record.setTranslation(translation);
            record.setSrtp(filePackage.getTarget().value);

            // Icons are added only when the package has a link or URL. url feeds 1x and link feeds
            // 2x, and an empty value is skipped.
            if (filePackage.hasLinkOrUrl()) {
                ImageSizesSet imageSizesSet = new ImageSizesSet();
                ImageSizes imageSizes = new ImageSizes();
                if (!StringUtils.isEmpty(filePackage.getUrl()))
                    imageSizes.setOneX(ChatMediaEndpoint.getEncodedPathUrl(filePackage.getUrl()));
                if (!StringUtils.isEmpty(filePackage.getLink()))
                    imageSizes.setTwoX(ChatMediaEndpoint.getEncodedPathUrl(filePackage.getLink()));
                imageSizesSet.putDefault(imageSizes);
                record.setSmallIcons(imageSizesSet);
            }

            // The attachment's audio is stored the same way as in buildAttachmentPacket, using the
            // attachment's own index and file name.
            if (filePackage.hasAttachment()){
                FileRequest fileRequest = filePackage.getAttachment();
                VideoLink videoLink = new VideoLink();
                videoLink.setDuration(fileRequest.index);
                videoLink.setLink(ChatMediaEndpoint.getAudioMessageUrl(fileRequest.getFile().getName()));

                VideoLinkSet videoLinkSet = new VideoLinkSet();
                videoLinkSet.putDefault(videoLink);
                record.setAudios(videoLinkSet);
            }
            message.setPayload(record);
        }catch (JSONException e){
            AppLog.log(e);
        }
        return message;
    }

    //region [ Command ]
    public static ChatMessageLocal buildSimpleCommand(int contentType, int number) {
        ChatMessageLocal message = createBase(4, contentType);
        try {
            PhraseRecord payload = new PhraseRecord()
                    .setAudio(1);
            payload.setPmnum(number);
            message.setPayload(payload);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return message;
    }

    public static ChatMessageLocal buildRangeCommand(int contentType, int number, int rangeStart, int rangeEnd) {
        // Unlike buildSimpleCommand, contentType becomes the source id and number becomes the
        // count field. The payload holds rangeStart as emotype and rangeEnd as pmnum.
        ChatMessageLocal message = createBase(contentType, number);
        try {
            PhraseRecord payload = new PhraseRecord()
                    .setEmotype(rangeStart);
            payload.setPmnum(rangeEnd);
            message.setPayload(payload);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return message;
    }

    /**
     * Source id 8, with the original packet's retry count as the count field. File name, extra,
     * kind and room id are copied over, and the packet size becomes the payload pmnum.
     */
    public static ChatMessageLocal buildNotifyCommand(ChatMessage packet) {
        ChatMessageLocal command = createBase(8, packet.getRetryCount());
        command.setSenderName(packet.getFileName());
        command.setBody(packet.getExtra());
        command.setKind(packet.getKind());
        command.setRoomId(packet.getRoomId());
        // The copied command's retry count is set to -1 after the base is built.
        command.setRetryCount(-1);
        // A random UUID title makes each notify command distinct, even when two are built from the
        // same packet.
        command.setTitle(UUID.randomUUID().toString());
        try {
            PhraseRecord payload = new PhraseRecord().setPmnum(packet.getSize());
            command.setPayload(payload);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return command;
    }

    /**
     * Uses the same audio payload layout as buildAttachmentPacket, without titles. The session's
     * rank value becomes pmnum and its base level becomes the count field.
     */
    public static ChatMessageLocal buildAttachmentCommand(FileRequest request, ChatSession session) {
        ChatMessageLocal response = new ChatMessageLocal(PermissionFlags.MESSAGE, 34);
        PhraseRecord record = response.getPayload(false);
        try {
            VideoLink videoLink = new VideoLink();
            videoLink.setDuration(request.index);
            videoLink.setLink(ChatMediaEndpoint.getAudioMessageUrl(request.getFile().getName()));

            VideoLinkSet videoLinkSet = new VideoLinkSet();
            videoLinkSet.putDefault(videoLink);
            record.setAudios(videoLinkSet);
            record.setText("");
            record.setSrtp(request.getTarget().value);
            record.setPmnum(session.getRankValue());
            response.setPayload(record);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        response.setCountField(session.getBaseLevel());
        applyDefaults(response);
        return response;
    }

    /**
     * Unlike buildTextPacket, the text is stored in the payload as the default value of texts
     * rather than as content text.
     */
    public static ChatMessageLocal buildTextCommand(TextTarget target, ChatSession session) {
        ChatMessageLocal response = new ChatMessageLocal(2);
        applyDefaults(response);
        response.setCountField(session.getBaseLevel());
        StringSettings texts = new StringSettings();
        texts.setDefaultValue(target.text);

        PhraseRecord record = response.getPayload(false);
        try {
            record.setSrtp(target.getTarget().value);
            record.setTexts(texts);
            record.setPmnum(session.getRankValue());
            response.setPayload(record);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return response;
    }

    /**
     * Builds a fresh payload that copies only decId and pmnum from the node's payload, with the
     * node's base level as the count field.
     */
    public static ChatMessageLocal buildResponseCommand(ChatNode node) {
        ChatMessageLocal message = new ChatMessageLocal(16);
        message.setCountField(node.getBaseLevel());
        applyDefaults(message);
        try {
            PhraseRecord record = new PhraseRecord();
            record.setDecId(node.getPayload(false).getDecId());
            record.setPmnum(node.getPayload(false).getPmnum());
            message.setPayload(record);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return message;
    }

    /**
     * Returns a USER_LIST message whose body is set through setJsonString rather than a
     * PhraseRecord payload. Two user ids give a SyncRequest with ltime 3 and urs holding those two
     * strings.
     */
    public static Message buildUserListCommand(int streamType, List<String> lst) {
        ChatMessage message = new ChatMessage();
        message.setPriority(PermissionFlags.USER_LIST);
        message.setExtraFlags(streamType);
        message.setSourceId(1);
        applyDefaults(message);

        SyncRequest syncRequest = new SyncRequest();
        try {
            syncRequest.setLocalTime(3);
            syncRequest.setUsers(lst);
        } catch (JSONException e) {
            AppLog.log(e);
        }
        // Runs even when a setter above failed, so the body can lack the users.
        message.setJsonString(syncRequest.toString());
        return message;
    }

    //endregion

    private static String translateSmiles(String txt, PhraseItem phrase, String locale, TextDetail textDetail){
        txt = SpanUtils.replaceAll(LinkParser.LINK_PATTERN, txt, new ColoredTextReplacer(new SpanSpec(locale, textDetail).setLabel(String.valueOf(phrase.getId())), phrase.getSmileContext()));
        txt = SpanUtils.replaceAll(BraceSpanParser.BRACE_PATTERN, txt, smileParser);
        return txt;
    }

    /**
     * Stamps the current server time and order 1.
     */
    private static void applyDefaults(Message message) {
        message.setDate(TimeUtils.getServerTime());
        message.setOrder(1);
    }

    /**
     * Shared base for simple commands: SIMPLE priority, the given source id and count field, plus
     * defaults.
     */
    private static ChatMessageLocal createBase(int source, int numericValue) {
        ChatMessageLocal message = new ChatMessageLocal();
        message.setPriority(PermissionFlags.SIMPLE);
        message.setSourceId(source);
        message.setCountField(numericValue);
        applyDefaults(message);
        return message;
    }
}
