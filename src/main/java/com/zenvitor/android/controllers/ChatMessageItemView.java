package com.zenvitor.android.controllers;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

/** Отображение голосового/текстового сообщения в чате */
public class ChatMessageItemView implements OnClickListener, ChatInputListener {
	ViewHudPanel hudPanel; // панель статусов чата в который вставляется данный обработчик (для блокировки вычисления изменения состояния)
	private final ImageView iconView; // значок панели сообщения
	private final ImageView badgeView; // значок состояния прочитанно/неприсожительное сообщение
	final RelativeLayout container; // родительский контейнер значка
	private ItemState state = ItemState.NONE; // состояние отображения элемента в гриде
	private PopupController dataListener;
	
	/**
	 * At most one audio, text or input dialog at a time. Each show method returns early while this
	 * is set, and the dismiss listeners reset it to null.
	 */
	PopupDialog dialog = null;
	DialogChangeListener dialogListener;
	/**
	 * While this is open, canSend returns false without showing another dialog.
	 */
	PopupDialog restrictionDialog = null;
	
	CommentAudioViewHolder audioPanel; // панель отображения аудио сообщения
	CommentTextCell textPanel;
	FeedbackInputController actionPanel; // панель ввода текстового/аудио сообщения
	
	ItemBase message; // сообщение
	private boolean readOnly; // сообщение только для чтения
	
	public ChatMessageItemView(RelativeLayout container, ImageView iconView, ImageView badgeView)
	{
		this.container = container;
		this.iconView = iconView;
		this.badgeView = badgeView;
	}
	
	/** Обновить отображение контрола чата */
	void scheduleUpdate(long delay)
	{
		// Each call posts another RefreshTask on the container. Earlier posts remain pending.
		container.postDelayed(new RefreshTask(this), delay);
	}
	
	/** Освободить класс получения данных для ViewPort-a */
    private void releaseDataListener()
    {
    	if (dataListener != null)
			dataListener.hide();
    }
    
