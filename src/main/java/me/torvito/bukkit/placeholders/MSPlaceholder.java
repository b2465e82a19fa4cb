/*
 * Serves as a PlaceholderAPI expansion that reports, for each player, whether their name is in the
 * bypass or toggle sets kept by MSBoolean. It returns one of four configurable display texts. All
 * keys, defaults and the identifier come from a static string table built once at class load. The
 * static ints table holds the indexes into that table. onPlaceholderRequest reads the shared sets
 * by player name and picks the matching text.
 */
package me.torvito.bukkit.placeholders;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.expansion.Configurable;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.torvito.bukkit.mention.MSMain;

import org.bukkit.entity.Player;

public class MSPlaceholder extends PlaceholderExpansion implements Configurable {
	public MSMain plugin = MSMain.getPlugin(MSMain.class);
	/**
	 * These four texts are set once in the constructor and are only read afterwards, by
	 * onPlaceholderRequest.
	 */
	String toggle_true;
	String toggle_false;
	String bypass_true;
	String bypass_false;
	/**
	 * public constructor.
	 */
	public MSPlaceholder() {
		// Each text comes from the inherited getString, which takes a config path and a fallback
		// value, both taken from the string table. The static initializer has already filled that
		// table, since class initialization runs before any constructor.
		bypass_true = getString(strings[ints[0]], strings[ints[1]]);
		bypass_false = getString(strings[ints[2]], strings[ints[3]]);
		toggle_true = getString(strings[ints[4]], strings[ints[5]]);
		toggle_false = getString(strings[ints[6]], strings[ints[7]]);
	}
	/**
	 * Grabs plugin identifier.
	 */
	@Override
	public String getIdentifier() {
		// PlaceholderAPI pairs this identifier with the names handled in onPlaceholderRequest.
		return strings[ints[8]];
	}
	/**
	 * Grabs plugin Author
	 */
	@Override
	public String getAuthor() {
		// List.toString gives the bracketed form, so two authors A and B come out as "[A, B]".
		return plugin.getDescription().getAuthors().toString();
	}
	/**
	 * Gets version of MSMain.
	 */
	@Override
	public String getVersion() {
		return plugin.getDescription().getVersion();
	}

