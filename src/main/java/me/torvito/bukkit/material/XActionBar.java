/*
 * Sends action bar text to players in one of two ways. The first builds a chat packet
 * reflectively, using server classes whose names join decoded lookup strings with the server
 * package's version suffix. The second calls Spigot's ACTION_BAR API directly. The static block
 * fills an int table and then the strings table, which is indexed through that table. The
 * constructor reads the server package name to set nmsVersion and oldVersion, which pick the
 * packet shape. Timed overloads send once, then schedule asynchronous resends 40 ticks apart,
 * counting down from the given duration.
 */
package me.torvito.bukkit.material;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.torvito.bukkit.mention.MSMain;
import me.torvito.bukkit.utils.UtilManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/*
 * Sends action bar messages, either through NMS chat packets built by reflection
 * or through the Spigot chat API.
 */
public class XActionBar {

	/**
	 * Index table used instead of literals: slots 0 to 25 hold their own index, slot 26 holds 40
	 * (the resend step), and slot 27 holds 26, the size of strings.
	 */
	private static int[] ints;
	// Decoded lookup strings used for the reflective NMS access.
	private static String[] strings;

	static{
		// Order matters: iniciIStrings sizes its array from ints[27], and the decoders read
		// ints[0], ints[1], ints[2] and ints[8], so ints must be filled first.
		iniciIints();  
		iniciIStrings();
	}

	private static void iniciIints() {
		ints = new int[28];
		ints[0] = 0;
		ints[1] = 1;
		ints[2] = 2;
		ints[3] = 3;
		ints[4] = 4;
		ints[5] = 5;
		ints[6] = 6;
		ints[7] = 7;
		ints[8] = 8;
		ints[9] = 9;
		ints[10] = 10;
		ints[11] = 11;
		ints[12] = 12;
		ints[13] = 13;
		ints[14] = 14;
		ints[15] = 15;
		ints[16] = 16;
		ints[17] = 17;
		ints[18] = 18;
		ints[19] = 19;
		ints[20] = 20;
		ints[21] = 21;
		ints[22] = 22;
		ints[23] = 23;
		ints[24] = 24;
		ints[25] = 25;
		ints[26] = 40;
		ints[27] = 26;
	}

		private static void iniciIStrings() {
			// Each of the 26 slots is decoded once, by one of three decoders, from a payload and
			// key pair; a failing cipher decode prints its stack trace and leaves null in that
			// slot.
			strings = new String[ints[27]];
			strings[0] = decodeDefault("", "");
			strings[1] = decodeDefault("", "");
			strings[2] = decodeDes("", "");
			strings[3] = decodeDes("", "");
			strings[4] = decodeDefault("", "");
			strings[5] = decodeDefault("", "");
			strings[6] = decodeDes("", "");
			strings[7] = decodeDefault("", "");
			strings[8] = decodeXor("", "");
			strings[9] = decodeXor("", "");
			strings[10] = decodeDes("", "");
			strings[11] = decodeDefault("", "");
			strings[12] = decodeDes("", "");
			strings[13] = decodeXor("", "");
			strings[14] = decodeXor("", "");
			strings[15] = decodeDes("", "");
			strings[16] = decodeDes("", "");
			strings[17] = decodeXor("", "");
			strings[18] = decodeXor("", "");
			strings[19] = decodeDefault("", "");
			strings[20] = decodeDefault("", "");
			strings[21] = decodeDefault("", "");
			strings[22] = decodeXor("", "");
			strings[23] = decodeDefault("", "");
			strings[24] = decodeXor("", "");
			strings[25] = decodeDes("", "");
		}
		
		/**
		 * Comparison wrappers: greaterThan drives the resend loops, ltProtint the XOR loop, and
		 * isNonZero the default for oldVersion.
		 */
		private static boolean greaterThan(int valor1, int valor2) {
			return valor1 > valor2;
		}
		private static boolean ltProtint(int valor1, int valor2) {
			return valor1 < valor2;
		}
		
		private static boolean isNonZero(int valor) {
			return valor != 0;
		}
		
