package dev.obritia.serverfolders;

/** Stores the currently selected folder. */
public final class ServerFolderSelectionState {
    private static String selectedFolder;

    private ServerFolderSelectionState() {
    }

    /** Selects a folder. */
    public static void selectFolder(String folder) {
        // Passing null has the same effect as clear.
        selectedFolder = folder;
    }

    /** Returns the currently selected folder, or null if none is selected. */
    public static String selectedFolder() {
        return selectedFolder;
    }

    /** Returns true when the requested folder is selected. */
    public static boolean isSelected(String folder) {
        // Matching is case-sensitive, and isSelected(null) is always false.
        return selectedFolder != null && selectedFolder.equals(folder);
    }

    /** Clears the current folder selection. */
    public static void clear() {
        selectedFolder = null;
    }
}
