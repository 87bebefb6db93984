package com.zenvitor.android.servers.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PermissionFlagsTest {

	@Test
	public void hasAllNeedsEveryBitAndHasOnlyNoOtherBit() {
		PermissionFlags flags = new PermissionFlags(PermissionFlags.TEXT | PermissionFlags.AUDIO);
		assertTrue(flags.hasAll(PermissionFlags.TEXT));
		assertTrue(flags.hasAll(0));
		assertFalse(flags.hasAll(PermissionFlags.TEXT | PermissionFlags.IMAGE));
		assertTrue(flags.hasOnly(PermissionFlags.AUTO_TRANSLATED_AUDIO));
		assertFalse(flags.hasOnly(PermissionFlags.TEXT));
	}

	@Test
	public void stateBitsOfAMessageTypeDoNotOverlap() {
		int[] bits = {PermissionFlags.TEXT, PermissionFlags.AUDIO, PermissionFlags.IMAGE, PermissionFlags.PHRASE,
				PermissionFlags.MESSAGE,
				PermissionFlags.STATUS, PermissionFlags.OPEN, PermissionFlags.READ,
				PermissionFlags.SENT, PermissionFlags.DELIVERED, PermissionFlags.OUTGOING, PermissionFlags.PINNED,
				PermissionFlags.LOCAL, PermissionFlags.FLAGGED, PermissionFlags.SYNCED, PermissionFlags.NEEDS_UPLOAD,
				PermissionFlags.FLAG_PENDING, PermissionFlags.COMPLETED, PermissionFlags.LOCALIZED,
				PermissionFlags.MULTILINGUAL, PermissionFlags.AUTO_TRANSLATED};
		int seen = 0;
		for (int bit : bits) {
			assertEquals(1, Integer.bitCount(bit));
			assertEquals(0, seen & bit);
			seen |= bit;
		}
	}

	@Test
	public void theStreamTellsCommandsStatesAndContentApart() {
		// ChatSyncManager: a type holding all of GROUP_CHAT is a passing state (typing), one holding
		// all of DIRECT_CHAT a command on a message; MEDIA marks messages with a file to upload. Game
		// starts and steps are numbered messages of the room, neither.
		PermissionFlags states = new PermissionFlags(PermissionFlags.GROUP_CHAT);
		PermissionFlags commands = new PermissionFlags(PermissionFlags.DIRECT_CHAT);
		PermissionFlags upload = new PermissionFlags(PermissionFlags.MEDIA);
		assertTrue(states.hasOnly(PermissionFlags.USER_LIST));
		assertFalse(commands.hasOnly(PermissionFlags.USER_LIST));
		assertTrue(commands.hasOnly(PermissionFlags.SIMPLE));
		assertFalse(states.hasOnly(PermissionFlags.SIMPLE));
		for (int content : new int[] {PermissionFlags.TEXT, PermissionFlags.IMAGE | PermissionFlags.MESSAGE,
				PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE, PermissionFlags.OPEN,
				PermissionFlags.TYPE_START, PermissionFlags.TYPE_STEP})
			assertFalse(states.hasOnly(content) || commands.hasOnly(content));
		assertTrue(upload.hasOnly(PermissionFlags.IMAGE | PermissionFlags.MESSAGE));
		assertTrue(upload.hasOnly(PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE));
		assertTrue(upload.hasOnly(PermissionFlags.FILE_MEDIA | PermissionFlags.MESSAGE));
		assertFalse(upload.hasOnly(PermissionFlags.TEXT));
	}

	@Test
	public void theRoomLoaderKeepsEveryContentKind() {
		// ChatRoomLoadTask skips, chains or drops a row whose type holds all of SPAM, BLOCKED or
		// DELETED: no kind that a cell shows may hold one.
		for (int filter : new int[] {PermissionFlags.SPAM, PermissionFlags.BLOCKED, PermissionFlags.DELETED})
			for (int content : new int[] {PermissionFlags.TEXT, PermissionFlags.CHAT,
					PermissionFlags.CHAT | PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE,
					PermissionFlags.FILE, PermissionFlags.FILE_MEDIA | PermissionFlags.MESSAGE,
					PermissionFlags.IMAGE | PermissionFlags.MESSAGE, PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE,
					PermissionFlags.TYPE_START, PermissionFlags.TYPE_STEP})
				assertFalse(filter + " " + content, new PermissionFlags(filter).hasOnly(content));
	}

	@Test
	public void cellKindsAreTellableApartInTheirOrder() {
		// MessageItem.create tests these in order: no mask may contain a mask of another kind
		// tested before it, or that kind could never be chosen.
		int[][] kinds = {{PermissionFlags.MESSAGE_PRIMARY, 1}, {PermissionFlags.MESSAGE_SECONDARY, 1},
				{PermissionFlags.ASSEMBLY_PRIMARY, 2}, {PermissionFlags.ASSEMBLY_SECONDARY, 2},
				{PermissionFlags.CELL_ASSEMBLY, 3}, {PermissionFlags.AUDIO, 4}, {PermissionFlags.PICTURE, 5},
				{PermissionFlags.GAME_INVITE, 6}, {PermissionFlags.GAME_STATUS, 7}};
		for (int i = 1; i < kinds.length; i++)
			for (int j = 0; j < i; j++)
				if (kinds[i][1] != kinds[j][1])
					assertFalse("kind " + i + " taken by " + j, new PermissionFlags(kinds[i][0]).hasAll(kinds[j][0]));
		// what the packets send reaches its kind: a translated text (with its recording) MessageCell's,
		// a phrase (with own voice) AssemblyCell's, voice and picture their own
		int[][] sent = {{PermissionFlags.FILE, 1}, {PermissionFlags.FILE_MEDIA | PermissionFlags.MESSAGE, 1},
				{PermissionFlags.CHAT, 2}, {PermissionFlags.CHAT | PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE, 2},
				{PermissionFlags.ATTACHMENT | PermissionFlags.MESSAGE, 4}, {PermissionFlags.IMAGE | PermissionFlags.MESSAGE, 5}};
		for (int[] packet : sent) {
			int first = 0;
			while (!new PermissionFlags(packet[0]).hasAll(kinds[first][0]))
				first++;
			assertEquals(packet[0] + "", packet[1], kinds[first][1]);
		}
	}
}
