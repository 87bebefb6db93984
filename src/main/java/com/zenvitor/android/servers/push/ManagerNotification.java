/*
 * Turns pending chat notifications into the single Android status-bar notification for new
 * messages, or removes it. showNotification chooses between a one-chat view and an inbox-style
 * view that covers several chats. It then builds the matching Notification with content and delete
 * PendingIntents and posts it under one fixed id, so each call replaces the previous notification.
 * For new-message reasons, addSpecialEvents adds sound, vibration and lights, depending on the
 * ringer mode, the session's do-not-disturb window and its sound flag. Avatar bitmaps and the
 * sound Uri are kept in static state shared by all calls.
 */
package com.zenvitor.android.servers.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.config.AppSettings;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.media.AudioRecorder;
import com.zenvitor.android.media.RecorderState;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.web.SessionService;
import com.zenvitor.android.ui.activities.ActivityMaintenance;
import com.zenvitor.android.ui.activities.ActivityNavigationChat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ManagerNotification {
	/**
	 * Every message notification uses this one id, so each notify replaces the last one and
	 * cancelNotification removes whichever is shown.
	 */
	public static final int NEW_MESSAGES_NOTIFICATION_ID = 2;
	/**
	 * Action on the intent sent to SessionService when the user dismisses a notification; see
	 * createChatDeleteIntent.
	 */
	public static final String ACTION_DELETE_CHAT_NOTIFICATION = "DeleteChatNotification";
	/**
	 * Maximum number of inbox lines. When the total count exceeds it, only LIMIT - 1 lines are
	 * shown and the rest are counted in the summary text.
	 */
	public static final int LIMIT = 5;
	/**
	 * Static, so avatars loaded for one notification are reused by later ones.
	 */
	private final static PortraitCache IMAGE_CACHE = new PortraitCache();
	/**
	 * Set on first use by getSoundNewMessage, then reused.
	 */
	private static Uri _soundNewMessage = null;
	/**
	 * Replaces the user name on a user's second and later inbox lines, so those lines read as
	 * indented continuations.
	 */
	private final static String PADDING = "        ";

	/**
	 * countNotifications is the total unread count shown in the title and badge, and it can exceed
	 * the list length. Every exception is logged and swallowed, including the one a null list
	 * causes, so callers get no failure signal.
	 */
	public static <T extends IChatNotification> void showNotification(List<T> notifications, int countNotifications, ENotificationReason reason) {
		Notification messageNotification = null;
		boolean isExtendedView = false;
		try {
			// 1. Validate that the notifications list and the count are not empty
			if (notifications.size() == 0 || countNotifications == 0) {
				// An empty list or a zero count means nothing is unread, so any notification
				// already shown is removed instead.
				cancelNotification();
				return;
			}
			// The scan below compares limit + 1 items, because it tests limit < 0 before
			// decrementing. A count of 7 gives limit 4 and compares five items; a count of 3 gives
			// limit 5 and compares up to six.
			int limit = countNotifications > ManagerNotification.LIMIT ? ManagerNotification.LIMIT - 1 : ManagerNotification.LIMIT;

			// 2. Define type of notification: extended view or single chat view
			String chatId = notifications.get(0).getChatId();
			for (T chatNotification : notifications) {
				if (limit < 0)
					break;
				// A second chat id among the scanned items switches to the inbox view; chats past
				// the scanned range don't affect the choice.
				if (!chatId.equals(chatNotification.getChatId())) {
					isExtendedView = true;
					break;
				}
				--limit;
			}

			// 3. Build the notification
			messageNotification = isExtendedView ? createExtendedChatNotification(notifications, countNotifications, reason) :
					createSingleChatNotification(notifications.get(0), countNotifications, reason);

			// 4. Show the notification
			if (messageNotification != null) {
				// Reached only with a built notification. When the single view had no last entry,
				// nothing is posted and the earlier notification stays.
				NotificationManager notificationManager = (NotificationManager) AppUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(NEW_MESSAGES_NOTIFICATION_ID, messageNotification);
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * Failures are logged only.
	 */
	public static void cancelNotification() {
		try {
			NotificationManager notificationManager = (NotificationManager) AppUtils.getProgramController().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(ManagerNotification.NEW_MESSAGES_NOTIFICATION_ID);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * The ticker text and the delete intent come from the first notification that has any items:
	 * its newest message and its getId().
	 */
	@SuppressWarnings("deprecation")
	private static <T extends IChatNotification> Notification createExtendedChatNotification(List<T> notifications,
																							 int countNotifications,
																							 ENotificationReason reason) {
		ProgramController programController = AppUtils.getProgramController();
		int chatId = 0;
		String title = "";
		for (IChatNotification chatNotification : notifications) {
			// Starting the iterator at size() makes previous() return the newest item first.
			ListIterator<NotificationEntry> entries = chatNotification.getItems().listIterator(chatNotification.getItems().size());
			if (entries.hasPrevious()) {
				title = entries.previous().getMessage();
				chatId = chatNotification.getId();
				break;
			}
		}

		// collect the latest messages grouped by user
		Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
		// Same limit as in showNotification. A count of 8 gives 4 lines and a summary of 8 - 4 = 4
		// more; a count of 5 gives 5 lines and no summary.
		int lines = countNotifications > LIMIT ? LIMIT - 1 : LIMIT;
		int remainingLines = lines;
		// LinkedHashMap keeps users in first-seen order, so each user's lines are grouped together
		// in the order the users were met.
		Map<String, List<String>> listMessages = new LinkedHashMap<>();
		for (IChatNotification chatNotification : notifications) {
			ListIterator<NotificationEntry> it = chatNotification.getItems().listIterator(chatNotification.getItems().size());
			// remainingLines is shared by all chats, so an early chat with many items can use up
			// every line and leave later chats with none.
			while (remainingLines > 0 && it.hasPrevious()) {
				NotificationEntry entry = it.previous();
				List<String> messages = listMessages.get(chatNotification.getUserId());
				if (messages == null) {
					messages = new ArrayList<>();
					listMessages.put(chatNotification.getUserId(), messages);
				}
				// A user's first line carries the user name and later lines start with PADDING,
				// e.g. "Name  hi" followed by PADDING + "  there".
				messages.add(
					String.format("%s  %s", messages.size() > 0 ? PADDING : chatNotification.getUserName(), entry.getMessage())
				);
				remainingLines--;
			}
		}
		List<String> userIds = new ArrayList<>(listMessages.keySet());
		for (String userId : userIds) {
			List<String> messages = listMessages.get(userId);
			for (String msg : messages)
				inboxStyle.addLine(msg);
		}
		// The summary appears only when some messages were left out of the lines.
		if (countNotifications - lines > 0)
			inboxStyle.setSummaryText(
				String.format(programController.getString(R.string.messages_more), countNotifications - lines)
			);

		// Unlike the single view, auto-cancel is off and the large icon is a fixed multi-message
		// drawable. The ticker stays empty unless the reason is MESSAGE_NEW.
		Notification.Builder builder =
				new Notification.Builder(programController)
						.setAutoCancel(false)
						.setTicker(reason == ENotificationReason.MESSAGE_NEW ? title : "")
						.setContentTitle(String.format(programController.getString(R.string.count_of_new_messages), countNotifications))
						.setSmallIcon(R.drawable.icon_notification)
						.setLargeIcon(getMultiChatAvatar())
						.setWhen(System.currentTimeMillis())
						.setNumber(countNotifications)
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setContentIntent(createExtendedChatPendingIntent())
						.setDeleteIntent(createChatDeleteIntent(chatId))
				.setStyle(inboxStyle);
		addSpecialEvents(programController, builder, reason);
		return builder.build();
	}

	/**
	 * Decodes the multi-message drawable, passing it the platform's large-icon width and height
	 * resource ids.
	 */
	private static Bitmap getMultiChatAvatar() {
		Resources rs = AppUtils.getContext().getResources();
		return ImageUtils.decodeSampledResource(rs, R.drawable.ic_notification_multiple_messages,
                android.R.dimen.notification_large_icon_width, android.R.dimen.notification_large_icon_height);
	}

	/**
	 * Tap target for the inbox view: the chat list, or the maintenance screen while maintenance
	 * mode is on. The activity in front is preferred as context, falling back to the application
	 * context when there is none.
	 */
	private static PendingIntent createExtendedChatPendingIntent() {
		Context context = AppUtils.getProgramController().getCurrentActivity();
		if (context == null) {
			context = AppUtils.getContext();
		}
		PendingIntent pendingIntent = null;
		if (!AuthManager.isMaintenance()) {
			Intent resultIntent = new Intent(context, ActivityNavigationChat.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntent(resultIntent);
			// FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before creating this
			// one, so extras from an earlier notification aren't reused.
			pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
		} else {
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntent(new Intent(context, ActivityMaintenance.class));
			pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		return pendingIntent;
	}

	/**
	 * Tap target for the single view: opens the given chat room, marked as launched from a
	 * notification, unless maintenance mode sends the user to the maintenance screen.
	 */
	private static PendingIntent createChatPendingIntent(String chatRoomId) {
		Context context = AppUtils.getProgramController().getCurrentActivity();
		if (context == null) {
			context = AppUtils.getContext();
		}
			
		PendingIntent pendingIntent = null;
		if (!AuthManager.isMaintenance()) {
			ChatRoomIntent chatRoomIntent = new ChatRoomIntent(context);
			chatRoomIntent.setChatId(chatRoomId);
			chatRoomIntent.setLaunchFromNotify(true);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(ActivityNavigationChat.class);
			stackBuilder.addNextIntent(chatRoomIntent.buildIntent());
			
			pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
		} else {
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntent(new Intent(context, ActivityMaintenance.class));
			
			pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		return pendingIntent;
	}
	
	/**
	 * Built from the notification's newest entry; returns null when there is no entry. Auto-cancel
	 * is on, so tapping removes it.
	 */
	@SuppressWarnings("deprecation")
	private static Notification createSingleChatNotification(IChatNotification notification,
			int countNotifications, ENotificationReason reason) {
		ProgramController programController = AppUtils.getProgramController();
		NotificationEntry entry = notification.getLast();
		Notification messageNotification = null;
		if (entry != null) {
			Notification.Builder builder =
				new Notification.Builder(programController)
						.setAutoCancel(true)
						.setSmallIcon(R.drawable.icon_notification)
						.setContentTitle(getUserName(notification.getUserName(), notification.getOrigin()))
						.setContentText(entry.getMessage())
						.setTicker(reason == ENotificationReason.MESSAGE_NEW ? entry.getMessage() : "")
						.setWhen(System.currentTimeMillis())
						.setNumber(countNotifications)
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setContentIntent(createChatPendingIntent(notification.getChatId()))
						.setDeleteIntent(createChatDeleteIntent(notification.getId()));
			
			addSpecialEvents(programController, builder, reason);
			// A missing avatar just leaves the large icon unset.
			BitmapDrawable avatar = getAvatar(notification.getAvatar());
			if (avatar != null) {
				builder.setLargeIcon(avatar.getBitmap());
			}
			messageNotification = builder.build();
		}
		return messageNotification;
	}
	
	/**
	 * Dismiss target: starts SessionService with ACTION_DELETE_CHAT_NOTIFICATION and the
	 * notification id under the extra key "Id". Request code 0 with FLAG_CANCEL_CURRENT makes each
	 * new delete intent replace the previous one.
	 */
	private static PendingIntent createChatDeleteIntent(int chatNotificationId) {
		Context context = AppUtils.getContext();
		Intent intent = new Intent(context, SessionService.class);
		intent.setAction(ACTION_DELETE_CHAT_NOTIFICATION);
		intent.putExtra("Id", chatNotificationId);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	/**
	 * Looks up the avatar only when the name is non-empty and a session exists. It checks
	 * IMAGE_CACHE first, then asks MediaCache to download the image and checks once more,
	 * returning null if both lookups miss.
	 */
	private static BitmapDrawable getAvatar(String avatar) {
		BitmapDrawable avatarDrawable = null;
		if (!TextUtils.isEmpty(avatar) && Authorizer.getSession() != null) {
            EnabledMediaFile portrait = new EnabledMediaFile(
                    new AvatarCacheFile(MediaEndpoint.getAvatarUrl(avatar))
            );
			avatarDrawable = IMAGE_CACHE.getOrLoadDrawable(-1, null, portrait);
			if (avatarDrawable == null) {
				MediaCache.downloadImage(portrait);
				avatarDrawable = IMAGE_CACHE.getOrLoadDrawable(-1, null, portrait);
			}
		}
		return avatarDrawable;
	}
	
	/**
	 * Only MESSAGE_NEW adds alerts. Without a session the alerts always apply; with one, nothing
	 * is added during the do-not-disturb window.
	 */
	private static void addSpecialEvents(Context context, Notification.Builder builder, ENotificationReason reason) {
		if (reason == ENotificationReason.MESSAGE_NEW) {
			try {
				UserSession session = Authorizer.getSession();
				if (session == null || !isDisturbTime(session.getSettings())) {
					AudioManager am = 
				            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					
					switch (am.getRingerMode()) {
					case AudioManager.RINGER_MODE_SILENT:
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
							// Vibration pattern: no delay, then 500 ms on.
							builder.setVibrate(new long[]{0, 500});
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						// the first bit of the notification flags enables sound and vibration
						if (session == null || (session.getSettings().getNotificationSoundState() & 1) != 0) {
							// No sound while AudioRecorder is not idle, though vibration still
							// applies. With an activity in front, the sound plays on the music
							// stream; otherwise it plays on the notification stream.
							if (AudioRecorder.getState() == RecorderState.IDLE)
								builder.setSound(getSoundNewMessage(context), AppUtils.getProgramController().getCurrentActivity() == null ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_MUSIC);
							builder.setVibrate(new long[]{0, 500});
						}
						break;
					}
					// Blue light, 3000 ms on and 1000 ms off, set in every ringer mode, silent
					// included, whenever the disturb window is not active.
					builder.setLights(Color.BLUE, 3000, 1000);
				}
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}
	
	/**
	 * Prefixes the origin in brackets when AppSettings enables it: origin X and name Y give "[X]
	 * Y".
	 */
	private static String getUserName(String userName, String origin) {
		AppSettings appSettings = AppSettings.getInstance();
		if (!appSettings.isShowOrigin())
			return userName;
		
		return String.format("[%s] %s", origin, userName); 
	}
	
	/**
	 * Times are minutes since midnight. When start > end, the window wraps midnight. For example,
	 * start 1320 and end 420 match 1410 (23:30) and 360 (06:00). In the wrapping case both the
	 * start and end minutes count. A disturb mode of 0 never matches.
	 */
	private static boolean isDisturbTime(CentralSettings centralSettings) {
		boolean disabledDisturbTime = false;
		if (centralSettings.getNotDisturbMode() != 0) {
			int disturbStart = centralSettings.getNotDisturbDateFrom();
			int disturbEnd = centralSettings.getNotDisturbDateTo();
			Calendar now = Calendar.getInstance();
			// Minutes since midnight, e.g. 14:05 gives 845. In the non-wrapping branch the end
			// minute is excluded: 480 to 1020 matches 480 but not 1020, and equal start and end
			// match nothing.
			int currentTime = now.get(Calendar.HOUR_OF_DAY) * 60	+ now.get(Calendar.MINUTE);			
			if (disturbStart <= disturbEnd)
				disabledDisturbTime = currentTime >= disturbStart && currentTime < disturbEnd;
			else
				disabledDisturbTime = currentTime <= disturbEnd || currentTime >= disturbStart;
		}
		return disabledDisturbTime;
	}
	
	/**
	 * Resolves the raw resource named soundpush once and caches its Uri. If the resource is
	 * missing, Uri.EMPTY is cached, so the lookup is not repeated.
	 */
	private static Uri getSoundNewMessage(Context context) {
		if (_soundNewMessage == null) {
			int resId = 
					context.getResources().getIdentifier("soundpush", "raw", context.getPackageName());
			if (resId != 0)
				_soundNewMessage = Uri.parse(String.format("android.resource://%s/%d", context.getPackageName(), resId));
			else
				_soundNewMessage = Uri.EMPTY;
		}
		return _soundNewMessage;
	}
}
