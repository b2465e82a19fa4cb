/*
 * Highlights player mentions in chat. When a chat message contains an online player's name, the
 * chat listener fires a cancellable mention event, decorates the name in the message, and sends
 * the target a sound, a title and an action bar. It then puts the sender on a cooldown whose
 * length comes from the config. While the sender is on cooldown, the listener instead cancels the
 * chat and tells the sender. All config and message keys live in a static string table that is
 * filled once at class load, addressed through an index table.
 */
package me.torvito.bukkit.event;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.torvito.api.PlayerMentionCooldownEvent;
import me.torvito.api.PlayerMentionEvent;
import me.torvito.bukkit.material.XActionBar;
import com.cryptomorin.xseries.XSound;
import me.torvito.bukkit.mention.MSMain;
import me.torvito.bukkit.utils.UtilManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.metadata.MetadataValue;

/**
 * Shares the cooldown list between the async chat thread and the main-thread tasks that clear it,
 * which is why the list is synchronized.
 */
public class MSMention implements Listener {
    /**
     * Instance fields initialize in textual order before the constructor body, so this is set
     * before the field that reads the cooldown time from the config.
     */
    private final MSMain plugin = MSMain.getPlugin(MSMain.class);

    // Base64-decodes, then XORs with the repeating key
    private static String xorDecode(String enc, String key) {
        // Decodes the Base64 bytes as UTF-8 first, so the XOR works on chars, not raw bytes.
        enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] encChars = enc.toCharArray();

        int keyIndex = 0;
        for (char c : encChars) {
            // The key repeats cyclically: with a 3-char key, the char at position 4 is XORed with
            // key char 4 % 3 = 1.
            sb.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return sb.toString();
    }

