/*
 * Keeps the server-to-folder mapping, per-folder collapse flags and two orderings in one static
 * Data object, which is read from and written to serverfolders.json in the Fabric config
 * directory. Servers are keyed by their trimmed, lower-cased key field; folderOrder lists named
 * folders, while itemOrder mixes folder tokens "F:name" and standalone server tokens "S:key" into
 * the top-level row order. Each mutator edits data and then calls save(), which sanitizes data in
 * place before writing. The readers orderedFolders and orderedItems also sanitize first, so
 * folders that lost their last server drop out of both orders and newly assigned folders are
 * appended.
 */
package dev.obritia.serverfolders;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_642;

/** Loads and saves persisted folder metadata. */
public final class ServerFoldersConfig {
    /**
     * The display name for servers with no assignment; setFolder and deleteFolder treat it, in any
     * letter case, like a blank name, and sanitized keeps it out of folderOrder and itemOrder.
     */
    public static final String UNCATEGORIZED = "Unsorted";

    /**
     * Gson maps Data's fields to JSON keys by name, and pretty printing keeps the file readable
     * when edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("serverfolders.json");

    /**
     * Replaced wholesale by load(), including on read failure, so it always refers to a Data
     * instance.
     */
    private static Data data = new Data();

    private ServerFoldersConfig() {
    }

    /** Loads folder metadata from disk, resetting corrupt data to an empty mapping. */
    public static void load() {
        // With no file present the data starts empty; the first save creates the file.
        if (!Files.exists(CONFIG_PATH)) {
            data = new Data();
            return;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            Data loaded = GSON.fromJson(reader, Data.class);
            // Gson returns null for an empty file, and sanitized repairs missing lists and blank
            // or stale entries from hand-edited JSON.
            data = loaded == null ? new Data() : loaded.sanitized();
        } catch (IOException | JsonSyntaxException exception) {
            // Both unreadable files and malformed JSON fall back to empty data; the file on disk
            // stays as it is until the next save overwrites it.
            data = new Data();
        }
    }

