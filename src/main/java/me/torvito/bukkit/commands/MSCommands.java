/*
 * Handles the plugin's main command and its tab completion on a Bukkit server. onCommand checks
 * one permission before anything else, then branches on the argument count and the first argument,
 * case-insensitively. Depending on the branch it sends coloured chat lines, clickable components,
 * sounds or titles, or calls UtilManager, MSGUI or the plugin instance. All literal text,
 * permission names and config keys come from the static strings table, filled once at class load
 * by three decoding helpers. The ints table supplies every index into strings and several numeric
 * constants, so it must be filled before strings.
 */
package me.torvito.bukkit.commands;

import com.google.common.collect.ImmutableList;
import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.torvito.bukkit.gui.MSGUI;
import com.cryptomorin.xseries.XSound;
import me.torvito.bukkit.mention.MSMain;
import me.torvito.bukkit.utils.UtilManager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * Holds no mutable per-instance state besides the plugin reference, so one instance can serve both
 * execution and completion for every call.
 */
public class MSCommands implements TabCompleter, CommandExecutor {
	/**
	 * Resolved through JavaPlugin.getPlugin when the object is constructed, so construction needs
	 * MSMain to be loaded as a plugin already.
	 */
	private final MSMain plugin = MSMain.getPlugin(MSMain.class);