    /** Привязка данных к компонентам на форме скрола */
	private void bindMessage(ItemBase message)
	{
		// hudPanel is read when the timer is active and no dialog is open, so setHudPanel must be
		// called before setMessage in writable mode.
		if (!readOnly)
		{
			iconView.setOnClickListener(this);
			iconView.setImageBitmap(ImageUtils.loadResourceBitmap(getIconResource(message)));
			
			if (message.getCommentTimer().isActive(false) && (dialog != null || hudPanel.getVisibility() == View.VISIBLE))
			{
				// продлеваем обновление до тех пор пока открыт режим сообщений чата
				updateVisibility(false);
			} else
			{
				scheduleUpdate(message.getCommentTimer().remainingMillis());
			}
			
			// Writable mode badges a comment that is read; read-only mode, below, badges one that
			// is unread.
			if ((message.hasAudioComment() && message.getAudioComment().isRead()) || (message.hasTextComment() && message.getTextComment().isRead()))
			{
				// сообщение прочитано
				badgeView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_message_read));
				badgeView.setVisibility(View.VISIBLE);			
			} else
			{
				// сообщение не прочитано 
				badgeView.setImageDrawable(null);
				badgeView.setVisibility(View.GONE);
			}				
		} else
		{
			// значок для просмотра
			if (message.hasAudioComment() || message.hasTextComment())
			{
				// аудио/текстовое сообщение, значок присутствует
				iconView.setImageBitmap(ImageUtils.loadResourceBitmap(getIconResource(message)));				
				iconView.setOnClickListener(this);				
				
				// все не прочитанные помечены значком
				if ((message.hasAudioComment() && !message.getAudioComment().isRead()) || (message.hasTextComment() && !message.getTextComment().isRead())) {
					badgeView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_message_unread));
					badgeView.setVisibility(View.VISIBLE);						
				} else {
					badgeView.setImageDrawable(null);
					badgeView.setVisibility(View.GONE);
				}
				
			} else
			{
				// сообщение без контента
				iconView.setImageDrawable(null);
				// A message with no content gets no icon and no click handler.
				iconView.setOnClickListener(null);
				
				badgeView.setImageDrawable(null);
				badgeView.setVisibility(View.GONE);
			}
			// Read-only visibility is evaluated once, with no timed rechecks.
			updateVisibility(false);
		}		
	}	
    
    /** Получение иконки для отображения */
    private int getIconResource(ItemBase message) {
    	// Audio takes priority over text when a message has both.
    	if (message.hasAudioComment())
    		return R.drawable.ic_chat_message_audio;
    	else if (message.hasTextComment())
    		return R.drawable.ic_chat_message_text;
		return R.drawable.ic_chat_message_none;
	}

    /** Показать диалог по клику на сообщении не поддерживающим редактирование */
	private void showMessageDialog()
	{
		if (message == null)
			return;
		
		// Text is checked before audio, so a message with both opens only the text dialog.
		if (message.hasTextComment())
		{
			// текстовое сообщение
			showTextDialog();
			
			// Marking the comment read and rebinding removes the unread badge. This happens only
			// in read-only mode.
			if (readOnly && !message.getTextComment().isRead()) {
				// сообщение не было прочитанно и оно в режиме чтения
				message.markRead(message.getTextComment());
				bindMessage(message);
			}
		} else if (message.hasAudioComment())
		{
			showAudioDialog();
			
			if (readOnly && !message.getAudioComment().isRead()) {
				// сообщение не было прочитанно
				message.markRead(message.getAudioComment());
				bindMessage(message);
			}
		}
	}
	
	/** Отображение диалога аудиосообщения только для чтения */
	private void showAudioDialog()
	{
		if (dialog != null)
			return;
		
		// If there is no current activity, nothing is shown and dialog stays null.
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity != null)
		{
			audioPanel = new CommentAudioViewHolder(AppUtils.getContext(), message.getAudioComment());
			DialogBuilder dlg = new DialogBuilder(AppUtils.getContext());
			dlg.setContentView(audioPanel.getView());
			dlg.setContainerPadding(0);
			dlg.setButton(1, AppUtils.getContext().getString(R.string.cancel), null);
			dialog = DialogFactory.show(activity, dlg);
			dialog.addDismissListener(new AudioDialogDismissListener(this));
			// Lets the listener track the open dialog. The dismiss listener reports null later.
			if (dialogListener != null)
				dialogListener.onDialogChanged(dialog);
		}
	}
	
	/** Отображение диалога текстового сообщения только для чтения */
	private void showTextDialog()
	{
		if (dialog != null)
			return;
		
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity != null)
		{
			textPanel = new CommentTextCell(AppUtils.getContext(), message.getTextComment());
			DialogBuilder dlg = new DialogBuilder(AppUtils.getContext());
			dlg.setContentView(textPanel.getView());
			dlg.setContainerPadding(0);
			dlg.setButton(1, AppUtils.getContext().getString(R.string.cancel), null);
			dialog = DialogFactory.show(activity, dlg);
			dialog.addDismissListener(new TextDialogDismissListener(this));
			if (dialogListener != null)
				dialogListener.onDialogChanged(dialog);
		}
	}
	
	/** Окно ввода текстового или аудио сообщения со значком добавления в чат */
	private void showActionDialog()
	{
		if (dialog != null)
			return;
		
		// canSend may itself open the restriction dialog before returning false.
		if (!canSend())
			return;
		
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity != null)
		{
			actionPanel = new FeedbackInputController(hudPanel.getContext(), this, message);
			DialogBuilder dlg = new DialogBuilder(AppUtils.getContext());
			dlg.setContentView(actionPanel.getView());
			dlg.setContainerPadding(0);
			dlg.setButton(1, AppUtils.getContext().getString(R.string.cancel), null);
			// Audio-only input is forced only when every bit of AUDIO_ONLY is present in the
			// flags.
			if ((message.getFlags() & PermissionFlags.AUDIO_ONLY) == PermissionFlags.AUDIO_ONLY)
				actionPanel.setInputMode(ChatInputType.AUDIO);
			dialog = DialogFactory.show(activity, dlg);
			dialog.addDismissListener(new ActionDialogDismissListener(this));
			if (dialogListener != null)
				dialogListener.onDialogChanged(dialog);
		}
	}
	
	/** Проверка может ли пользователь отправлять сообщение */
	private boolean canSend() {
		
		if (restrictionDialog != null)
			return false;
		
		int status = message.getRestriction();
		// A restriction of 0 allows sending. Any nonzero value blocks it; 8 and 16 select the
		// dialog text.
		if (status == 0)
			return true;
		
		String messageText = "";
		if (status == 8)
			messageText = AppUtils.getStringById(R.string.action_restricted_send_messages);
		else if (status == 16)
			messageText = AppUtils.getStringById(R.string.action_restricted_verify_send_messages);
		
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		// Sending stays blocked even when no activity is available to show the dialog.
		if (activity != null)
		{
			restrictionDialog = DialogFactory.show(activity, 
		    		AppUtils.getStringById(R.string.action_restricted), 
		    		messageText, 
		    		AppUtils.getStringById(R.string.ok), null, null, null, null, null);
		    restrictionDialog.addDismissListener(new RestrictionDismissListener(this));			
		}
		
		return false;
	}
	
	
	/* Public Methods */
	
	/** Прикрепление слушателя событий диалога */	
	public ChatMessageItemView setDialogListener(DialogChangeListener dialogListener)
	{
		this.dialogListener = dialogListener;
		return this;
	}
	
	/**
	 * Writable mode only. The timer restarts only in NONE or NORMAL state, but visibility is
	 * always re-evaluated with scheduling.
	 */
	public void refresh() {
		if (!readOnly) {
			if (state == ItemState.NONE || state == ItemState.NORMAL)
			// если метка времени не установлена устанавливаем
			message.getCommentTimer().start();
			updateVisibility(true);
		}
	}

    /** После отправки сообщения отображаем в чате */
	@Override
	public void onVoiceSent(FileRequest file, ItemBase message)
	{
		// Rebinds only when the sent message has the bound message's id. The dialog closes in
		// either case.
		if (message != null && this.message != null && message.getId() == this.message.getId())
			bindMessage(message);
		
		if (dialog != null)
        	dialog.dismiss();
	}

    @Override
    public void onTextSent(TextTarget target, ItemBase message) {
        if (message != null && this.message != null && message.getId() == this.message.getId())
            bindMessage(message);

        if (dialog != null)
            dialog.dismiss();
    }

    /** Прикрепление слушателя получения данных */	
	public void setDataListener(final PopupController dataListener)
	{
		this.dataListener = dataListener;
	}

    /** Установить состояние обработчика */
	public void setState(ItemState state)
	{
		// Stored first because updateVisibility reads the state.
		this.state = state;
		
		if (!readOnly && message.getCommentTimer().isActive(false) && (dialog != null || hudPanel.getVisibility() == View.VISIBLE))
		{			
			// A hidden icon is re-evaluated now. A visible one is rechecked after the timer's
			// remaining delay.
			if (container.getVisibility() != View.VISIBLE) {
				// продлеваем обновление до тех пор пока открыт режим сообщений чата
            	updateVisibility(false);
			} else {
				long delay = message.getCommentTimer().remainingMillis();
				scheduleUpdate(delay);
			}
		} else {
			updateVisibility(false);
		}
	}

	/** Установить сообщение для обработки */	
	public void setMessage(ItemBase message)
	{
		this.message = message;
		// Hidden before binding, so the visibility checks in updateVisibility start from GONE.
		container.setVisibility(View.GONE);
		bindMessage(message);
	}
	
	/** Установить панель чата */
	public void setHudPanel(ViewHudPanel hudPanel)
	{
		this.hudPanel = hudPanel;
	}
	
	/** Установить режим только для просмотра сообщения */	
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	/** Обновить отображение иконки */
	public void updateVisibility(boolean schedule)
    {
		if (this.state != ItemState.NONE && this.state != ItemState.NORMAL) {
			// элемент не в обычном состоянии, скрываем значок
			container.setVisibility(View.GONE);
		} else {
			// Any comment keeps the icon visible regardless of the timer.
			if (message.hasTextComment() || message.hasAudioComment()) {
				// текстовое/аудио сообщение показываем без таймингов
				container.setVisibility(View.VISIBLE);
				return;
			} else if (readOnly) {
				container.setVisibility(View.GONE);
				return;
			}
			
			// показываем только позже чем установленное время и при условии что не открыт диалог
			if (message.getCommentTimer().isActive(true)) {
				if (container.getVisibility() != View.VISIBLE) {					
					container.setVisibility(View.VISIBLE);
					// Setting the container VISIBLE first makes the recursive call below return
					// without doing anything, so a delay of 0 or less cannot loop.
					if (schedule) {
						long delay = message.getCommentTimer().remainingMillis();
						if (delay > 0)
							scheduleUpdate(delay);
						else
							updateVisibility(true);
					}
				} 
			} else {
				if (container.getVisibility() != View.GONE) {
					if (schedule)
					{
						// Hiding first stops the recursion, because the next call finds the
						// container already GONE.
						container.setVisibility(View.GONE);
						updateVisibility(true);
					}
					else
						container.setVisibility(View.GONE);
				}
			}					
		}
    }

	/** Действия мыши на ячейке информации о комментарии к паре */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == iconView.getId() && message != null) {

			// The data popup is hidden before any dialog opens.
			releaseDataListener();
			
			if (!readOnly) {
				// Writable mode opens an existing comment; a message without one opens the input
				// dialog.
				if (message.hasAudioComment() || message.hasTextComment()) {
					showMessageDialog();
					return;
				}		
				
				showActionDialog();
			} else if (message.hasAudioComment() || message.hasTextComment()) {
				// открываем комментарий доступный только для чтения
				showMessageDialog();				
			}
		}
	}
}
