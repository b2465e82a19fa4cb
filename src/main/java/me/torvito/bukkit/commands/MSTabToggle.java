/*
 * Offers a single completion word for a command's first argument to senders holding a permission.
 * The static block fills intTable before initStringTable because the string table's size and slot
 * indices come from it. decryptDes supplies the permission name in slot intTable[0], and xorDecode
 * supplies the completion word in slot intTable[1]. Both static tables are written only at class
 * load and afterwards only read by onTabComplete.
 */
package me.torvito.bukkit.commands;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MSTabToggle implements TabCompleter {
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static boolean isLess(final int value, final int limit) {
        return value < limit;
    }

    private static void initStringTable() {
        // The array has intTable[2] slots, which is 2, matching the two entries written below.
        MSTabToggle.stringTable = new String[MSTabToggle.intTable[2]];
        MSTabToggle.stringTable[MSTabToggle.intTable[0]] = decryptDes("", "");
        MSTabToggle.stringTable[MSTabToggle.intTable[1]] = xorDecode("", "");
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int n = MSTabToggle.intTable[0];
        final char[] encodedChars = encoded.toCharArray();
        for (int length = encodedChars.length, i = MSTabToggle.intTable[0]; isLess(i, length); ++i) {
            // Each decoded character is XORed with key character n % keyChars.length, so the key
            // repeats across inputs longer than itself.
            sb.append((char) (encodedChars[i] ^ keyChars[n % keyChars.length]));
            "".length();
            ++n;
            "".length();
            // always false
            if ((4 ^ 0x72 ^ (0x73 ^ 1))
                    == ((0x9c ^ 0xb6 ^ (1 ^ 0x19)) & (79 + 86 - 38 + 22 ^ 151 + 137 - 214 + 93 ^ -" ".length()))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    @Override
    public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command, @NotNull final String label, final String[] args) {
        // Without the permission, null is returned so Bukkit falls back to its default
        // completions.
        if (!sender.hasPermission(MSTabToggle.stringTable[MSTabToggle.intTable[0]])) {
            return null;
        }
        // An args.length of 1 means the first argument is being typed; the stored word is then
        // returned in an immutable one-element list, and every other position gets null.
        if (intsEqual(args.length, MSTabToggle.intTable[1])) {
            return Collections.singletonList(MSTabToggle.stringTable[MSTabToggle.intTable[1]]);
        }
        return null;
    }

    private static boolean intsEqual(final int first, final int second) {
        return first == second;
    }

    private static void initIntTable() {
        MSTabToggle.intTable = new int[3];
        MSTabToggle.intTable[0] = (0x7c ^ 0x6e ^ (0x73 ^ 2)) & (0xe2 ^ 0xac ^ (0x33 ^ 0x1e) ^ -" ".length());
        // intTable[1] is 1 and intTable[2] is 2, the lengths of the space literals; intTable[2]
        // serves both as the table size and as the cipher mode.
        MSTabToggle.intTable[1] = " ".length();
        MSTabToggle.intTable[2] = "  ".length();
    }

    // Base64-decodes the input and decrypts it with a key taken from the digest of the passphrase.
    private static String decryptDes(final String encrypted, final String passphrase) {
        try {
            // Unlike MSTabCompleter's version, the full digest is used as the key bytes with no
            // truncation, so the digest length must suit the cipher named.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(MSTabToggle.intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any exception is printed and null returned, which leaves the permission slot null.
            return null;
        }
    }
}
