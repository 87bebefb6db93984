/*
 * Shows a reaction smiley icon on a chat item. In edit mode the icon appears only while the
 * message's feedback timer allows it and the item is in the NONE or NORMAL state. Tapping the icon
 * opens a panel through HudPanelAttacher, and the pick comes back in onPanelItemSelected, which
 * logs analytics and sets the reaction. In read-only mode the view shows the stored reaction with
 * an unread badge and posts a delayed task for unread feedback. setHudPanel, setReadOnly and
 * setMessage must be called before setState or refresh, because both use hudPanel and message.
 */
package com.zenvitor.android.controllers;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.ui.custom.SmileyDrawableCache;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.HashMap;
import java.util.Map;

public class ReactionFeedbackView implements OnClickListener, PanelListener, DialogChangeListener {
	ViewHudPanel hudPanel; // панель статусов чата в который вставляется данный обработчик (для блокировки вычисления изменения состояния)
	private final ImageView iconView; // значок панели сообщения
	private final ImageView badgeView; // значок состояния прочитанно/неприсожительное сообщение
	final RelativeLayout container; // родительский контейнер значка
	private ItemState state = ItemState.NONE; // состояние отображения элемента в гриде
	private PopupController dataListener;
	/**
	 * This is non-null while a reaction panel is attached; showFeedbackPanel opens no second one,
	 * and onPanelClosed clears it.
	 */
	private HudPanelAttacher attacher;
	
	/**
	 * This holds the last dialog reported through onDialogChanged, and setState treats a non-null
	 * dialog like a visible hud panel.
	 */
	PopupDialog dialog = null;
	/**
	 * Zero means no reaction has been chosen: only then is the icon clickable in edit mode, and in
	 * read-only mode 0 clears the icon and badge.
	 */
	int feedbackType = 0;
	
	ItemBase message; // сообщение
	boolean readOnly; // сообщение только для чтения
	
	public ReactionFeedbackView(RelativeLayout container, ImageView iconView, ImageView badgeView)
	{
		this.container = container;
		this.iconView = iconView;
		this.badgeView = badgeView;
	}
	
	/** Обновить отображение контрола чата */
	void scheduleUpdate(long delay)
	{
		// Posts a SearchRetryTask for this view to the container's message queue, to run after
		// delay milliseconds.
		container.postDelayed(new SearchRetryTask(this), delay);
	}

	/**
	 * Gives the analytics label for a reaction type: types 1 to 5 have names, and any other value,
	 * including 0, gives an empty string that the callers leave out of the event.
	 */
	private String getFeedbackLabel(int type) {
		switch (type) {
			case 1:
				return "Grinning";
			case 2:
				return "Thumbs Up";
			case 3:
				return "2 Thumbs Up";
			case 4:
				return "Smile";
			case 5:
				return "Discouraged";
			default:
				return "";
		}
	}

	private void scheduleFeedbackPrompt() {
		// Only read-only views with an unread reaction post the follow-up task. The message is
		// captured when posting, so the task gets that message even if setMessage swaps it later.
		if (readOnly && message.hasFeedback() && !message.getFeedback().isRead()) {
			final ItemBase itemView = message;
			// new Handler() binds to the calling thread's looper, so this must run on a thread
			// that has one, such as the UI thread.
			new Handler().postDelayed(new MatchCheckTask(this, itemView), 2000);
		}
	}

	@Override
	public void onPanelClosed(){
		attacher = null;
	}