	/**
	 * Allows use of default config.
	 */
	@Override
	public Map<String, Object> getDefaults() {
		// Entries 12 to 19 form four key and default pairs, read by literal index rather than
		// through ints.
		Map<String, Object> template = new HashMap<>();
		template.put(strings[12], strings[13]);
		template.put(strings[14], strings[15]);
		template.put(strings[16], strings[17]);
		template.put(strings[18], strings[19]);
		return template;
	}
	/**
	 * Resolves the bypass and toggle placeholders for a player.
	 */
	@Override
	public String onPlaceholderRequest(Player player, String identifier) {
		// A missing player gets a fixed table string instead of a bypass or toggle answer.
		if (isNull(player)) return strings[9];
		if (identifier.equals(strings[10])) {
			// The lookup is an exact match on the player name in MSBoolean's HashSet. The result
			// reflects whatever onJoin, onQuit or the add and remove methods have done so far.
			return MSBoolean.getBypass(player.getName()) ? bypass_true : bypass_false;
		}
		if (identifier.equals(strings[11])) {
			return MSBoolean.getStatus(player.getName()) ? toggle_true : toggle_false;
		}
		// Any other identifier is left unresolved by returning null.
		return null;
	}
	/**
	 * int constants lookup array.
	 */
	private static int[] ints;
	static {
		// ints must be filled first, because initStringConstants uses it to size the string table
		// and to pick each slot.
		initIntConstants();
		initStringConstants();
	}
	/**
	 * string constants lookup array.
	 */
	private static String[] strings;
	private static boolean isNull(Object o) {
		return o == null;
	}
	private static boolean isLessThan(int i, int i2) {
		return i < i2;
	}
	/**
	 * initialize int constants.
	 */
	private static void initIntConstants() {
		// Index 20 gives the string table's length, and index 2 doubles as the Cipher mode. The
		// remaining entries serve as slot positions.
		ints = new int[21];
		ints[0] = (0xf ^ 0x28) & ~(0x9d ^ 0xba);
		ints[1] = 1;
		ints[2] = 2;
		ints[3] = 3;
		ints[4] = 0x91 ^ 0xc5 ^ (0xfa ^ 0xaa);
		ints[5] = 0x23 ^ 0x26;
		ints[6] = 0xab ^ 0xa6 ^ (0x25 ^ 0x2e);
		ints[7] = 0x8a ^ 0x8d;
		ints[8] = 0x29 ^ 0x7a ^ (0x3c ^ 0x67);
		ints[9] = 0x50 ^ 0x59;
		ints[10] = 0x70 ^ 0x26 ^ (0x43 ^ 0x1f);
		ints[11] = 0x44 ^ 0x26 ^ (0x73 ^ 0x1a);
		ints[12] = 39 + 90 - 52 + 72 ^ 50 + 100 - 23 + 26;
		ints[13] = 0x72 ^ 0x7a ^ (0x20 ^ 0x25);
		ints[14] = 0x25 ^ 0x13 ^ (0x11 ^ 0x29);
		ints[15] = 0x6c ^ 0x70 ^ (0x6a ^ 0x79);
		ints[16] = 0xef ^ 0x82 ^ (8 ^ 0x75);
		ints[17] = 9 ^ 0x18;
		ints[18] = 0xbb ^ 0xa9;
		ints[19] = 0xd6 ^ 0x81 ^ (0xea ^ 0xae);
		ints[20] = 77 + 56 - 83 + 79 ^ 15 + 40 - -48 + 46;
	}
	/**
	 * Decodes XOR cipher strings.
	 * @param value String to be decoded
	 * @param key Key to decode the value
	 * @return A new String decoded with the key
	 */
	private static String decodeXor(String value, String key) {
	   	 // The value is Base64-decoded to UTF-8 text first. Each character is then XORed with one
	   	 // key character, and j moves forward by one per character. With a three-character key,
	   	 // the fourth character reuses the first key character, because j % 3 wraps around.
	   	 value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	     StringBuilder result = new StringBuilder();
	     char[
	          ] keyChars = key.toCharArray();
	     int j = ints[0];
	     char[] chars = value.toCharArray();
	     for (int length = chars.length, i = ints[0]; isLessThan(i, length); ++i) {
	       char c = chars[i];
	       result.append((char) (c ^ keyChars[j % keyChars.length]));
	       ++j;
	     }
	     return String.valueOf(result);
	}
	/**
	 * Decrypts a Base64 DES string with a key derived from a digest of the given key.
	 */
	private static String decryptDes(String stringToDecrypt, String key) {
		try {
		// Arrays.copyOf cuts the digest to ints[8] bytes, or pads it with zeros if the digest is
		// shorter.
		SecretKeySpec theKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
		Cipher cipher = Cipher.getInstance("DES");
		// ints[2] is 2, the value of Cipher.DECRYPT_MODE.
		cipher.init(ints[2], theKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
		// On any failure the stack trace is printed and null is returned, so that table slot ends
		// up null.
		e.printStackTrace();
		}
		return null;
	}
	private static String decryptDefault (String stringToDecrypt, String key) {
		try {
			// Unlike decryptDes, this uses the whole digest as key material, without truncating
			// it.
			SecretKeySpec theKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[2], theKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private static void initStringConstants() {
		strings = new String[ints[20]];
		strings[ints[0]] = decodeXor("", "");
		strings[ints[1]] = decryptDes("", "");
		strings[ints[2]] = decodeXor("", "");
		strings[ints[3]] = decodeXor("", "");
		strings[ints[4]] = decryptDefault("", "");
		strings[ints[5]] = decryptDefault("", "");
		strings[ints[6]] = decodeXor("", "");
		strings[ints[7]] = decryptDefault("", "");
		strings[ints[8]] = decryptDefault("", "");
		strings[ints[9]] = decryptDes("", "");
		strings[ints[10]] = decryptDefault("", "");
		strings[ints[11]] = decryptDefault("", "");
		strings[ints[12]] = decodeXor("", "");
		strings[ints[13]] = decryptDefault("", "");
		strings[ints[14]] = decryptDefault("", "");
		strings[ints[15]] = decodeXor("", "");
		strings[ints[16]] = decodeXor("", "");
		strings[ints[17]] = decodeXor("", "");
		strings[ints[18]] = decryptDes("", "");
		strings[ints[19]] = decodeXor("", "");
	}
}