		public XActionBar(MSMain plugin) {
			this.pl = plugin;
			this.nmsVersion = Bukkit.getServer().getClass().getPackage().getName();
			// Keeps only the text after the last occurrence of strings[0] in the package name; if
			// it never occurs, lastIndexOf gives -1, so the substring starts at 0 and the whole
			// name is kept.
			this.nmsVersion = this.nmsVersion
				.substring(this.nmsVersion.lastIndexOf(strings[ints[0]]) + ints[1]);
			
			// The ternary yields 1 when the suffix starts with strings[1] or equals strings[2]
			// ignoring case, and 1 & 1 != 0 makes oldVersion true; otherwise it yields 0 and
			// oldVersion becomes false.
			this.oldVersion = ((!nmsVersion.startsWith(strings[ints[1]]) && !nmsVersion.equalsIgnoreCase(strings[ints[2]]) 
				 ?  ints[0] :  ints[1]) &  1) !=  0;
		}
		
		public void sendActionBar(Player p, List<String> msgs, int tim) {
			if (msgs.isEmpty()) {
				return;
			}
			// Integer division splits the total evenly, e.g. tim 100 with 3 messages gives 33
			// ticks each; the remainder is dropped.
			int timeBased = tim / msgs.size();
			(new BukkitRunnable() {
				int indexNumber = 0;
				
				public void run() {
					// With 3 messages and 33 ticks, the runs at 0, 33 and 66 each send one message
					// (and schedule its own resends), and the run at 99 finds the index at 3 and
					// cancels.
					if (indexNumber == msgs.size()) {
						cancel();
						return;
					} 
					sendActionBar(p, msgs.get(indexNumber++), timeBased);
				}
			}).runTaskTimerAsynchronously(pl,  0,  timeBased);

		}

   public void sendActionBar(Player player, String message) {
      try {
         // Each class name is a prefix, the version suffix and a suffix; the cast fails if the
         // player is not an instance of the resolved class.
         Class<?> craftPlayerClass = Class.forName(strings[ints[3]] + this.nmsVersion + strings[ints[4]]);
         Object craftPlayer = craftPlayerClass.cast(player);
         Object chatPacket = null;
         Class<?> packetPlayOutChatClass = Class.forName(strings[ints[5]] + this.nmsVersion + strings[ints[6]]);
         Class<?> packetClass = Class.forName(strings[ints[7]] + this.nmsVersion + strings[ints[8]]);
         if (oldVersion) {
            Class<?> chatSerializerClass = Class.forName(strings[ints[9]] + this.nmsVersion + strings[ints[10]]);
            Class<?> iChatBaseComponentClass = Class.forName(strings[ints[11]] + this.nmsVersion + strings[ints[12]]);
            Method aMethod = chatSerializerClass.getDeclaredMethod(strings[ints[13]],
                    String.class);

            // Static serializer method, so the receiver passed to invoke is ignored; the message
            // is wrapped between strings[14] and strings[15], and the packet takes the component
            // plus the byte ints[2].
            chatPacket = packetPlayOutChatClass.getConstructor(iChatBaseComponentClass, Byte.TYPE).newInstance(iChatBaseComponentClass.cast(
                    aMethod.invoke(chatSerializerClass, strings[ints[14]] + message + strings[ints[15]])), (byte) ints[2]);
         } else {

            Class<?> textComponentClass = Class.forName(strings[ints[16]] + this.nmsVersion + strings[ints[17]]);
            Class<?> iChatBaseComponentClass = Class.forName(strings[ints[18]] + this.nmsVersion + strings[ints[19]]);
            try {
               Class<?> chatMessageTypeClass = Class.forName(strings[ints[20]] + this.nmsVersion + strings[ints[21]]);
               Object chatMessageType = null;
               Object[] arrayOfObject;
               // Scans every enum constant and keeps the last one whose toString equals
               // strings[22]; if none matches, null is passed to the packet constructor.
               int j = (arrayOfObject = chatMessageTypeClass.getEnumConstants()).length, i = 0;
               while (i < j) {
                  Object enumCons = arrayOfObject[i];
                  if (enumCons.toString().equals(strings[ints[22]])) {
                     chatMessageType = enumCons;
                  }
                  i++;
               }
               Object chatComponentText = textComponentClass.getConstructor(String.class).newInstance(message);

               chatPacket = packetPlayOutChatClass.getConstructor(iChatBaseComponentClass, chatMessageTypeClass)
                       .newInstance(chatComponentText, chatMessageType);

            } catch (ClassNotFoundException classNotFoundException) {
               // Older servers without the chat type enum take a byte position instead.
               Object chatComponentText = textComponentClass.getConstructor(String.class).newInstance(message);
               Constructor<?> constructor = packetPlayOutChatClass.getConstructor(iChatBaseComponentClass, Byte.TYPE);
               chatPacket = constructor.newInstance(chatComponentText, (byte) ints[2]);
            }
         }

         // Gets the player handle through a no-argument declared method, then reads a field by
         // name; getDeclaredField finds only fields declared on the handle's exact runtime class,
         // not inherited ones.
         Method craftHandleMethod = craftPlayerClass.getDeclaredMethod(strings[ints[23]], new Class[ints[0]]);
         Object craftPlayerHandle = craftHandleMethod.invoke(craftPlayer, new Object[ints[0]]);
         Field playerConnectionField = craftPlayerHandle.getClass()
                 .getDeclaredField(strings[ints[24]]);

         Object playerConnection = playerConnectionField.get(craftPlayerHandle);
         Class<?> connectionclass = playerConnection.getClass();

         // The send method is looked up on the connection's runtime class with the packet class as
         // its parameter type, so the signature must match exactly.
         Method sendPacketMethod = connectionclass.getDeclaredMethod(
                 strings[ints[25]], new Class[]{packetClass});
         sendPacketMethod.invoke(playerConnection, new Object[]{chatPacket});
      } catch (Exception ex) {
         // Any reflective failure is printed and swallowed, so callers get no signal that nothing
         // was sent.
         ex.printStackTrace();
      }
   }