	/**
	 * Every handled form returns ints[1] != 0, which is true. Only the final fall-through returns
	 * ints[0] != 0, which is false, and on false Bukkit shows the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The permission test runs before any argument parsing, so a sender without it gets the
		// denial output whatever subcommand was typed.
		if (!sender.hasPermission(strings[ints[0]])) {
			XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[1]]));

			// The denial text is a list in config; each entry is processed separately below.
			List<String> messages = plugin.getConfig().getStringList(strings[ints[2]]);

			for (String messageList : messages) {
				// Colours each line using the char with code 38 (ints[3] cast to char) as the
				// alternate colour marker, then applies two replaceAll calls, whose first argument
				// is read as a regular expression. Because the title call sits inside the loop,
				// one title is sent per message line, and an empty list sends neither message nor
				// title.
				sender.sendMessage(ChatColor.translateAlternateColorCodes((char) ints[3], messageList)
						.replaceAll(strings[ints[4]], strings[ints[5]])
						.replaceAll(strings[ints[6]], strings[ints[7]]));

		        ((Player) sender).getPlayer().sendTitle(ChatColor.translateAlternateColorCodes((char) ints[3],
						plugin.getConfig().getString(strings[ints[8]])
								.replace(strings[ints[9]], sender.getName()).replaceAll(strings[ints[10]], strings[ints[11]])), ChatColor
								.translateAlternateColorCodes((char) ints[3],
										plugin.getConfig().getString(strings[ints[12]]).replaceAll(strings[ints[13]], plugin.getVersion())
												.replaceAll(strings[ints[14]], strings[ints[15]]))
								.replaceAll(strings[ints[16]], strings[ints[17]]));

			}
			// Returning true here stops Bukkit from adding its usage message to the denial output.
			return ints[1] != 0;
		}
		// With no arguments, players get a three-line banner whose middle line is a clickable
		// component; other senders get the same three parts as plain lines.
		if (args.length == 0) {
			if (sender instanceof Player) {

				XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[18]]));

				sender.sendMessage(UtilManager.addColors(strings[ints[19]]));
				// Uses replace rather than replaceAll, so the placeholder strings[21] is matched
				// literally and swapped for the plugin version.
				TextComponent msg = new TextComponent(UtilManager.addColors(plugin.getFileUtils()
						.getMessage(strings[ints[20]]).replace(strings[ints[21]], plugin.getVersion())));
				// Clicking the line makes the player's client run the command in strings[22].
				msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, strings[ints[22]]));
				// Hover text comes from the plugin's message file rather than from the strings
				// table.
				msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder(
								UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[23]])))
										.create()));
				((OfflinePlayer) sender).getPlayer().spigot().sendMessage(msg);
				sender.sendMessage(UtilManager.addColors(strings[ints[24]]));

			} else {
				sender.sendMessage(UtilManager.addColors(strings[ints[25]]));
				sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[26]])
						.replace(strings[ints[27]], plugin.getVersion())));
				sender.sendMessage(UtilManager.addColors(strings[ints[28]]));

			}

			return ints[1] != 0;
		}
		else if (args.length == ints[1] && args[ints[0]].equalsIgnoreCase(strings[ints[29]])) {
			// Reached only with exactly one argument (ints[1] is 1) equal, ignoring case, to
			// strings[29]. Players get a header, five clickable entries and a footer.
			if (sender instanceof Player) {
				XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[30]]));

				sender.sendMessage(UtilManager.addColors(strings[ints[31]]));

				sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[32]])));
				sender.sendMessage(UtilManager.addColors(strings[ints[33]]));

				// Prefix, message and suffix are joined before colouring, so colour codes in the
				// prefix carry into the message text.
				TextComponent tc = new TextComponent(UtilManager.addColors(
						strings[ints[34]] + plugin.getFileUtils().getMessage(strings[ints[35]]) + strings[ints[36]]));
				// tc, tc3 and tc4 run their command on click, while tc2 and tc5 use
				// SUGGEST_COMMAND, which only puts the text in the player's chat box.
				tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, strings[ints[37]]));
				tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
						UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[38]]))).create()));
				((Player) sender).getPlayer().spigot().sendMessage(tc);

				// strings[ints[3]] is strings[38], an ordinary table entry. ints[3] therefore
				// serves both as the colour character code and as this index.
				TextComponent tc2 = new TextComponent(UtilManager.addColors(
						strings[ints[3]] + plugin.getFileUtils().getMessage(strings[ints[39]]) + strings[ints[40]]));
				tc2.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, strings[ints[41]]));
				tc2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
						UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[42]]))).create()));
				((Player) sender).getPlayer().spigot().sendMessage(tc2);

				TextComponent tc3 = new TextComponent(UtilManager.addColors(
						strings[ints[43]] + plugin.getFileUtils().getMessage(strings[ints[44]]) + strings[ints[45]]));
				tc3.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, strings[ints[46]]));
				tc3.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
						UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[47]]))).create()));
				((Player) sender).getPlayer().spigot().sendMessage(tc3);

				TextComponent tc4 = new TextComponent(UtilManager.addColors(
						strings[ints[48]] + plugin.getFileUtils().getMessage(strings[ints[49]]) + strings[ints[50]]));
				tc4.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, strings[ints[51]]));
				tc4.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
						UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[52]]))).create()));
				((Player) sender).getPlayer().spigot().sendMessage(tc4);

				TextComponent tc5 = new TextComponent(UtilManager.addColors(
						strings[ints[53]] + plugin.getFileUtils().getMessage(strings[ints[54]]) + strings[ints[55]]));
				tc5.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, strings[ints[56]]));
				tc5.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
						UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[57]]))).create()));
				((Player) sender).getPlayer().spigot().sendMessage(tc5);

				sender.sendMessage(UtilManager.addColors(strings[ints[58]]));

			} else {
				// Non-player senders get plain text for only three of the five entries, bracketed
				// by their own header and footer lines.
				sender.sendMessage(UtilManager.addColors(strings[ints[59]]));
				sender.sendMessage(UtilManager.addColors(
						strings[ints[60]] + plugin.getFileUtils().getMessage(strings[ints[61]]) + strings[ints[62]]));
				sender.sendMessage(UtilManager
						.addColors(strings[ints[63]] + plugin.getFileUtils().getMessage(strings[ints[64]]) + strings[ints[65]]));
				sender.sendMessage(UtilManager
						.addColors(strings[ints[66]] + plugin.getFileUtils().getMessage(strings[ints[67]]) + strings[ints[68]]));
				sender.sendMessage(UtilManager.addColors(strings[ints[69]]));

			}

			return ints[1] != 0;
		} else if (args.length == ints[1] && args[ints[0]].equalsIgnoreCase(strings[ints[70]])) {
			// Only players can use this branch; other senders get true and no output.
			if (!(sender instanceof Player)) {
				return ints[1] != 0;
			}
			// Unlike the other branches, the sound name here is read through
			// getFileUtils().getMessage, not from config.
			XSound.play((Player) sender, plugin.getFileUtils().getMessage(strings[ints[71]]));
			// A new MSGUI is built on every call, and the value returned by getInventory is not
			// used here.
			MSGUI gui = new MSGUI();
			gui.getInventory((Player) sender);

			return ints[1] != 0;
		} else if (args.length == ints[1] && args[ints[0]].equalsIgnoreCase(strings[ints[72]])) {
			// The sound plays only for players, but LoadConfigCommand and the reply below run for
			// any sender.
			if (sender instanceof Player) {
				XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[73]]));

			}

			UtilManager.LoadConfigCommand();

			sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[74]])));

			return ints[1] != 0;
		} else if (args.length == ints[1]) {

			// Any other single argument falls back to the same banner as no arguments, so an
			// unknown word never triggers the usage message.
			if (sender instanceof Player) {
				XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[75]]));

				sender.sendMessage(UtilManager.addColors(strings[ints[76]]));
				TextComponent msg = new TextComponent(UtilManager.addColors(plugin.getFileUtils()
						.getMessage(strings[ints[77]]).replace(strings[ints[78]], plugin.getVersion())));
				msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, strings[ints[79]]));
				msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder(
								UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[80]])))
										.create()));
				((OfflinePlayer) sender).getPlayer().spigot().sendMessage(msg);
				sender.sendMessage(UtilManager.addColors(strings[ints[81]]));

			} else {
				sender.sendMessage(UtilManager.addColors(strings[ints[82]]));
				sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[83]])
						.replace(strings[ints[84]], plugin.getVersion())));
				sender.sendMessage(UtilManager.addColors(strings[ints[85]]));

			}

			return ints[1] != 0;
		}
		// The first test is implied by the second, so this block handles exactly two arguments
		// whose first matches strings[86].
		if (args.length >= ints[2] && args.length == ints[2]
				&& args[ints[0]].equalsIgnoreCase(strings[ints[86]])) {
			// Each of the three outcomes swaps a placeholder for the typed second argument plus a
			// fixed suffix, so the reply echoes what the sender typed.
			if (args[ints[1]].equalsIgnoreCase(strings[ints[87]])) {
				if (sender instanceof Player) {
					XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[88]]));

				}
				// Same UtilManager.LoadConfigCommand call as the single-argument branch above, but
				// the reply reports the chosen word.
				UtilManager.LoadConfigCommand();
				sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[89]])
						.replace(strings[ints[90]], args[ints[1]] + strings[ints[91]])));

				return ints[1] != 0;
			} else if (args[ints[1]].equalsIgnoreCase(strings[ints[92]])) {
				if (sender instanceof Player) {
					XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[93]]));

				}
				// The other recognised second word calls plugin.initiate() instead of
				// LoadConfigCommand.
				plugin.initiate();
				sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[94]])
						.replace(strings[ints[95]], args[ints[1]] + strings[ints[96]])));

				return ints[1] != 0;
			} else {
				// An unrecognised second word still returns true, with only a message built from
				// the typed word.
				if (sender instanceof Player) {
					XSound.play((Player) sender, plugin.getConfig().getString(strings[ints[97]]));

				}

				sender.sendMessage(UtilManager.addColors(plugin.getFileUtils().getMessage(strings[ints[98]])
						.replace(strings[ints[99]], args[ints[1]] + strings[ints[100]])));

				return ints[1] != 0;
			}
		}

		// Reached with three or more arguments, or with two whose first word does not match
		// strings[86].
		return ints[0] != 0;
	}

	/**
	 * Completes only the first argument position; every other position gets no suggestions.
	 */
	@Override
	public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String alias,
			@NotNull String[] args) {
		List<String> completions = new ArrayList<>();
		List<String> commands = new ArrayList<>();

		if (args.length == ints[1]) {
			String str = args[ints[0]];

			commands.add(strings[ints[101]]);
			commands.add(strings[ints[102]]);
			commands.add(strings[ints[103]]);

			// Keeps the candidates that start with the typed text, ignoring case. For example, an
			// empty first argument keeps all three.
			StringUtil.copyPartialMatches(str, commands, completions);
		} else {
			// Returning an empty list rather than null stops Bukkit from falling back to its
			// default player-name suggestions.
			return ImmutableList.of();
		}
		// Sorted so the suggestions appear in alphabetical order whatever order the candidates
		// were added in.
		Collections.sort(completions);

		return completions;
	}
	static {

		// initInts must run first: initStrings sizes and indexes its array through ints, and every
		// helper reads ints as well.
		initInts();

		initStrings();
	}
	/**
	 * Declared without an initializer after the static block. Adding one here would run after
	 * initInts, in textual order, and overwrite the filled array.
	 */
	private static int[] ints;
	private static void initInts()

	{

		// Most slots hold their own index. The exceptions are ints[3], which holds 38, and slots 4
		// to 38, which hold one less than their index. For example, ints[4] is 3, ints[38] is 37
		// and ints[39] is 39.
		ints = new int[105];

		ints[0] = 0;

		ints[1] = 1;

		ints[2] = 2;

		ints[3] = 38;

		ints[4] = 3;

		ints[5] = 4;

		ints[6] = 5;

		ints[7] = 6;

		ints[8] = 7;

		ints[9] = 8;

		ints[10] = 9;

		ints[11] = 10;

		ints[12] = 11;

		ints[13] = 12;

		ints[14] = 13;

		ints[15] = 14;

		ints[16] = 15;

		ints[17] = 16;

		ints[18] = 17;

		ints[19] = 18;

		ints[20] = 19;

		ints[21] = 20;

		ints[22] = 21;

		ints[23] = 22;

		ints[24] = 23;

		ints[25] = 24;

		ints[26] = 25;

		ints[27] = 26;

		ints[28] = 27;

		ints[29] = 28;

		ints[30] = 29;

		ints[31] = 30;

		ints[32] = 31;

		ints[33] = 32;

		ints[34] = 33;

		ints[35] = 34;

		ints[36] = 35;

		ints[37] = 36;

		ints[38] = 37;

		ints[39] = 39;

		ints[40] = 40;

		ints[41] = 41;

		ints[42] = 42;

		ints[43] = 43;

		ints[44] = 44;

		ints[45] = 45;

		ints[46] = 46;

		ints[47] = 47;

		ints[48] = 48;

		ints[49] = 49;

		ints[50] = 50;

		ints[51] = 51;

		ints[52] = 52;

		ints[53] = 53;

		ints[54] = 54;

		ints[55] = 55;

		ints[56] = 56;

		ints[57] = 57;

		ints[58] = 58;

		ints[59] = 59;

		ints[60] = 60;

		ints[61] = 61;

		ints[62] = 62;

		ints[63] = 63;

		ints[64] = 64;

		ints[65] = 65;

		ints[66] = 66;

		ints[67] = 67;

		ints[68] = 68;

		ints[69] = 69;

		ints[70] = 70;

		ints[71] = 71;

		ints[72] = 72;

		ints[73] = 73;

		ints[74] = 74;

		ints[75] = 75;

		ints[76] = 76;

		ints[77] = 77;

		ints[78] = 78;

		ints[79] = 79;

		ints[80] = 80;

		ints[81] = 81;

		ints[82] = 82;

		ints[83] = 83;

		ints[84] = 84;

		ints[85] = 85;

		ints[86] = 86;

		ints[87] = 87;

		ints[88] = 88;

		ints[89] = 89;

		ints[90] = 90;

		ints[91] = 91;

		ints[92] = 92;

		ints[93] = 93;

		ints[94] = 94;

		ints[95] = 95;

		ints[96] = 96;

		ints[97] = 97;

		ints[98] = 98;

		ints[99] = 99;

		ints[100] = 100;

		ints[101] = 101;

		ints[102] = 102;

		ints[103] = 103;

		ints[104] = 104;

	}

	// Encoded string constants, decoded once when the class loads
	private static String[] strings;
	private static void initStrings()

	{

		// Sized by ints[104], which is 104. Together with the shifted slots above, the assignments
		// below give each index from 0 to 103 exactly one value.
		strings = new String[ints[104]];

		// The two cipher helpers return null on failure, so an entry may be null. A null later
		// passed to replace or replaceAll throws a NullPointerException at command time.
		strings[ints[0]] = decryptAes("", "");

		strings[ints[1]] = decryptAes("", "");

		strings[ints[2]] = decryptAes("", "");

		strings[ints[4]] = decryptAes("", "");

		strings[ints[5]] = decryptAes("", "");

		strings[ints[6]] = decodeXor("", "");

		strings[ints[7]] = decodeXor("", "");

		strings[ints[8]] = decryptAes("", "");

		strings[ints[9]] = decryptDes("", "");

		strings[ints[10]] = decryptDes("", "");

		strings[ints[11]] = decodeXor("", "");

		strings[ints[12]] = decryptDes("", "");

		strings[ints[13]] = decodeXor("", "");

		strings[ints[14]] = decodeXor("", "");

		strings[ints[15]] = decodeXor("", "");

		strings[ints[16]] = decryptAes("", "");

		strings[ints[17]] = decryptDes("", "");

		strings[ints[18]] = decryptAes("", "");

		strings[ints[19]] = decryptAes("", "");

		strings[ints[20]] = decodeXor("", "");

		strings[ints[21]] = decryptDes("", "");

		strings[ints[22]] = decryptAes("", "");

		strings[ints[23]] = decryptAes("", "");

		strings[ints[24]] = decryptAes("", "");

		strings[ints[25]] = decryptDes("", "");

		strings[ints[26]] = decryptAes("", "");

		strings[ints[27]] = decryptAes("", "");

		strings[ints[28]] = decryptDes("", "");

		strings[ints[29]] = decodeXor("", "");

		strings[ints[30]] = decodeXor("", "");

		strings[ints[31]] = decryptAes("", "");

		strings[ints[32]] = decryptDes("", "");

		strings[ints[33]] = decryptAes("", "");

		strings[ints[34]] = decryptAes("", "");

		strings[ints[35]] = decodeXor("", "");

		strings[ints[36]] = decryptAes("", "");

		strings[ints[37]] = decryptAes("", "");

		strings[ints[38]] = decryptDes("", "");

		strings[ints[3]] = decodeXor("", "");

		strings[ints[39]] = decodeXor("", "");

		strings[ints[40]] = decryptDes("", "");

		strings[ints[41]] = decryptAes("", "");

		strings[ints[42]] = decryptAes("", "");

		strings[ints[43]] = decryptAes("", "");

		strings[ints[44]] = decryptAes("", "");

		strings[ints[45]] = decryptDes("", "");

		strings[ints[46]] = decodeXor("", "");

		strings[ints[47]] = decryptDes("", "");

		strings[ints[48]] = decodeXor("", "");

		strings[ints[49]] = decodeXor("", "");

		strings[ints[50]] = decodeXor("", "");

		strings[ints[51]] = decryptDes("", "");

		strings[ints[52]] = decryptDes("", "");

		strings[ints[53]] = decryptAes("", "");

		strings[ints[54]] = decryptDes("", "");

		strings[ints[55]] = decryptAes("", "");

		strings[ints[56]] = decryptDes("", "");

		strings[ints[57]] = decryptDes("", "");

		strings[ints[58]] = decryptAes("", "");

		strings[ints[59]] = decodeXor("", "");

		strings[ints[60]] = decryptAes("", "");

		strings[ints[61]] = decryptDes("", "");

		strings[ints[62]] = decodeXor("", "");

		strings[ints[63]] = decryptDes("", "");

		strings[ints[64]] = decryptAes("", "");

		strings[ints[65]] = decodeXor("", "");

		strings[ints[66]] = decodeXor("", "");

		strings[ints[67]] = decodeXor("", "");

		strings[ints[68]] = decryptAes("", "");

		strings[ints[69]] = decryptAes("", "");

		strings[ints[70]] = decodeXor("", "");

		strings[ints[71]] = decodeXor("", "");

		strings[ints[72]] = decodeXor("", "");

		strings[ints[73]] = decryptAes("", "");

		strings[ints[74]] = decryptAes("", "");

		strings[ints[75]] = decryptAes("", "");

		strings[ints[76]] = decryptAes("", "");

		strings[ints[77]] = decryptDes("", "");

		strings[ints[78]] = decryptAes("", "");

		strings[ints[79]] = decryptDes("", "");

		strings[ints[80]] = decryptDes("", "");

		strings[ints[81]] = decryptDes("", "");

		strings[ints[82]] = decryptDes("", "");

		strings[ints[83]] = decodeXor("", "");

		strings[ints[84]] = decodeXor("", "");

		strings[ints[85]] = decodeXor("", "");

		strings[ints[86]] = decryptDes("", "");

		strings[ints[87]] = decryptDes("", "");

		strings[ints[88]] = decryptAes("", "");

		strings[ints[89]] = decryptAes("", "");

		strings[ints[90]] = decryptAes("", "");

		strings[ints[91]] = decryptAes("", "");

		strings[ints[92]] = decodeXor("", "");

		strings[ints[93]] = decodeXor("", "");

		strings[ints[94]] = decryptAes("", "");

		strings[ints[95]] = decryptAes("", "");

		strings[ints[96]] = decodeXor("", "");

		strings[ints[97]] = decodeXor("", "");

		strings[ints[98]] = decodeXor("", "");

		strings[ints[99]] = decodeXor("", "");

		strings[ints[100]] = decryptAes("", "");

		strings[ints[101]] = decodeXor("", "");

		strings[ints[102]] = decryptDes("", "");

		strings[ints[103]] = decryptDes("", "");

	}

	// Decrypts a Base64 string with a key derived from the digest of the given passphrase
	private static String decryptAes(String encoded, String key) {
		try {
			// The key bytes are the digest of the UTF-8 passphrase, so the key length depends on
			// the digest algorithm.
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
					"");

			Cipher cipher = Cipher.getInstance("");

			// ints[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(ints[2], secretKeySpec);

			// The input is Base64-decoded before decryption, and the plaintext bytes are read back
			// as UTF-8.
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {

			// Any failure is printed and swallowed, so the class still loads, with a null in that
			// table slot.
			e.printStackTrace();

		}
		return null;

	}

	// Decrypts a Base64 string with DES, using the first 8 bytes of the passphrase digest as key
	private static String decryptDes(String encoded, String key) {
		try {

			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							ints[9]),
					"DES");

			Cipher cipher = Cipher.getInstance("DES");

			// Same decrypt mode as the AES helper; only the key derivation and algorithm name
			// differ.
			cipher.init(ints[2], secretKeySpec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}

	// Base64-decodes the input and XORs it with the repeating key characters
	private static String decodeXor(String encoded, String key) {
		// Decoding to a UTF-8 string first means the XOR below works on UTF-16 chars, not on raw
		// bytes.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder builder = new StringBuilder();

		char[] keyChars = key.toCharArray();
		// Starts at ints[0], which is 0, so the first character uses the first key character.
		int index = ints[0];

		for (char character : encoded.toCharArray())
			builder.append((char) (character ^ keyChars[index++ % keyChars.length]));
		return String.valueOf(builder);
	}
}
