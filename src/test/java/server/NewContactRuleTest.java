package server;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** The member state "st" the server gives in a room's settings: 1 marks a new contact. */
public class NewContactRuleTest {

	private static int st(Store store, Store.Room room, String member) throws Exception {
		return new JSONObject(store.memberData(room)).getJSONObject("ust").getJSONObject(member).getInt("st");
	}

	private static Store.Room room(Store store, String creator, String other) throws Exception {
		JSONObject ust = new JSONObject().put(creator, new JSONObject().put("ap", 1)).put(other, new JSONObject().put("ap", 1));
		return store.createRoom(creator, Arrays.asList(creator, other), 0, "", "en", new JSONObject().put("ust", ust).toString());
	}

	private static void write(Store store, Store.Room room, String sender) throws Exception {
		store.addMessage(sender, new JSONObject().put("icid", room.icid).put("msg", "hi").put("tp", 1));
	}

	@Test
	public void aMemberIsNewUntilTheyWriteUnlessTheOthersArePals() throws Exception {
		Store store = new Store();
		String ann = store.register("ann@rule.example", "pw", new JSONObject()).id;
		String bob = store.register("bob@rule.example", "pw", new JSONObject()).id;
		String dan = store.register("dan@rule.example", "pw", new JSONObject()).id;

		// Strangers: each is new until they write in the room.
		Store.Room strangers = room(store, bob, ann);
		assertEquals(1, st(store, strangers, bob));
		write(store, strangers, bob);
		assertEquals(2, st(store, strangers, bob));
		assertEquals(1, st(store, strangers, ann));
		write(store, strangers, ann);
		assertEquals(2, st(store, strangers, ann));

		// Pals are never new; a room sent without member settings keeps its data as it came.
		store.invite(dan, ann);
		store.apply(ann, dan);
		assertEquals(2, st(store, room(store, dan, ann), ann));
		assertEquals("", store.memberData(store.createRoom(bob, Arrays.asList(bob, dan), 0, "", "", "")));
	}
}