	// Установка значка выбранного типа
	public void setFeedbackType(final int feedbackType) {
		this.feedbackType = feedbackType;

		if (!readOnly) {
			// Passing null removes the listener once a reaction exists, so tapping a chosen
			// reaction does nothing.
			iconView.setOnClickListener(feedbackType == 0 ? this : null);
			iconView.setImageDrawable(SmileyDrawableCache.INSTANCE.getDrawable(feedbackType));
		} else {
			if (feedbackType == 0) {
				iconView.setImageDrawable(null);
				badgeView.setImageDrawable(null);
			} else {
				iconView.setImageDrawable(SmileyDrawableCache.INSTANCE.getDrawable(feedbackType));
				// The unread badge appears only when the stored feedback exists and is unread.
				if (message.hasFeedback() && !message.getFeedback().isRead()) {
					badgeView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_message_unread));
				} else {
					badgeView.setImageDrawable(null);
				}
			}
		}
	}

	@Override
	public void onPanelItemSelected(int type, ItemBase item) {
		// A pick applies only when both items exist and their conversation titles are equal;
		// otherwise it is ignored.
		if (item != null && message != null && item.getConversation().getTitle().equals(message.getConversation().getTitle())) {
			// The "once" event is logged only while the settings flag is unset, and the flag is
			// set first. The plain event below is logged on every matching pick.
			if (!AppPreferences.instance.getSettings().isFeedbackOnce()) {
				AppPreferences.instance.getSettings().setFeedbackOnce(true);

				Map<String, String> map = new HashMap<String, String>();
				map.put("Action", "Give feedback once");
				String label = getFeedbackLabel(type);
				if (!TextUtils.isEmpty(label))
					map.put("Feedback Type", label);
				AnalyticsTracker.logEventWithParams("Action Chat", map);
			}
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("Action", "Give feedback");
				String label = getFeedbackLabel(type);
				if (!TextUtils.isEmpty(label))
					map.put("Feedback Type", label);
				AnalyticsTracker.logEventWithParams("Action Chat", map);
			}

			// For example, type 2 logs "Thumbs Up" and then shows that smiley, with the icon no
			// longer clickable.
			setFeedbackType(type);
		}
	}

	/** Прикрепление слушателя получения данных */
    public void setDataListener(final PopupController dataListener)
    {
    	this.dataListener = dataListener;
    }

    /** Установить состояние обработчика */
	public void setState(ItemState state)
	{
		this.state = state;
		
		// In edit mode, with the timer active and either the hud panel visible or a dialog open, a
		// hidden icon gets a plain visibility check. A shown icon is checked again after the
		// remaining time, for example 1500 ms.
		if (!readOnly && message.getFeedbackTimer().isActive(false) && (hudPanel.getVisibility() == View.VISIBLE || dialog != null))
		{			
			if (container.getVisibility() != View.VISIBLE) {
				// продлеваем обновление до тех пор пока открыт режим сообщений чата
            	updateVisibility(false);
			} else {
				long delay = message.getFeedbackTimer().remainingMillis();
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
		// INVISIBLE keeps the icon's space in the layout, unlike GONE; updateVisibility reveals
		// the icon later.
		container.setVisibility(View.INVISIBLE);
		setFeedbackType(message.getFeedbackType());
	}

    /** Сохранение текущего открытого диалога */
	@Override
	public void onDialogChanged(PopupDialog dialog)
	{
		this.dialog = dialog;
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

	public void refresh() {
		if (!readOnly) {
			// Only the timer start depends on the state check; updateVisibility(true) runs in edit
			// mode whatever the state.
			if (state == ItemState.NONE || state == ItemState.NORMAL)
				// если метка времени не установлена устанавливаем
				message.getFeedbackTimer().start();
			updateVisibility(true);
		}
	}
	
	/** Обновить отображение иконки */
	public void updateVisibility(boolean schedule)
    {
		// Any other state hides the icon without touching the timer.
		if (this.state != ItemState.NONE && this.state != ItemState.NORMAL) {
			// элемент не в обычном состоянии, скрываем значок
			container.setVisibility(View.INVISIBLE);
		} else {
			// A chosen reaction is shown whatever the timer says, and in read-only mode it may
			// post the unread follow-up.
			if (feedbackType != 0) {
				// обработка уже взведена показываем и ждем
				container.setVisibility(View.VISIBLE);
				scheduleFeedbackPrompt();
				return;
			} else if (readOnly) {
				return;
			}

			// показываем только позже чем установленное время и при условии что не открыт диалог
			if (message.getFeedbackTimer().isActive(true)) {
				if (container.getVisibility() != View.VISIBLE) {
					container.setVisibility(View.VISIBLE);
					if (schedule) {
						long delay = message.getFeedbackTimer().remainingMillis();
						// A remainder of zero or less rechecks at once instead of posting a task.
						if (delay > 0)
							scheduleUpdate(delay);
						else
							updateVisibility(true);
					}
				}
			} else {
				if (container.getVisibility() != View.INVISIBLE) {
					if (schedule)
					{
						container.setVisibility(View.INVISIBLE);
						updateVisibility(true);
					}
					else
						container.setVisibility(View.INVISIBLE);
				}
			}
		}
    }

	/** Показать диалоговое окно с панелью смайликов или вернуться в обычный чат */
	public void showFeedbackPanel() {
		// At most one attacher exists at a time; a null message also blocks opening.
		if (message != null && attacher == null) {
			attacher = new HudPanelAttacher(hudPanel, message, iconView, this);
			attacher.show();
		}
	}

	/** Действия мыши на значке смайликов */
	@Override
	public void onClick(View v)
	{
		// Only taps on the icon open the panel.
		if (v.getId() == iconView.getId()
				) {
			showFeedbackPanel();
		}
	}
}
