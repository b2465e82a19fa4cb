/*
 * Handles a player command that toggles whether that player is in the plugin's ignore-mention set,
 * and offers a single keyword as its tab completion. Each toggle updates the in-memory set and the
 * MSBoolean status, queues an async database statement keyed by the player's UUID, plays a
 * configured sound and shows an action-bar message. Every literal (config path, message key,
 * permission, statement text, keyword) is read as stringTable[intTable[i]]. Both tables are filled
 * once, in order, by the static initializer before any command runs.
 */
package me.torvito.bukkit.commands;

import com.google.common.collect.ImmutableList;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.torvito.bukkit.data.MSConnect;
import me.torvito.bukkit.material.XActionBar;
import com.cryptomorin.xseries.XSound;
import me.torvito.bukkit.mention.MSMain;
import me.torvito.bukkit.placeholders.MSBoolean;
import me.torvito.bukkit.utils.UtilManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class MSCommandToggle implements CommandExecutor, TabExecutor {

    /**
     * Resolved when the executor is constructed, so it uses whatever MSMain instance is loaded at
     * that moment.
     */
    private final MSMain plugin = MSMain.getPlugin(MSMain.class);
    /**
     * Holds 22 decoded strings indexed 0 to 21; an entry stays null if its decoder failed.
     */
    private static String[] stringTable;
    /**
     * Entry i holds the value i; it is used both as the index into stringTable and as small
     * numeric constants.
     */
    private static int[] intTable;

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String commandLabel, final String[] args) {
        // With no arguments the player gets sound 0 and message 1; console senders are
        // acknowledged silently, and true suppresses Bukkit's usage text.
        if (isZero(args.length)) {
            if (sender instanceof Player) {
                XSound.play(((Player)sender), plugin.getConfig().getString(stringTable[intTable[0]]));
                sender.sendMessage(UtilManager.addColors(UtilManager.setPlaceholders(((Player)sender), plugin.getFileUtils().getMessage(stringTable[intTable[1]]))));
            }
            return true;
        } else if (greaterThan(args.length, intTable[1])) {
            if (sender instanceof Player) {
                XSound.play(((Player)sender), plugin.getConfig().getString(stringTable[intTable[2]]));
                sender.sendMessage(UtilManager.addColors(UtilManager.setPlaceholders(((Player)sender), plugin.getFileUtils().getMessage(stringTable[intTable[3]]))));
            }
            return true;
        }
        // Only players reach the permission check and the toggle, because the toggle needs a UUID
        // and a name.
        if (!(sender instanceof Player)) {
            return true;
        }
        final Player player = ((Player)sender);
        if (!sender.hasPermission(stringTable[intTable[4]])) {
            XSound.play(player, plugin.getConfig().getString(stringTable[intTable[5]]));
            sender.sendMessage(UtilManager.addColors(UtilManager.setPlaceholders(player, plugin.getFileUtils().getMessage(stringTable[intTable[6]]))));
            return true;
        }

        // A single argument that matches the keyword, ignoring case, toggles the state; any other
        // word falls through to return false.
        if (args[intTable[0]].equalsIgnoreCase(stringTable[intTable[7]])) {
            // The set is read through the IgnoreMention field here but changed through
            // getIgnoreMention() in both branches.
            if (plugin.IgnoreMention.contains(player.getUniqueId())) {
                plugin.getIgnoreMention().remove(player.getUniqueId());
                MSBoolean.addStatus(player.getName());
                MSConnect.getInstance().runAsync(stringTable[intTable[8]], statement -> {
                    // JDBC parameters are 1-based, so index intTable[1] (1) binds the UUID string
                    // to the first placeholder.
                    statement.setString(intTable[1], player.getUniqueId().toString());
                }, exception -> {
                });
                XSound.play(player, plugin.getConfig().getString(stringTable[intTable[9]]));
                // If the server version string contains neither marker, the older sendActionBar
                // path is used; otherwise sendActionBarNew is used, and each path has its own
                // message key.
                if (!Bukkit.getVersion().contains(stringTable[intTable[10]])
                        && !Bukkit.getVersion().contains(stringTable[intTable[11]])) {
                    new XActionBar(plugin).sendActionBar(player, UtilManager.addColors(UtilManager.setPlaceholders(player, plugin.getFileUtils().getMessage(stringTable[intTable[13]]))));
                } else {
                    new XActionBar(plugin).sendActionBarNew(player, UtilManager.addColors(UtilManager.setPlaceholders(player, plugin.getFileUtils().getMessage(stringTable[intTable[12]]))));
                }
            } else {
                plugin.getIgnoreMention().add(player.getUniqueId());

                // The status is removed only when it is set, which keeps MSBoolean consistent with
                // the player now ignoring mentions.
                if (MSBoolean.getStatus(player.getName())) {
                    MSBoolean.removeStatus(player.getName());
                }

                MSConnect.getInstance().runAsync(stringTable[intTable[14]], statement -> {
                    statement.setString(intTable[1], player.getUniqueId().toString());
                }, exception -> {
                });
                XSound.play(player, plugin.getConfig().getString(stringTable[intTable[15]]));
                if (!Bukkit.getVersion().contains(stringTable[intTable[16]])
                        && !Bukkit.getVersion().contains(stringTable[intTable[17]])) {
                    new XActionBar(plugin).sendActionBar(player, UtilManager.addColors(UtilManager.setPlaceholders(player, plugin.getFileUtils().getMessage(stringTable[intTable[19]]))));
                } else {
                    new XActionBar(plugin).sendActionBarNew(player, UtilManager.addColors(UtilManager.setPlaceholders(player, plugin.getFileUtils().getMessage(stringTable[intTable[18]]))));
                }
            }
            return true;
        }
        // Returning false makes Bukkit show the command's usage message from the plugin
        // description.
        return false;
    }

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias, final String[] args) {
        final List<String> arguments = new ArrayList<>();
        final List<String> completions = new ArrayList<>();

        // Senders without the permission get an empty mutable list, so nothing is suggested to
        // them.
        if (sender.hasPermission(stringTable[intTable[20]])) {
            // Suggestions are offered only for the first argument; for later positions an
            // immutable empty list is returned.
            if (!equalInts(args.length, intTable[1])) {
                return ImmutableList.of();
            }

            String partialPlayerName = args[intTable[0]];
            arguments.add(stringTable[intTable[21]]);
            // copyPartialMatches keeps the keyword only if it starts with the typed text, ignoring
            // case, so an empty first argument matches it.
            StringUtil.copyPartialMatches(partialPlayerName, arguments, completions);
            Collections.sort(completions);
        }
        return completions;
    }

    private static void initIntTable() {
        intTable = new int[23];
        // (0x2F ^ 0x2C) is 3 and (0xC0 ^ 0xC3) is 3, so 3 & ~3 gives 0, which matches the i-to-i
        // pattern of the later entries.
        intTable[0] = ((0x2F ^ 0x2C) & ~(0xC0 ^ 0xC3));
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
    }

    // The command's strings are kept encoded and decoded once when the class loads.
    private static void initStringTable() {
        // intTable[22] is 22, which sizes the array for indexes 0 to 21.
        stringTable = new String[intTable[22]];
        // Each entry is passed to one of three decoders, and any decoder that throws leaves a null
        // entry.
        stringTable[intTable[0]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[1]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[2]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[3]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[4]] = MSCommandToggle.decodeKey("", "");
        stringTable[intTable[5]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[6]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[7]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[8]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[9]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[10]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[11]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[12]] = MSCommandToggle.decodeKey("", "");
        stringTable[intTable[13]] = MSCommandToggle.decodeKey("", "");
        stringTable[intTable[14]] = MSCommandToggle.decodeKey("", "");
        stringTable[intTable[15]] = MSCommandToggle.decodeKey("", "");
        stringTable[intTable[16]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[17]] = MSCommandToggle.decodeKey("", "");
        stringTable[intTable[18]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[19]] = MSCommandToggle.decryptWithKey("", "");
        stringTable[intTable[20]] = MSCommandToggle.decryptDes("", "");
        stringTable[intTable[21]] = MSCommandToggle.decodeKey("", "");
    }

    static {
        // initIntTable must run first: initStringTable and every decoder index into intTable, and
        // they would hit a null array otherwise.
        MSCommandToggle.initIntTable();
        MSCommandToggle.initStringTable();
    }

    private static String decryptWithKey(String string, String string2) {
        try {
            // The key text's UTF-8 bytes are hashed, and the whole digest becomes the secret key
            // for the named algorithm.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intTable[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKeySpec);
            // The input is Base64-decoded before decryption, and the plaintext bytes are read back
            // as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Every failure, including a bad algorithm name, key, padding or Base64, is printed
            // and turned into a null return.
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key.
    private static String decodeKey(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        // n indexes the key cyclically, and n3 walks the decoded text; both start at 0 and advance
        // together.
        int n = intTable[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = intTable[0];
        while (MSCommandToggle.lessThan(n3, n2)) {
            char c = cArray2[n3];
            // Example: with key "ab", text characters 0, 1 and 2 are XORed with 'a', 'b' and 'a',
            // because n % 2 gives 0, 1, 0.
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            ++n;
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static String decryptDes(String string, String string2) {
        try {
            // DES takes an 8-byte key, so the digest is cut to its first intTable[8] (8) bytes
            // with Arrays.copyOf.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            // With no mode or padding named, the provider's default DES transformation is used.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * onCommand uses this with a bound of 1 to reject extra arguments.
     */
    private static boolean greaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean equalInts(int n, int n2) {
        return n == n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
}