    /** Writes folder metadata to disk, ignoring filesystem errors. */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                // sanitized mutates data itself, so saving also prunes stale entries from memory,
                // not just from the written file.
                GSON.toJson(data.sanitized(), writer);
            }
        } catch (IOException ignored) {
        }
    }

    /** Returns the folder name for a saved multiplayer server. */
    public static String getFolder(class_642 server) {
        // An unassigned server, or one with a blank stored value, reports "Unsorted".
        String folder = data.serverFolders.get(serverKey(server));
        return folder == null || folder.isBlank() ? UNCATEGORIZED : folder;
    }

    /** Returns the raw editable folder value, including blank for uncategorized servers. */
    public static String getEditableFolder(class_642 server) {
        // Unlike getFolder, an unassigned server gives "" here, which is what the text field is
        // meant to start with.
        String folder = data.serverFolders.get(serverKey(server));
        return folder == null ? "" : folder;
    }

    /** Assigns a server to a folder and persists the new metadata immediately. */
    public static void setFolder(class_642 server, String folder) {
        String key = serverKey(server);
        String cleaned = cleanFolderName(folder);
        // Any standalone position is dropped first, so after this call the server is either in a
        // folder or unassigned, and isStandalone returns false.
        data.removeOrderedServer(key);
        // "  unsorted " cleans to "unsorted", which matches ignoring case and so removes the
        // assignment instead of creating a folder with that name.
        if (cleaned.isEmpty() || UNCATEGORIZED.equalsIgnoreCase(cleaned)) {
            data.serverFolders.remove(key);
        } else {
            data.serverFolders.put(key, cleaned);
            // putIfAbsent keeps the collapse flag of a folder that is being reused, and a new
            // folder starts expanded.
            data.collapsedFolders.putIfAbsent(cleaned, false);
            data.addOrderedFolder(cleaned);
            // A new folder's token goes to the end of itemOrder; an existing folder keeps its
            // place because addOrderedItem skips tokens already present, ignoring case.
            data.addOrderedItem(folderToken(cleaned));
        }
        save();
    }

    /** Removes all assignments to a folder and forgets its collapsed state. */
    public static void deleteFolder(String folder) {
        String cleaned = cleanFolderName(folder);
        if (cleaned.isEmpty() || UNCATEGORIZED.equalsIgnoreCase(cleaned)) {
            return;
        }
        // Assignments are matched ignoring case, so deleting "pvp" also unassigns servers stored
        // under "PvP".
        data.serverFolders.entrySet().removeIf(entry -> cleaned.equalsIgnoreCase(entry.getValue()));
        data.collapsedFolders.remove(cleaned);
        data.removeOrderedFolder(cleaned);
        data.removeOrderedItem(folderToken(cleaned));
        save();
    }

    /** Returns named folders in saved order; newly discovered folders are appended. */
    public static List<String> orderedFolders(Set<String> liveFolders) {
        // Sanitizing first ensures folderOrder holds each live named folder once.
        data.sanitized();
        // A case-insensitive set merges spellings that differ only in case, and whatever is left
        // after the saved order is appended alphabetically ignoring case.
        Set<String> remaining = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String folder : liveFolders) {
            if (!UNCATEGORIZED.equals(folder)) {
                remaining.add(folder);
            }
        }

        List<String> ordered = new ArrayList<>();
        for (String folder : data.folderOrder) {
            // remove is true only for a live folder not yet taken, so saved entries with no
            // servers are skipped and the saved order wins; folderOrder [B, A] with live {A, B, C}
            // yields [B, A, C].
            if (remaining.remove(folder)) {
                ordered.add(folder);
            }
        }
        ordered.addAll(remaining);
        return ordered;
    }

    /** Checks whether a folder can move inside the persisted order. */
    public static boolean canMoveFolder(String folder, int offset) {
        if (folder == null || UNCATEGORIZED.equals(folder)) {
            return false;
        }
        List<String> order = orderedFolders(knownFolders());
        int index = indexOfIgnoreCase(order, folder);
        // True only when both the folder and its target position lie inside the order; with [A, B,
        // C], moving C by +1 targets index 3 and fails.
        int target = index + offset;
        return index >= 0 && target >= 0 && target < order.size();
    }

    /** Moves a named folder by the given offset and persists the result. */
    public static boolean moveFolder(String folder, int offset) {
        if (!canMoveFolder(folder, offset)) {
            return false;
        }
        List<String> order = orderedFolders(knownFolders());
        int index = indexOfIgnoreCase(order, folder);
        // The folder swaps places with the one at index + offset, which for ±1 is its neighbour.
        Collections.swap(order, index, index + offset);
        data.folderOrder = order;
        // The list is laid out from itemOrder, so its folder tokens take the new order in place.
        Iterator<String> folders = order.iterator();
        // Folder tokens are rewritten in sequence while server tokens keep their slots: itemOrder
        // [F:A, S:x, F:B] with order [B, A] becomes [F:B, S:x, F:A].
        data.itemOrder.replaceAll(item -> isFolderItem(item) && folders.hasNext() ? folderToken(folders.next()) : item);
        save();
        return true;
    }

    /** Moves a folder before another folder. */
    public static boolean moveFolderBefore(String folder, String targetFolder) {
        return moveFolderRelative(folder, targetFolder, false);
    }

    /** Moves a folder after another folder. */
    public static boolean moveFolderAfter(String folder, String targetFolder) {
        return moveFolderRelative(folder, targetFolder, true);
    }

    private static boolean moveFolderRelative(String folder, String targetFolder, boolean after) {
        if (folder == null || targetFolder == null || UNCATEGORIZED.equals(folder)
                || UNCATEGORIZED.equals(targetFolder) || folder.equalsIgnoreCase(targetFolder)) {
            return false;
        }
        // Both tokens are made present first, so a folder that never reached itemOrder can still
        // be placed.
        data.addOrderedItem(folderToken(folder));
        data.addOrderedItem(folderToken(targetFolder));
        List<String> order = new ArrayList<>(data.itemOrder);
        int source = indexOfToken(order, folderToken(folder));
        int target = indexOfToken(order, folderToken(targetFolder));
        if (source < 0 || target < 0) {
            return false;
        }
        String moved = order.remove(source);
        // Removing the source shifts later entries left: in [F:A, F:B, F:C], moving A after C
        // gives source 0 and target 2, which becomes 1 after removal, and inserting at 2 gives
        // [F:B, F:C, F:A].
        if (source < target) {
            target--;
        }
        order.add(Math.min(order.size(), target + (after ? 1 : 0)), moved);
        data.itemOrder = order;
        // folderOrder is rebuilt from the new itemOrder so the two orders agree.
        data.folderOrder = foldersFromItems(order);
        save();
        return true;
    }

    /** Moves a server out of its folder and places it relative to the target folder. */
    public static void moveServerNearFolder(class_642 server, String targetFolder, boolean after) {
        if (server == null || targetFolder == null || UNCATEGORIZED.equals(targetFolder)) {
            return;
        }
        String serverKey = serverKey(server);
        // Dropping the assignment and any old server token means the server ends up with exactly
        // one standalone token.
        data.serverFolders.remove(serverKey);
        data.removeOrderedServer(serverKey);
        data.addOrderedItem(folderToken(targetFolder));
        List<String> order = new ArrayList<>(data.itemOrder);
        int target = indexOfToken(order, folderToken(targetFolder));
        if (target < 0) {
            order.add(folderToken(targetFolder));
            target = order.size() - 1;
        }
        // In [F:A, F:B], placing server x before B inserts at index 1, giving [F:A, S:x, F:B];
        // with after set it goes to index 2.
        order.add(Math.min(order.size(), target + (after ? 1 : 0)), serverToken(serverKey));
        data.itemOrder = order;
        save();
    }

    /** Returns true when a server is intentionally outside folders. */
    public static boolean isStandalone(class_642 server) {
        // A server counts as standalone only while its S: token exists; moveServerNearFolder adds
        // that token and setFolder removes it.
        return indexOfToken(data.itemOrder, serverToken(serverKey(server))) >= 0;
    }

    /** Returns folders and standalone servers in one ordered list. */
    public static List<String> orderedItems(Set<String> liveFolders, Set<String> liveServers) {
        data.sanitized();
        Set<String> remainingFolders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String folder : liveFolders) {
            if (!UNCATEGORIZED.equals(folder)) {
                remainingFolders.add(folder);
            }
        }
        Set<String> remainingServers = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String server : liveServers) {
            // Keys are lower-cased to match serverToken, which lower-cases too.
            remainingServers.add(server.toLowerCase());
        }

        List<String> ordered = new ArrayList<>();
        // Saved tokens come first, and each live folder or server is emitted once; tokens for
        // folders or servers missing from the live sets are skipped.
        for (String item : data.itemOrder) {
            if (item.startsWith("F:")) {
                String folder = item.substring(2);
                if (remainingFolders.remove(folder)) {
                    ordered.add(folderToken(folder));
                }
            } else if (item.startsWith("S:")) {
                String server = item.substring(2).toLowerCase();
                if (remainingServers.remove(server)) {
                    ordered.add(serverToken(server));
                }
            }
        }
        // Live folders with no token follow in folderOrder order, then servers with no token in
        // case-insensitive sorted order.
        for (String folder : orderedFolders(remainingFolders)) {
            ordered.add(folderToken(folder));
        }
        for (String server : remainingServers) {
            ordered.add(serverToken(server));
        }
        return ordered;
    }

    /** Returns true for folder rows in the ordered item list. */
    public static boolean isFolderItem(String item) {
        return item != null && item.startsWith("F:");
    }

    /** Returns true for standalone server rows in the ordered item list. */
    public static boolean isServerItem(String item) {
        return item != null && item.startsWith("S:");
    }

    /** Returns the raw folder/server value from an ordered item token. */
    public static String itemValue(String item) {
        // Any token shorter than three characters, such as "F:", gives "".
        return item == null || item.length() < 3 ? "" : item.substring(2);
    }

    /** Collapses all known folders and persists the visible UI state. */
    public static void collapseAllFolders() {
        for (String folder : knownFolders()) {
            data.collapsedFolders.put(folder, true);
        }
        // Unsorted has its own collapse flag, which is set alongside the named folders.
        data.collapsedFolders.put(UNCATEGORIZED, true);
        save();
    }

    /** Expands all known folders and persists the visible UI state. */
    public static void expandAllFolders() {
        for (String folder : knownFolders()) {
            data.collapsedFolders.put(folder, false);
        }
        data.collapsedFolders.put(UNCATEGORIZED, false);
        save();
    }

    /** Resets folder order to sorted order and drops standalone server positions. */
    public static void resetFolderOrder() {
        // new TreeSet<>(knownFolders()) uses natural String order here, so names starting with
        // uppercase letters sort before lowercase ones.
        data.folderOrder = new ArrayList<>(new TreeSet<>(knownFolders()));
        // Every standalone server token is dropped; orderedItems then appends those servers after
        // all folders.
        data.itemOrder = new ArrayList<>();
        for (String folder : data.folderOrder) {
            data.itemOrder.add(folderToken(folder));
        }
        save();
    }

    /** Returns whether a folder is currently collapsed. */
    public static boolean isCollapsed(String folder) {
        // A folder with no stored flag counts as expanded.
        return data.collapsedFolders.getOrDefault(folder, false);
    }

    /** Toggles collapse state for a folder and persists the change. */
    public static void toggleCollapsed(String folder) {
        // A flag may be stored for a folder with no servers, but the next sanitize drops it.
        data.collapsedFolders.put(folder, !isCollapsed(folder));
        save();
    }

    /** Returns all named folders currently known by persisted server assignments. */
    public static Set<String> knownFolders() {
        // Assigned names that differ only in case are listed once.
        Set<String> folders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        folders.addAll(data.serverFolders.values());
        return folders;
    }

    private static String cleanFolderName(String folder) {
        return folder == null ? "" : folder.trim();
    }

    private static String serverKey(class_642 server) {
        // The same trim and lower-case normalisation is applied to keys read from the file in
        // sanitized, so stored and live keys match.
        return server.field_3761.trim().toLowerCase();
    }

    /** Returns the stable key used in server folder config for a server entry. */
    public static String keyFor(class_642 server) {
        return serverKey(server);
    }

    private static int indexOfIgnoreCase(List<String> folders, String folder) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).equalsIgnoreCase(folder)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tokens are compared ignoring case, so "F:pvp" finds "F:PvP".
     */
    private static int indexOfToken(List<String> items, String token) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equalsIgnoreCase(token)) {
                return i;
            }
        }
        return -1;
    }

    private static String folderToken(String folder) {
        return "F:" + folder;
    }

    private static String serverToken(String serverKey) {
        // The key is lower-cased again so callers may pass keys that were not normalised.
        return "S:" + serverKey.toLowerCase();
    }

    /**
     * For each folder name, the first spelling in item order wins; Unsorted is skipped.
     */
    private static List<String> foldersFromItems(List<String> items) {
        List<String> folders = new ArrayList<>();
        for (String item : items) {
            if (isFolderItem(item)) {
                String folder = itemValue(item);
                if (!UNCATEGORIZED.equals(folder) && indexOfIgnoreCase(folders, folder) < 0) {
                    folders.add(folder);
                }
            }
        }
        return folders;
    }

    /**
     * Gson fills these fields by name, so renaming one changes the file format and loses the
     * values saved under the old name.
     */
    private static final class Data {
        private Map<String, String> serverFolders = new HashMap<>();
        private Map<String, Boolean> collapsedFolders = new HashMap<>();
        private List<String> folderOrder = new ArrayList<>();
        private List<String> itemOrder = new ArrayList<>();

        /**
         * Null lists and maps from the file are replaced first; the assignment map is then
         * cleaned, because every later step checks against the live folders derived from it.
         */
        private Data sanitized() {
            if (this.serverFolders == null) {
                this.serverFolders = new HashMap<>();
            }
            if (this.collapsedFolders == null) {
                this.collapsedFolders = new HashMap<>();
            }
            if (this.folderOrder == null) {
                this.folderOrder = new ArrayList<>();
            }
            if (this.itemOrder == null) {
                this.itemOrder = new ArrayList<>();
            }

            Map<String, String> cleanedFolders = new HashMap<>();
            for (Map.Entry<String, String> entry : this.serverFolders.entrySet()) {
                String key = entry.getKey();
                String folder = cleanFolderName(entry.getValue());
                if (key != null && !key.isBlank() && !folder.isEmpty()) {
                    // Keys get the same normalisation as serverKey; if two raw keys collapse to
                    // one, whichever the HashMap iterates last wins.
                    cleanedFolders.put(key.trim().toLowerCase(), folder);
                }
            }
            this.serverFolders = cleanedFolders;

            Set<String> liveFolders = new HashSet<>(this.serverFolders.values());
            // Unsorted is added to the live set only so its collapse flag survives; it is removed
            // again before building the orders.
            liveFolders.add(UNCATEGORIZED);
            Map<String, Boolean> cleanedCollapsed = new HashMap<>();
            for (Map.Entry<String, Boolean> entry : this.collapsedFolders.entrySet()) {
                String folder = cleanFolderName(entry.getKey());
                if (!folder.isEmpty() && liveFolders.contains(folder)) {
                    // A null or false stored value becomes false.
                    cleanedCollapsed.put(folder, Boolean.TRUE.equals(entry.getValue()));
                }
            }
            this.collapsedFolders = cleanedCollapsed;

            List<String> cleanedOrder = new ArrayList<>();
            for (String folder : this.folderOrder) {
                String cleaned = cleanFolderName(folder);
                // Blank, stale and Unsorted entries are dropped, along with later duplicates that
                // differ only in case; the first spelling is kept.
                if (!cleaned.isEmpty() && liveFolders.contains(cleaned)
                        && !UNCATEGORIZED.equals(cleaned)
                        && indexOfIgnoreCase(cleanedOrder, cleaned) < 0) {
                    cleanedOrder.add(cleaned);
                }
            }

            // Live folders missing from the saved order are appended alphabetically ignoring case.
            Set<String> orderedFolders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            orderedFolders.addAll(liveFolders);
            orderedFolders.remove(UNCATEGORIZED);
            for (String folder : orderedFolders) {
                if (indexOfIgnoreCase(cleanedOrder, folder) < 0) {
                    cleanedOrder.add(folder);
                }
            }
            this.folderOrder = cleanedOrder;

            List<String> cleanedItems = new ArrayList<>();
            for (String item : this.itemOrder) {
                if (isFolderItem(item)) {
                    String folder = cleanFolderName(itemValue(item));
                    if (!folder.isEmpty() && liveFolders.contains(folder) && !UNCATEGORIZED.equals(folder)) {
                        addCleanItem(cleanedItems, folderToken(folder));
                    }
                } else if (isServerItem(item)) {
                    // Server tokens are kept even for servers that no longer exist, because only
                    // orderedItems knows the live servers and filters them out.
                    String server = cleanFolderName(itemValue(item)).toLowerCase();
                    if (!server.isEmpty()) {
                        addCleanItem(cleanedItems, serverToken(server));
                    }
                }
            }
            // Every folder in folderOrder is guaranteed a token in itemOrder; missing ones are
            // appended in folderOrder sequence.
            for (String folder : this.folderOrder) {
                addCleanItem(cleanedItems, folderToken(folder));
            }
            this.itemOrder = cleanedItems;
            return this;
        }

        private void addOrderedFolder(String folder) {
            // Unsorted is never added, and a name already present in any letter case is skipped.
            if (!UNCATEGORIZED.equals(folder) && indexOfIgnoreCase(this.folderOrder, folder) < 0) {
                this.folderOrder.add(folder);
            }
        }

        private void addOrderedItem(String item) {
            // A token already present, ignoring case, keeps its existing position.
            if (indexOfToken(this.itemOrder, item) < 0) {
                this.itemOrder.add(item);
            }
        }

        private void removeOrderedFolder(String folder) {
            this.folderOrder.removeIf(entry -> entry.equalsIgnoreCase(folder));
        }

        private void removeOrderedItem(String item) {
            this.itemOrder.removeIf(entry -> entry.equalsIgnoreCase(item));
        }

        private void removeOrderedServer(String serverKey) {
            removeOrderedItem(serverToken(serverKey));
        }

        private static void addCleanItem(List<String> items, String item) {
            if (indexOfToken(items, item) < 0) {
                items.add(item);
            }
        }
    }
}
