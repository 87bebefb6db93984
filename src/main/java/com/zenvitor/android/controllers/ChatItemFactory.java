/*
 * Builds the chat cell controller for a given ChatCellType. Each left/right pair of types maps to
 * one controller class, and the type itself is passed on so that the controller can tell the two
 * sides apart. The three line types share a single text controller. Every controller gets the same
 * context, HUD panel, change listener and popup controller that the factory holds.
 */
package com.zenvitor.android.controllers;

import android.content.Context;

import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class ChatItemFactory {
    /**
     * Collaborators shared by every cell this factory creates, fixed at construction.
     */
    private final Context context;
    private final ItemChangeListener changeListener;
    private final PopupController popupController;
    private final ViewHudPanel hudPanel;

    public ChatItemFactory(Context context, ViewHudPanel hudPanel, ItemChangeListener changeListener, PopupController popupController) {
        this.context = context;
        this.changeListener = changeListener;
        this.popupController = popupController;
        this.hudPanel = hudPanel;
    }

    /**
     * The switch has no default, so any type without a case returns null, and a null cellType
     * makes the switch throw NullPointerException. Example: AUDIO_RIGHT falls through to the
     * AUDIO_LEFT case and yields a ChatAudioCell built with AUDIO_RIGHT.
     */
    public ChatCellController createItem(ChatCellType cellType) {
        ChatCellController cell = null;

        switch (cellType) {
            case TEXT_LEFT:
            case TEXT_RIGHT:
                cell = new TextMessageCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            case AUDIO_LEFT:
            case AUDIO_RIGHT:
                cell = new ChatAudioCell(context, cellType, hudPanel, changeListener, popupController);
                break;
            case PICTURE_LEFT:
            case PICTURE_RIGHT:
                cell = new PictureCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            case TEXT_AUDIO_LEFT:
            case TEXT_AUDIO_RIGHT:
                cell = new AudioMessageCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            case MULTI_TEXT_LEFT:
            case MULTI_TEXT_RIGHT:
                cell = new MultiTextCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            case MULTI_TEXT_AUDIO_LEFT:
            case MULTI_TEXT_AUDIO_RIGHT:
                cell = new AudioCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            case CELL_ASSEMBLY_LEFT:
            case CELL_ASSEMBLY_RIGHT:
                cell = new ChatMessageCell(context, cellType,hudPanel, changeListener, popupController);
                break;
            case LINE_DATE:
            case LINE_NEW_MESSAGES:
            case LINE_PROGRESS:
                cell = new TextCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            case TRANSLATION_LEFT:
            case TRANSLATION_RIGHT:
                cell = new TranslationCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
            // GAME_INFO alone maps to BubbleCellController.
            case GAME_INFO:
                cell = new BubbleCellController(context, cellType, hudPanel, changeListener, popupController);
                break;
        }

        return cell;
    }
}
