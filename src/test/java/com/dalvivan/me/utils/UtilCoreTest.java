/*
 * Round-trips the crypto helpers, the contact store and the invite store under Robolectric. The
 * hash test ties HashUtil.hash, hashKey and digest to AesCipher, so a change on either side breaks
 * the request format. The RSA test reads its key files from the assets folder, relative to the
 * working directory. The two database tests use the Robolectric application as their Context and
 * share nothing else.
 */
package com.dalvivan.me.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.dalvivan.me.db.ContactDao;
import com.dalvivan.me.db.DataCleaner;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.domain.User;
import com.dalvivan.me.utils.impl.AesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilCoreTest {

	/** The request key and mac of ApiRequest.buildParams: MD5, 32 upper-case hex, first 16 chars as AES key. */
	@Test
	public void hashSignsRequestsAsApiRequestDoes() throws Exception {
		// The known MD5 of "abc" in upper-case hex, which checks both the algorithm and the letter
		// case.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", HashUtil.hash("abc"));
		String requestKey = HashUtil.hash("userKey" + "1450000000000");
		String params = new AesCipher().encrypt("{\"funid\":\"289\"}", requestKey);
		// encrypt gets the full 32-char hash while decrypt gets hashKey of the same input. The
		// round trip passes only if both sides end up using the same AES key.
		assertEquals("{\"funid\":\"289\"}", new AesCipher().decrypt(params, HashUtil.hashKey("userKey" + "1450000000000")));
		// digest must give the same text as hash for the mac input requestKey + userId + params.
		assertEquals(HashUtil.hash(requestKey + "u1" + params), HashUtil.digest(requestKey + "u1" + params));
	}

	/** LoginMeActivity keeps the phone encrypted with the shipped public key; the feeds read it back with the private key. */
	@Test
	public void rsaRoundTripWithShippedKeys() throws Exception {
		// These paths are relative to the working directory, so the test finds the files only when
		// run from the module root.
		PublicKey pub = RsaUtil.loadPublicKey(new FileInputStream("src/main/assets/rsa_public_key.pem"));
		PrivateKey pri = RsaUtil.loadPrivateKey(new FileInputStream("src/main/assets/pkcs8_rsa_private_key.pem"));
		// The stored form is Base64 text of the RSA ciphertext, so it is decoded before it is
		// decrypted.
		String stored = new String(Base64Coder.encodeToChars(RsaUtil.encrypt("13800138000".getBytes(), pub)));
		assertEquals("13800138000", new String(RsaUtil.decrypt(Base64Coder.decode(stored), pri)));
	}

	@Test
	public void contactsReplaceAndClear() {
		Application app = RuntimeEnvironment.getApplication();
		ContactDao dao = new ContactDao(app);
		dao.saveContactList(Arrays.asList(user("a", "A"), user("b", "B")));
		// The second list replaces the first rather than adding to it, so a and b are gone.
		dao.saveContactList(Arrays.asList(user("c", "C")));
		// Saving an existing username overwrites its row: there is still one contact, and its nick
		// is now C2.
		dao.saveContact(user("c", "C2"));
		assertEquals(1, dao.getContacts().size());
		assertEquals("C2", dao.getContacts().get("c").getNick());
		// The cleaner, built on the same application, also empties the contact table.
		DataCleaner.getInstance(app).clear();
		assertTrue(dao.getContacts().isEmpty());
	}

	/** NewFriendsMsgAdapter's runnables update a row by the id carried in type, then delete by name. */
	@Test
	public void invitesSaveUpdateDelete() {
		InviteDao dao = new InviteDao(RuntimeEnvironment.getApplication());
		FriendRequest req = new FriendRequest();
		req.setName("bob");
		req.setMessage("hi");
		req.setStatus(FriendRequest.RequestStatus.BEINVITEED);
		dao.saveInvite(req);
		List<FriendRequest> all = dao.getAll();
		assertEquals(FriendRequest.RequestStatus.BEINVITEED, all.get(0).getStatus());
		ContentValues values = new ContentValues();
		values.put("status", FriendRequest.RequestStatus.AGREED.ordinal());
		// getAll hands the row id back in type. Status is stored as the enum ordinal, so
		// AGREED.ordinal() must read back as AGREED.
		dao.updateMessage(all.get(0).getType(), values);
		assertEquals(FriendRequest.RequestStatus.AGREED, dao.getAll().get(0).getStatus());
		dao.deleteInvite("bob");
		assertTrue(dao.getAll().isEmpty());
	}

	private static User user(String name, String nick) {
		User u = new User();
		u.setUsername(name);
		u.setNick(nick);
		return u;
	}
}
