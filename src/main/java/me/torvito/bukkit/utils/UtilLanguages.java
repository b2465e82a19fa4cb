/*
 * Loads a plugin's YAML files into memory and serves coloured messages from one chosen language
 * file. initiate copies each named resource into the data folder when it is missing and keeps
 * those whose path ends with a suffix from the string table. It then loads every plain file of a
 * subfolder under prefixed keys. setLanguageFile picks one loaded file, and getMessage, getInt and
 * getStringList read from it, so initiate and then setLanguageFile must run before any read.
 * reloadFiles repeats both calls with the stored arguments.
 */
package me.torvito.bukkit.utils;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class UtilLanguages {

    /**
     * Filled once at class load and only reached through indices taken from constants.
     */
    private static String[] strings;
    /**
     * Holds constants[i] == i for 0 to 6 and 8 at index 7, used as array indices, a loop start, a
     * flag and a key length.
     */
    private static int[] constants;

    static {
        // Must run first, because initStrings sizes and indexes the strings array through
        // constants.
        UtilLanguages.initConstants();
        UtilLanguages.initStrings();
    }

    /**
     * For paths passed to initiate both maps share the path as key, while subfolder files get a
     * prefix from strings[2] here and strings[3] in filesData.
     */
    private Map<String, YamlConfiguration> files;
    private Map<String, File> filesData;
    private JavaPlugin plugin;
    private YamlConfiguration langFile = null;
    private String prefix = null;
    private String[] fileNames;
    private String langFileName;

    public UtilLanguages initiate(JavaPlugin plugin, String... files) {
        this.plugin = plugin;
        this.fileNames = files;
        this.files = new HashMap<>();
        this.filesData = new HashMap<>();

        if (!this.files.isEmpty() || !this.filesData.isEmpty()) {
            this.files.clear();
            this.filesData.clear();
        }

        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        // Directories are skipped, and a missing file is copied out of the plugin jar; the replace
        // flag evaluates to false since constants[0] is 0.
        for (final String path : files) {
            final File f = new File(plugin.getDataFolder(), path);
            if (!f.isDirectory()) {
                if (!f.exists()) {
                    plugin.saveResource(path, constants[0] != 0);
                }
                // Paths without the suffix are copied to disk but never placed in either map.
                if (path.endsWith(strings[constants[0]])) {
                    this.files.put(path, YamlConfiguration.loadConfiguration(f));
                    this.filesData.put(path, f);

                }
            }
        }
        final File[] l;
        // Walks the subfolder named by strings[1] from index constants[0] = 0, without recursing
        // into nested folders.
        for (int length = (l = new File(String.valueOf(new StringBuilder().append(plugin.getDataFolder()).append(File.separator).append(strings[constants[1]])))
                .listFiles()).length, j = constants[0]; j < length; ++j) {
            final File fl = l[j];
            if (!fl.isDirectory()) {
                this.files.put(String.valueOf(new StringBuilder().append(strings[constants[2]]).append(fl.getName())), YamlConfiguration.loadConfiguration(fl));
                this.filesData.put(String.valueOf(new StringBuilder().append(strings[constants[3]]).append(fl.getName())), fl);
            }
        }
        return this;
    }

    public YamlConfiguration getFile(final String fileName) {
        return this.files.get(fileName);
    }

    /**
     * Stores the name so reloadFiles can reselect it; an unknown name leaves langFile null.
     */
    public UtilLanguages setLanguageFile(final String fileName) {
        this.langFileName = fileName;
        this.langFile = this.files.get(fileName);
        return this;
    }

    public File getFileData(final String fileName) {
        return this.filesData.get(fileName);
    }

    /**
     * Writes the in-memory configuration to its own File; an IOException is printed rather than
     * thrown.
     */
    public void saveFile(final String fileName) {
        try {
            this.getFile(fileName).save(this.getFileData(fileName));
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadFiles() {
        // Reloads everything from disk, so unsaved in-memory edits are dropped.
        this.initiate(this.plugin, this.fileNames).setLanguageFile(this.langFileName);
    }

    public int getInt(final String path) {
        return this.langFile.getInt(path);
    }

    public String getMessage(final String key) {
        // For a missing key the result is the key wrapped between strings[4] and strings[5], so
        // the raw key still shows.
        return this.langFile.contains(key) ? UtilManager.addColors(this.langFile.getString(key)) : String.valueOf(new StringBuilder().append(strings[constants[4]]).append(key).append(strings[constants[5]]));
    }

    public List<String> getStringList(final String key) {
        // Builds a new list, leaving the configuration's own list untouched.
        final List<String> list = Lists.newArrayList();
        for (final String s : this.langFile.getStringList(key)) {
            list.add(UtilManager.addColors(s));
        }
        return list;
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        // The key index starts at 0 and wraps with the modulo, so key characters repeat over
        // longer input.
        int n = constants[0];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n++ % charArray.length]));
        }
        return String.valueOf(sb);
    }

    // Decrypts Base64 DES text with a key derived from the digest of the password.
    private static String decryptDes(String s, final String s2) {
        try {
            // The digest is cut to constants[7] = 8 bytes, the key size DES takes; mode
            // constants[2] = 2 is Cipher.DECRYPT_MODE.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            // On any failure the table slot receives null.
            return null;
        }
    }

    /**
     * Index 6 sizes the strings array to six slots, and index 7 gives the key length.
     */
    private static void initConstants() {
        (UtilLanguages.constants = new int[8])[0] = 0;
        UtilLanguages.constants[1] = 1;
        UtilLanguages.constants[2] = 2;
        UtilLanguages.constants[3] = 3;
        UtilLanguages.constants[4] = 4;
        UtilLanguages.constants[5] = 5;
        UtilLanguages.constants[6] = 6;
        UtilLanguages.constants[7] = 8;
    }

    private static void initStrings() {
        (UtilLanguages.strings = new String[UtilLanguages.constants[6]])[UtilLanguages.constants[0]] = decryptDes("", "");
        UtilLanguages.strings[UtilLanguages.constants[1]] = decodeXor("", "");
        UtilLanguages.strings[UtilLanguages.constants[2]] = decodeXor("", "");
        UtilLanguages.strings[UtilLanguages.constants[3]] = decodeXor("", "");
        UtilLanguages.strings[UtilLanguages.constants[4]] = decodeXor("", "");
        UtilLanguages.strings[UtilLanguages.constants[5]] = decodeXor("", "");
    }

}
