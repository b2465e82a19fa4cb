/*
 * Offers completion words for a command's first argument, but only to senders holding a
 * permission. The static block runs initIntTable before initStringTable because the string table's
 * size and every slot index are read from intTable. Each string is produced once at class load by
 * xorDecode or decryptDes and is then read by onTabComplete. Both tables are static, shared by all
 * instances, and written only during class initialization.
 */
package me.torvito.bukkit.commands;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MSTabCompleter implements TabCompleter {
    /**
     * Slot intTable[0] holds the permission name, and slots intTable[1], intTable[3] and
     * intTable[2] hold the completion words; the decryptDes slot is null when that method catches
     * an exception.
     */
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[6];
        intTable[0] = (0x74 ^ 0x7e ^ (8 ^ 0x59)) & (0x8d ^ 0xb1 ^ (0xca ^ 0xad) ^ -" ".length());
        // intTable[1] is 1, intTable[2] is 3 and intTable[3] is 2, the lengths of the space
        // literals; onTabComplete compares args.length against intTable[1].
        intTable[1] = " ".length();
        intTable[2] = "   ".length();
        intTable[3] = "  ".length();
        intTable[4] = 28 + 70 - 35 + 86 ^ 8 + 104 - 55 + 88;
        intTable[5] = 50 + 122 - 63 + 21 ^ 110 + 12 - 22 + 38;
    }

    private static boolean isLess(final int value, final int limit) {
        return value < limit;
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // n advances with i, so n % keyChars.length cycles through the key; with a three-character
        // key, successive n values 5, 6 and 7 pick key characters 2, 0 and 1.
        int n = MSTabCompleter.intTable[0];
        final char[] encodedChars = encoded.toCharArray();
        for (int length = encodedChars.length, i = MSTabCompleter.intTable[0]; isLess(i, length); ++i) {
            // Each decoded UTF-8 character is XORed with one key character, so applying the same
            // key again restores the input.
            sb.append((char) (encodedChars[i] ^ keyChars[n % keyChars.length]));
            "".length();
            ++n;
            "".length();
            // always false
            if (((118 + 110 - 208 + 120 ^ 70 + 79 - 116 + 96) & (0x77 ^ 0x60 ^ (0x1e ^ 4) ^ -" ".length()))
                    > "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initStringTable() {
        MSTabCompleter.stringTable = new String[MSTabCompleter.intTable[4]];
        MSTabCompleter.stringTable[MSTabCompleter.intTable[0]] = xorDecode("", "");
        MSTabCompleter.stringTable[MSTabCompleter.intTable[1]] = decryptDes("", "");
        MSTabCompleter.stringTable[MSTabCompleter.intTable[3]] = xorDecode("", "");
        MSTabCompleter.stringTable[MSTabCompleter.intTable[2]] = xorDecode("", "");
    }

    // Base64-decodes the input and decrypts it with a key taken from the digest of the passphrase.
    private static String decryptDes(final String encrypted, final String passphrase) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), MSTabCompleter.intTable[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode intTable[3] is 2, which Cipher defines as DECRYPT_MODE; the key is the digest
            // truncated or zero-padded by Arrays.copyOf to intTable[5] bytes.
            cipher.init(MSTabCompleter.intTable[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure (unknown algorithm, unsuitable key, malformed Base64 or bad padding)
            // prints the trace and leaves null in the table slot.
            return null;
        }
    }

    private static boolean intsEqual(final int first, final int second) {
        return first == second;
    }

    @Override
    public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command, @NotNull final String label, final String[] args) {
        // A sender lacking the permission gets null, which lets Bukkit fall back to its default
        // completions.
        if (!sender.hasPermission(MSTabCompleter.stringTable[MSTabCompleter.intTable[0]])) {
            return null;
        }
        // Only when exactly one argument is being typed are the three words offered, in a
        // fixed-size list ordered slot 1, slot 3, slot 2; any other position returns null.
        if (intsEqual(args.length, MSTabCompleter.intTable[1])) {
            return Arrays.asList(MSTabCompleter.stringTable[MSTabCompleter.intTable[1]], MSTabCompleter.stringTable[MSTabCompleter.intTable[3]], MSTabCompleter.stringTable[MSTabCompleter.intTable[2]]);
        }
        return null;
    }
}
