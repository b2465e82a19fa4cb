package me.torvito.bukkit.placeholders;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.torvito.bukkit.mention.MSMain;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class MSBoolean implements Listener {
	public static final Set<String> toggle;
	public static final Set<String> bypass;
	public MSMain plugin = MSMain.getPlugin(MSMain.class);
	
	/**
	 * Adds a name to the toggle list.
	 * 
	 * @param name Name of a player
	 * @return True if successfully added.
	 */
	public static boolean addStatus(String name) {
		return toggle.add(name);
	}
	
	/**
	 * Removes a name from the toggle list.
	 * 
	 * @param name Name of a player
	 * @return True if successfully removed.
	 */
	public static boolean removeStatus(String name) {
		return toggle.remove(name);
	}
	
	/**
	 * Checks whether or not a player is in the toggle list.
	 * 
	 * @param name Name of a player
	 * @return True if a player is in the toggle list
	 */
	public static boolean getStatus(String name) {
		return toggle.contains(name);
	}
	
	/**
	 * Adds a name to the bypass list.
	 * 
	 * @param name Name of a player
	 * @return True or false based on whether or not a player was added
	 */
	public static boolean addBypass(String name) {
		return bypass.add(name);
	}
	
	/**
	 * Removes a player from the bypass list.
	 * 
	 * @param name Name of a player
	 * @return True if successfully removed
	 */
	public static boolean removeBypass(String name) {
		return bypass.remove(name);
	}
	
	/**
	 * Checks if a player is in the bypass list.
	 * 
	 * @param name Name of a player
	 * @return True if a player is in the bypass list
	 */
	public static boolean getBypass(String name) {
		return bypass.contains(name);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission(strings[ints[0]])) {
			addBypass(player.getName());
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		if (getBypass(player.getName())) {
			removeBypass(player.getName());
		}
	}
	
	/**
	 * int constants lookup array.
	 */
	private static int[] ints;
	static {
		initIntConstants();
		initStringConstants();
	}
	static {
		bypass = new HashSet<>();
		toggle = new HashSet<>();
	}
	/**
	 * string constants lookup array.
	 */
	private static String[] strings;
	/**
	 * initialize int constants.
	 */
	private static void initIntConstants() {
		ints = new int[4];
		ints[0] = (0xf8 ^ 0x80 ^ (5 ^ 0x43)) & (87 + 37 - -3 + 64 ^ 20 + 54 - -5 + 50 ^ -" ".length());
		ints[1] = 1;
		ints[2] = 0x37 ^ 0x3f;
		ints[3] = "  ".length();
	}
	/**
	 * Decrypts a Base64 DES string with a key derived from a digest of the given key.
	 */
	private static String decryptDes(String stringToDecrypt, String key) {
		try {
		SecretKeySpec theKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[2]), "DES");
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(ints[3], theKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
		e.printStackTrace();
		}
		return null;
	}
	private static void initStringConstants() {
		strings = new String[ints[1]];
		strings[ints[0]] = decryptDes("", "");
	}
}