   public void sendActionBar(Player p, String msg, int time) {
      // Colorizes through the plugin before the reflective send.
      this.sendActionBar(p, pl.colorize(msg));
      (new BukkitRunnable() {
         public void run() {
         }
      }).runTaskLaterAsynchronously(this.pl, time);
      // Resend every 40 ticks so the message stays visible for the whole duration.
      while (greaterThan(time,ints[26])) {
         time -= 40;
         (new BukkitRunnable() {
            public void run() {
               XActionBar.this.sendActionBar(p, pl.colorize(msg));
            }
         }).runTaskLaterAsynchronously(this.pl, time);
      }

   }

	private static String decodeXor(String str, String str2) {
		// Base64-decodes the payload as UTF-8 text before XOR-ing it.
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		char[] array2 = str2.toCharArray();
		int contador = ints[0];
		final char[] charArray = str.toCharArray();
		int j = charArray.length;
		int k = ints[0];
		while (ltProtint(k, j)) {
			final char c = charArray[k];
			// The key repeats cyclically: with a 3-char key, chars 0, 3 and 6 all use key char 0.
			stringBuilder.append((char)(c ^ array2[contador++ % array2.length]));
			
			k += ints[1];
			
		}
		return String.valueOf(stringBuilder);
	}
	
	private static String decodeDefault(String str, String str2) {
		try {
			// The key bytes are the digest of str2; ints[2] is 2, the value of
			// Cipher.DECRYPT_MODE.
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), "");
			Cipher instance = Cipher.getInstance("");
			instance.init(ints[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static String decodeDes(String str, String str2) {
		try {
			// DES needs an 8-byte key, so the digest is cut to ints[8] = 8 bytes by Arrays.copyOf.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
			Cipher instance = Cipher.getInstance("DES");
			instance.init(ints[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Starts false because ints[0] is 0; the initializer runs before the constructor body, which
	 * then overwrites it.
	 */
	private boolean oldVersion = isNonZero( ints[0] );

	/**
	 * Owner plugin for every scheduled task and the source of colorize.
	 */
	MSMain pl;

	/**
	 * Version suffix inserted between the prefix and the suffix of each reflected class name.
	 */
	private String nmsVersion;

	public void sendActionBarNew(Player p, String msg) {
		// Needs no reflection or version check: the text is colorized, split into components from
		// legacy codes, and sent as an action bar.
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
				TextComponent.fromLegacyText(UtilManager.addColors(msg)));
	}

	public void sendActionBarNew(Player p, String msg, int i) {
		sendActionBarNew(p, UtilManager.addColors(msg));
		(new BukkitRunnable() {

			@Override
			public void run() {
			}
		}).runTaskLaterAsynchronously(pl, i);
		// Same countdown as the reflective timed overload: e.g. i of 90 sends now, then resends at
		// tick 50 and tick 10.
		while (greaterThan(i, ints[26])) {
			i = i - 40;
			(new BukkitRunnable() {

				@Override
				public void run() {
					sendActionBarNew(p, UtilManager.addColors(msg));
				}
			}).runTaskLaterAsynchronously(pl, i);
		}

	}


}
