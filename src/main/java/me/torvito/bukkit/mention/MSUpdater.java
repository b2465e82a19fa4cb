/*
 * Notifies operators of a newer plugin version when they join. The join handler reads its config
 * keys, message fragments and server-version markers from a static string table. A static
 * initializer fills that table once, before any handler runs: it first builds an integer table,
 * then decodes each string entry with one of three routines. Those routines also read the integer
 * table for their parameters, so the integer table has to exist before any string is decoded.
 */
package me.torvito.bukkit.mention;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.torvito.bukkit.material.XActionBar;
import com.cryptomorin.xseries.XSound;
import me.torvito.bukkit.utils.UtilManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class MSUpdater implements Listener {

	/**
	 * Looked up through the plugin registry when the listener is constructed, so the plugin must
	 * already be loaded by then.
	 */
	private final MSMain plugin = MSMain.getPlugin(MSMain.class);

	@EventHandler
	public void Updates(PlayerJoinEvent event) {
		// A config boolean controls the whole feature; when it is false, nothing is sent at all.
		if (!plugin.getConfig().getBoolean(ENCRYPTED_STRINGS[ENCRYPTED_INTS[0]]))
			return;

		Player player = event.getPlayer();
		// Versions are compared with plain string equality rather than by ordering. Any difference
		// from the latest-version string therefore triggers the notice, and only operators receive
		// it.
		if (!player.isOp() || plugin.getVersion().equals(plugin.getLatestVersion()))
			return;

		try {
			String verData = UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[1]]);
			// The sound name comes from a config value whose key is itself a table entry.
			XSound.play(player, plugin.getConfig().getString(ENCRYPTED_STRINGS[ENCRYPTED_INTS[2]]));

			player.sendMessage(
					UtilManager.addColors(plugin.prefix + 
							ENCRYPTED_STRINGS[ENCRYPTED_INTS[3]] + verData + 
							ENCRYPTED_STRINGS[ENCRYPTED_INTS[4]]));
			player.sendMessage(
					UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[5]] + plugin.version + 
							ENCRYPTED_STRINGS[ENCRYPTED_INTS[6]] + plugin.getLatestVersion() + 
							ENCRYPTED_STRINGS[ENCRYPTED_INTS[7]]));
			player.getPlayer().sendTitle(
					UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[8]]), 
					UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[9]] + plugin.version + 
							ENCRYPTED_STRINGS[ENCRYPTED_INTS[10]] + plugin.getLatestVersion() + 
							ENCRYPTED_STRINGS[ENCRYPTED_INTS[11]]));

			// Two markers are looked for inside the server's version text. A match selects the
			// newer action-bar call, and any other server gets the older one.
			if (Bukkit.getVersion().contains(ENCRYPTED_STRINGS[ENCRYPTED_INTS[12]]) 
					|| Bukkit.getVersion().contains(ENCRYPTED_STRINGS[ENCRYPTED_INTS[13]])) {
				String actionBarMessage = UtilManager.addColors(
						UtilManager.setPlaceholders(player, 
								ENCRYPTED_STRINGS[ENCRYPTED_INTS[14]] + 
								plugin.getLatestVersion() + 
								ENCRYPTED_STRINGS[ENCRYPTED_INTS[15]]));
				new XActionBar(MSMain.getInstance()).sendActionBarNew(player, actionBarMessage);

			} else {
				String actionBarMessage = UtilManager.addColors(
						UtilManager.setPlaceholders(player, 
								ENCRYPTED_STRINGS[ENCRYPTED_INTS[16]] + 
								plugin.getLatestVersion() + 
								ENCRYPTED_STRINGS[ENCRYPTED_INTS[17]]));
				new XActionBar(MSMain.getInstance()).sendActionBar(player, actionBarMessage);
			}
		} catch (Exception ex) {
			player.sendMessage(UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[18]] + plugin.prefix + 
					ENCRYPTED_STRINGS[ENCRYPTED_INTS[19]]));
			player.sendMessage(UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[20]]));
			player.sendMessage(UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[21]] + plugin.prefix + 
					ENCRYPTED_STRINGS[ENCRYPTED_INTS[22]]));
			player.sendMessage(UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[23]] + plugin.prefix + 
					ENCRYPTED_STRINGS[ENCRYPTED_INTS[24]]));
			player.sendMessage(UtilManager.addColors(ENCRYPTED_STRINGS[ENCRYPTED_INTS[25]] + plugin.prefix + 
					ENCRYPTED_STRINGS[ENCRYPTED_INTS[26]]));
			return;
		}
	}

	/**
	 * Holds both the indexes into the string table and the numeric parameters read by the decoding
	 * routines. It is filled once by the static initializer.
	 */
	private static int[] ENCRYPTED_INTS;
	/**
	 * Shared read-only by every listener instance once class initialization has finished.
	 */
	private static String[] ENCRYPTED_STRINGS;

	/**
	 * Hashes the key with a MessageDigest and uses the digest as the cipher key. The cipher mode
	 * comes from the integer table. The input is Base64-decoded before the cipher runs, and the
	 * plaintext is read back as UTF-8. On any failure it prints the stack trace and returns null,
	 * so that table slot ends up null.
	 */
	private static String decrypt(String w, String k) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] ek = md.digest(k.getBytes(StandardCharsets.UTF_8));
			Cipher ci = Cipher.getInstance("");
			ci.init(ENCRYPTED_INTS[2], new javax.crypto.spec.SecretKeySpec(ek, ""));
			return new String(ci.doFinal(Base64.getDecoder().decode(w.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works the same way as decrypt, except that the digest is cut to a length taken from the
	 * integer table before it becomes a DES key. Arrays.copyOf would pad with zero bytes if that
	 * length were longer than the digest.
	 */
	private static String desDecrypt(String w, String k) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] ek = md.digest(k.getBytes(StandardCharsets.UTF_8));
			ek = Arrays.copyOf(ek, ENCRYPTED_INTS[8]);
			SecretKeySpec skeyspec = new SecretKeySpec(ek, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ENCRYPTED_INTS[2], skeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(w.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text, then XORs each character with the repeating key
	private static String xorDecode(String w, String k) {
		w = new String(Base64.getDecoder().decode(w.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder d = new StringBuilder();
		char[] kc = k.toCharArray();
		int kl = k.length();
		// The key position and the loop index both start from the same table entry. The key is
		// therefore read from that offset, wrapping through kp % kl. For example, with a
		// three-character key the position cycles through all three characters and then starts
		// over.
		int kp = ENCRYPTED_INTS[0];
		char[] ec = w.toCharArray();
		int l = ec.length;
		for (int e = ENCRYPTED_INTS[0]; (isLess(e, l)); e++) {
			char ec1 = ec[e];
			d.append((char) (ec1 ^ kc[kp % kl]));
			kp++;
		}
		return d.toString();
	}

	/**
	 * A plain less-than comparison, used only as the loop bound in xorDecode.
	 */
	private static boolean isLess(int left, int right) {
		return (left < right);
	}

	private static void initIntTable() {
		ENCRYPTED_INTS = new int[28];
		ENCRYPTED_INTS[0] = (0x97 ^ 0xb1) & ~(0x27 ^ 0x1);
		ENCRYPTED_INTS[1] = 1;
		ENCRYPTED_INTS[2] = (0xa8 ^ 0xaa);
		ENCRYPTED_INTS[3] = (0x35 ^ 0x36);
		ENCRYPTED_INTS[4] = 4;
		ENCRYPTED_INTS[5] = (0x63 ^ 0x22) ^ (0xd4 ^ 0x90);
		ENCRYPTED_INTS[6] = (0x96 ^ 0xbf) ^ (0x15 ^ 0x3a);
		ENCRYPTED_INTS[7] = (0x12 ^ 0x15);
		ENCRYPTED_INTS[8] = (0x7 ^ 0xf);
		ENCRYPTED_INTS[9] = (0xd ^ 0x17) ^ (0xd0 ^ 0xc3);
		ENCRYPTED_INTS[10] = (0x50 ^ 0x6e) ^ (0x70 ^ 0x44);
		ENCRYPTED_INTS[11] = (0x64 ^ 0x6f);
		ENCRYPTED_INTS[12] = (0xce ^ 0xc2);
		ENCRYPTED_INTS[13] = (0x34 ^ 0x70) ^ (0x3e ^ 0x77);
		ENCRYPTED_INTS[14] = (0x53 ^ 0x5d);
		ENCRYPTED_INTS[15] = (0x7 ^ 0x8);
		ENCRYPTED_INTS[16] = 16;
		ENCRYPTED_INTS[17] = (0x94 ^ 0x85);
		ENCRYPTED_INTS[18] = (0x1d ^ 0x38) ^ (0x36 ^ 0x1);
		ENCRYPTED_INTS[19] = (0xa4 ^ 0xa3) ^ (0xd4 ^ 0xc0);
		ENCRYPTED_INTS[20] = (0xbd ^ 0xaf) ^ (0x33 ^ 0x35);
		ENCRYPTED_INTS[21] = 21;
		ENCRYPTED_INTS[22] = 22;
		ENCRYPTED_INTS[23] = (0x12 ^ 0x5);
		ENCRYPTED_INTS[24] = 24;
		ENCRYPTED_INTS[25] = 25;
		ENCRYPTED_INTS[26] = (0x30 ^ 0x2a);
		ENCRYPTED_INTS[27] = (0x3 ^ 0x18);
	}

	private static void initStringTable() {
		// The table's size comes from the last integer entry, and the assignments below fill the
		// slots named by entries 0 through 26.
		ENCRYPTED_STRINGS = new String[ENCRYPTED_INTS[27]];
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[0]] = xorDecode("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[1]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[2]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[3]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[4]] = xorDecode("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[5]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[6]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[7]] = xorDecode("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[8]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[9]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[10]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[11]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[12]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[13]] = xorDecode("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[14]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[15]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[16]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[17]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[18]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[19]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[20]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[21]] = decrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[22]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[23]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[24]] = xorDecode("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[25]] = desDecrypt("", "");
		ENCRYPTED_STRINGS[ENCRYPTED_INTS[26]] = xorDecode("", "");
	}

	static {
		// This order is required: initStringTable and every decoder index ENCRYPTED_INTS, which
		// would still be null if it were built second.
		initIntTable();
		initStringTable();
	}

	public MSUpdater() {
	}

}
