/*
 * Colour, placeholder and maintenance helpers for the plugin. addColors calls getHex, which on
 * matching server versions turns chatColorPattern hits into ChatColor.of colours. getHex1 then
 * expands HEX_PATTERN hits into section-sign sequences, and finally alternate colour codes are
 * translated. setPlaceholders hands text to PlaceholderAPI only when a named plugin is enabled.
 * The static block fills ints, then strings, and only then are the two patterns compiled from
 * strings.
 */
package me.torvito.bukkit.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.PlaceholderAPI;
import me.torvito.bukkit.mention.MSMain;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class UtilManager {

    private static String[] strings;
    /**
     * ints[0] cast to char is the alternate colour-code character and ints[3] the spare buffer
     * capacity, while the rest are small indices.
     */
    private static int[] ints;

    static {
        // Static initialisers run in textual order, so this block fills both arrays before the
        // pattern fields below read them.
        UtilManager.initInts();
        UtilManager.initStrings();

    }

    /**
     * Looked up once when the class initialises.
     */
    private static final MSMain plugin = MSMain.getPlugin(MSMain.class);
    public static final Pattern HEX_PATTERN = Pattern.compile(UtilManager.strings[UtilManager.ints[12]]);
    private static final Pattern chatColorPattern = Pattern.compile(UtilManager.strings[ints[13]]);

    /**
     * Rereads config.yml, writes the default only if the file is absent, then calls the plugin's
     * initiate.
     */
    public static void LoadConfigCommand() {
        plugin.reloadConfig();
        plugin.saveDefaultConfig();
        plugin.initiate();
    }

    public static List<String> setPlaceholders(final Player player, final List<String> lore) {
        // The list overload checks the plugin named by strings[1], and the single-string overload
        // checks strings[0].
        if (isPluginEnabled(strings[ints[2]])) {
            return PlaceholderAPI.setPlaceholders(player, lore);
        }
        return lore;
    }

    public static String setPlaceholders(final Player player, final String s) {
        if (isPluginEnabled(strings[ints[1]])) {
            return PlaceholderAPI.setPlaceholders(player, s);
        }
        return s;
    }

    public static boolean isPluginEnabled(final String name) {
        // Yields ints[2] & 1 = 1, which is true, only when the plugin exists and is enabled;
        // otherwise ints[1] & 1 = 0, which is false.
        return isNotNull(Bukkit.getPluginManager().getPlugin(name)) && Bukkit.getPluginManager().getPlugin(name).isEnabled() ? (ints[2] & 1) != 0 : (ints[1] & 1) != 0;
    }

    public static String addColors(final String message) {
        // A null or empty message is returned as is; otherwise it passes through getHex before the
        // alternate codes are translated.
        return (isNotNull(message) && !message.isEmpty()) ? org.bukkit.ChatColor.translateAlternateColorCodes((char)ints[0], getHex(message)) : message;
    }

    public static String getHex(String message) {
        if (Bukkit.getVersion().contains(strings[ints[6]])) {
            // The matcher is rebuilt after each replacement because message has changed, and the
            // loop ends once nothing matches.
            for (Matcher matcher = chatColorPattern.matcher(message); matcher.find(); matcher = chatColorPattern.matcher(message)) {
                final String color = message.substring(matcher.start(), matcher.end());
                // StringUtils.replace swaps every copy of the matched text at once, after
                // strings[5]→strings[6] and strings[7]→strings[8] rewrites turn it into a form
                // ChatColor.of accepts.
                message = StringUtils.replace(message, color, String.valueOf(new StringBuilder().append(strings[ints[7]]).append(ChatColor.of(color.replace(strings[ints[8]], strings[ints[9]]).replace(strings[ints[10]], strings[ints[11]])))));
            }
        }
        return org.bukkit.ChatColor.translateAlternateColorCodes((char)ints[0], getHex1(message));
    }

    public static String getHex1(final String value) {
        final Matcher m = HEX_PATTERN.matcher(value);
        // Adds 32 chars of room because each match grows into a longer sequence.
        final StringBuffer buf = new StringBuffer(value.length() + ints[3]);
        while (m.find()) {
            final String group = m.group(ints[2]);
            // Group 1 must hold at least six characters; with "a1b2c3" the output is strings[4]
            // followed by a§1§b§2§c§3.
            m.appendReplacement(buf, String.valueOf(new StringBuilder().append(strings[ints[4]]).append(group.charAt(ints[1])).append(ChatColor.COLOR_CHAR).append(group.charAt(ints[2])).append(ChatColor.COLOR_CHAR).append(group.charAt(ints[4])).append(ChatColor.COLOR_CHAR).append(group.charAt(ints[6])).append(ChatColor.COLOR_CHAR).append(group.charAt(ints[7])).append(ChatColor.COLOR_CHAR).append(group.charAt(ints[8]))));
        }
        return m.appendTail(buf).toString();
    }

    public static List<String> addColors(final List<String> stringList) {
        if (isNotNull(stringList) && !stringList.isEmpty()) {
            // Changes the caller's list in place from index 0 and returns that same list.
            for (int i = ints[1]; i < stringList.size(); ++i) {
                stringList.set(i, addColors(stringList.get(i)));
                stringList.set(i, getHex(stringList.get(i)));
            }
        }
        return stringList;
    }

    public static void AutoUpdate(){
        // Starts at once and repeats every 6000 × 60 = 360000 ticks, five hours at 20 ticks a
        // second, off the main thread.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(MSMain.getInstance(), () -> MSMain.getInstance().updateChecker(), 0L, 6000 * 60L);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Decrypts Base64 text with a key taken directly from the digest of the password.
    private static String decryptWithDigestKey(String s, final String s2) {
        try {
            // Unlike decryptDes, the whole digest becomes the key; mode ints[4] = 2 is
            // Cipher.DECRYPT_MODE.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = ints[1];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n++ % charArray.length]));
        }
        return String.valueOf(sb);
    }

    // Decrypts Base64 DES text with a key derived from the digest of the password.
    private static String decryptDes(String s, final String s2) {
        try {
            // Cuts the digest to ints[11] = 8 bytes for a DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            // A failed decryption leaves null in the table slot.
            return null;
        }
    }

    /**
     * ints[14] = 11 sizes the strings array, and ints[12] and ints[13] choose the two pattern
     * entries.
     */
    private static void initInts() {
        (UtilManager.ints = new int[15])[0] = 38;
        UtilManager.ints[1] = 0;
        UtilManager.ints[2] = 1;
        UtilManager.ints[3] = 32;
        UtilManager.ints[4] = 2;
        UtilManager.ints[5] = 167;
        UtilManager.ints[6] = 3;
        UtilManager.ints[7] = 4;
        UtilManager.ints[8] = 5;
        UtilManager.ints[9] = 6;
        UtilManager.ints[10] = 7;
        UtilManager.ints[11] = 8;
        UtilManager.ints[12] = 9;
        UtilManager.ints[13] = 10;
        UtilManager.ints[14] = 11;
    }

    private static void initStrings() {
        (UtilManager.strings = new String[UtilManager.ints[14]])[UtilManager.ints[1]] = decryptWithDigestKey("", "");
        UtilManager.strings[UtilManager.ints[2]] = decodeXor("", "");
        UtilManager.strings[UtilManager.ints[4]] = decryptDes("", "");
        UtilManager.strings[UtilManager.ints[6]] = decryptDes("", "");
        UtilManager.strings[UtilManager.ints[7]] = decryptWithDigestKey("", "");
        UtilManager.strings[UtilManager.ints[8]] = decryptDes("", "");
        UtilManager.strings[UtilManager.ints[9]] = decryptWithDigestKey("", "");
        UtilManager.strings[UtilManager.ints[10]] = decryptWithDigestKey("", "");
        UtilManager.strings[UtilManager.ints[11]] = decryptWithDigestKey("", "");
        UtilManager.strings[UtilManager.ints[12]] = decodeXor("", "");
        UtilManager.strings[UtilManager.ints[13]] = decryptDes("", "");
    }

}