    // DES decrypt, key taken from the first 8 digest bytes
    private static String decryptDes(String enc, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // Only the first 8 digest bytes form the DES key, because DES takes an 8-byte key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decrypt with a key built from the full digest
    private static String decryptWithKey(String enc, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // Unlike the DES variant, the whole digest becomes the key material here, untruncated.
            SecretKeySpec key2 = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // True if any of the player's vanish metadata values is true
    private boolean isVanished(Player player) {
        // An empty metadata list leaves the loop unentered, so a player with no such metadata
        // counts as not vanished.
        for (MetadataValue meta : player.getMetadata(strings[indices[37]])) {
            if (meta.asBoolean()) return true;
        }
        return false;
    }


    private static int[] indices;

    private static String[] strings;

    static {
        initIndices();
        initStrings();
    }

    public MSMention() {
        super();
        this.cooldown = Collections.synchronizedList(new ArrayList<>());
    }




    /**
     * A sender may appear several times, once per mention, each copy removed by its own delayed
     * task. contains stays true until every copy is gone.
     */
    List<Player> cooldown;
    @EventHandler
    public void getMention(final AsyncPlayerChatEvent event) {
        final Player sender = event.getPlayer();
        final String message = event.getMessage();
        // The config flag at slot 1 switches the whole feature; when it is false the chat passes
        // untouched.
        if (this.plugin.getConfig().getBoolean(strings[indices[1]])) {
            // Read once before the loop, so cooldown entries added while handling this message do
            // not block later names in the same message.
            final boolean onCooldown = this.cooldown.contains(sender);
            for (final Player target : Bukkit.getOnlinePlayers()) {
                final String playerName = target.getName();
                // Matching ignores case, but the later replace is case-sensitive. "hi STEVE"
                // triggers a mention of Steve, yet the text stays unchanged because "Steve" is not
                // found.
                if (!this.plugin.IgnoreMention.contains(target.getUniqueId()) && message.toLowerCase().contains(playerName.toLowerCase())) {
                    // A sender holding the permission at slot 2 bypasses the cooldown and falls
                    // through to the normal mention path.
                    if (onCooldown && !sender.hasPermission(strings[indices[2]])) {
                        // indices[1] is 1, so this always passes true and the chat message is
                        // dropped.
                        event.setCancelled(indices[1] != 0);
                        final PlayerMentionCooldownEvent cooldownEvent = new PlayerMentionCooldownEvent(event.getPlayer(), event.getPlayer(), target.getPlayer());
                        Bukkit.getServer().getPluginManager().callEvent(cooldownEvent);
                        if (cooldownEvent.isCancelled()) {
                            return;
                        }
                        // The server version string picks which action-bar call is used:
                        // sendActionBar unless it contains either marker, sendActionBarNew
                        // otherwise.
                        if (!Bukkit.getVersion().contains(strings[indices[3]]) && !Bukkit.getVersion().contains(strings[indices[4]])) {
                            new XActionBar(MSMain.getInstance()).sendActionBar(sender, UtilManager.addColors(UtilManager.setPlaceholders(sender, this.plugin.getFileUtils().getMessage(strings[indices[6]]))));
                        }
                        else {
                            new XActionBar(MSMain.getInstance()).sendActionBarNew(sender, UtilManager.addColors(UtilManager.setPlaceholders(sender, this.plugin.getFileUtils().getMessage(strings[indices[5]]))));
                        }
                        XSound.play(sender, this.plugin.getConfig().getString(strings[indices[7]]));

                        // Returns after the first ignored-cooldown match, so the sender gets one
                        // notice per message, not one per named player.
                        return;
                    }

                    // A vanished target ends the handling
                    if (isVanished(target)) {
                        // Returning, rather than skipping to the next player, also stops any
                        // remaining names in the message from being handled.
                        return;
                    }

                    // --- Event: PlayerMentionEvent (mention normal) ---
                    final PlayerMentionEvent mentionEvent = new PlayerMentionEvent(event.getPlayer(), event.getPlayer(), target.getPlayer());
                    Bukkit.getServer().getPluginManager().callEvent(mentionEvent);
                    // A listener cancelling the mention ends handling for this and all later names
                    // in the message.
                    if (mentionEvent.isCancelled()) {
                        return;
                    }
                    // Placeholders are resolved against the target, both here on the prefix and
                    // suffix and again on the combined text.
                    final String prefixPlaceholder = UtilManager.setPlaceholders(target, this.plugin.getConfig().getString(strings[indices[8]]));
                    final String suffixPlaceholder = UtilManager.setPlaceholders(target, this.plugin.getConfig().getString(strings[indices[9]]));
                    final String playerText = prefixPlaceholder + target.getName() + suffixPlaceholder;
                    final String spacedText = UtilManager.addColors(UtilManager.setPlaceholders(target, playerText));
                    // Replaces within the current event message, not the original, so names
                    // decorated in earlier iterations are kept.
                    final String newM = event.getMessage().replace(target.getName(), spacedText);
                    XSound.play(target, this.plugin.getConfig().getString(strings[indices[10]]));
                    String titleMessage = UtilManager.setPlaceholders(target, this.plugin.getFileUtils().getMessage(strings[indices[11]]));
                    // The sender's name is inserted before colours and placeholders are applied,
                    // so both are also applied to the name.
                    titleMessage = titleMessage.replace(strings[indices[12]], sender.getName()).replace(strings[indices[13]], strings[indices[14]]).replace(strings[indices[15]], strings[indices[16]]);
                    String subtitleMessage = UtilManager.setPlaceholders(target, this.plugin.getFileUtils().getMessage(strings[indices[17]]));
                    subtitleMessage = subtitleMessage.replace(strings[indices[18]], sender.getName()).replace(strings[indices[19]], strings[indices[20]]).replace(strings[indices[21]], strings[indices[22]]);

                    // Title and subtitle both pass through placeholders and colours once more
                    // after the token replacements.
                    target.sendTitle(UtilManager.addColors(UtilManager.setPlaceholders(target, titleMessage)), UtilManager.addColors(UtilManager.setPlaceholders(target, subtitleMessage)));
                    // In the action bar, colours are applied before the sender's name is inserted,
                    // the reverse of the title order, so the name is not colour-translated.
                    if (!Bukkit.getVersion().contains(strings[indices[23]]) && !Bukkit.getVersion().contains(strings[indices[24]])) {

                        (new XActionBar(MSMain.getInstance())).sendActionBar(target, UtilManager.addColors(UtilManager.setPlaceholders(target, this.plugin.getFileUtils().getMessage(strings[indices[31]]))).replace(strings[indices[32]], sender.getName()).replace(strings[indices[33]], strings[indices[34]]).replace(strings[indices[35]], strings[indices[36]]));
                    }
                    else {
                        (new XActionBar(MSMain.getInstance())).sendActionBarNew(target, UtilManager.addColors(UtilManager.setPlaceholders(target, this.plugin.getFileUtils().getMessage(strings[indices[25]]))).replace(strings[indices[26]], sender.getName()).replace(strings[indices[27]], strings[indices[28]]).replace(strings[indices[29]], strings[indices[30]]));
                    }
                    // Setting the message inside the loop lets each further matched name build on
                    // the text already changed.
                    event.setMessage(newM);
                    this.cooldown.add(sender);
                    // The delay is in server ticks, so with time = 100 the sender leaves the
                    // cooldown after about 5 seconds at 20 ticks per second.
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, () -> this.cooldown.remove(sender), time);
                }
            }
        }
    }

    /**
     * Fills slots 0 through 37 of a 38-element table; a decode failure leaves null in that slot.
     */
    private static void initStrings() {
        (strings = new String[indices[38]])[indices[0]] = decryptDes("", "");
        MSMention.strings[indices[1]] = decryptDes("", "");
        MSMention.strings[indices[2]] = decryptDes("", "");
        MSMention.strings[indices[3]] = decryptWithKey("", "");
        MSMention.strings[indices[4]] = decryptDes("", "");
        MSMention.strings[indices[5]] = xorDecode("", "");
        MSMention.strings[indices[6]] = xorDecode("", "");
        MSMention.strings[indices[7]] = xorDecode("", "");
        MSMention.strings[indices[8]] = decryptDes("", "");
        MSMention.strings[indices[9]] = decryptDes("", "");
        MSMention.strings[indices[10]] = xorDecode("", "");
        MSMention.strings[indices[11]] = decryptDes("", "");
        MSMention.strings[indices[12]] = decryptWithKey("", "");
        MSMention.strings[indices[13]] = decryptDes("", "");
        MSMention.strings[indices[14]] = xorDecode("", "");
        MSMention.strings[indices[15]] = decryptDes("", "");
        MSMention.strings[indices[16]] = decryptDes("", "");
        MSMention.strings[indices[17]] = decryptWithKey("", "");
        MSMention.strings[indices[18]] = xorDecode("", "");
        MSMention.strings[indices[19]] = decryptWithKey("", "");
        MSMention.strings[indices[20]] = decryptDes("", "");
        MSMention.strings[indices[21]] = decryptDes("", "");
        MSMention.strings[indices[22]] = xorDecode("", "");
        MSMention.strings[indices[23]] = xorDecode("", "");
        MSMention.strings[indices[24]] = decryptDes("", "");
        MSMention.strings[indices[25]] = xorDecode("", "");
        MSMention.strings[indices[26]] = xorDecode("", "");
        MSMention.strings[indices[27]] = xorDecode("", "");
        MSMention.strings[indices[28]] = decryptDes("", "");
        MSMention.strings[indices[29]] = decryptDes("", "");
        MSMention.strings[indices[30]] = decryptDes("", "");
        MSMention.strings[indices[31]] = decryptWithKey("", "");
        MSMention.strings[indices[32]] = decryptWithKey("", "");
        MSMention.strings[indices[33]] = xorDecode("", "");
        MSMention.strings[indices[34]] = decryptDes("", "");
        MSMention.strings[indices[35]] = decryptDes("", "");
        MSMention.strings[indices[36]] = xorDecode("", "");
        MSMention.strings[indices[37]] = decryptWithKey("", "");
    }

    /**
     * Builds an identity table where indices[i] equals i for i from 0 to 38. Slot 38 gives the
     * string table its length.
     */
    private static void initIndices() {
        (indices = new int[39])[0] = 0;
        MSMention.indices[1] = 1;
        MSMention.indices[2] = 2;
        MSMention.indices[3] = 3;
        MSMention.indices[4] = 4;
        MSMention.indices[5] = 5;
        MSMention.indices[6] = 6;
        MSMention.indices[7] = 7;
        MSMention.indices[8] = 8;
        MSMention.indices[9] = 9;
        MSMention.indices[10] = 10;
        MSMention.indices[11] = 11;
        MSMention.indices[12] = 12;
        MSMention.indices[13] = 13;
        MSMention.indices[14] = 14;
        MSMention.indices[15] = 15;
        MSMention.indices[16] = 16;
        MSMention.indices[17] = 17;
        MSMention.indices[18] = 18;
        MSMention.indices[19] = 19;
        MSMention.indices[20] = 20;
        MSMention.indices[21] = 21;
        MSMention.indices[22] = 22;
        MSMention.indices[23] = 23;
        MSMention.indices[24] = 24;
        MSMention.indices[25] = 25;
        MSMention.indices[26] = 26;
        MSMention.indices[27] = 27;
        MSMention.indices[28] = 28;
        MSMention.indices[29] = 29;
        MSMention.indices[30] = 30;
        MSMention.indices[31] = 31;
        MSMention.indices[32] = 32;
        MSMention.indices[33] = 33;
        MSMention.indices[34] = 34;
        MSMention.indices[35] = 35;
        MSMention.indices[36] = 36;
        MSMention.indices[37] = 37;
        MSMention.indices[38] = 38;
    }

    /**
     * Read once per listener instance at construction, so later changes to the config key do not
     * alter the cooldown length.
     */
    int time = plugin.getConfig().getInt(strings[indices[0]]);
}
