package dev.obritia.serverfolders;

import net.minecraft.class_642;

/** Tracks the server or folder currently being dragged in the server list. */
public final class ServerFolderDragState {
    /**
     * Only one drag source is tracked at a time: begin clears folder and beginFolder clears
     * server.
     */
    private static class_642 server;
    private static String folder;
    private static boolean dragging;
    private static double movement;

    private ServerFolderDragState() {
    }

    /** Remembers a possible drag without treating a normal click as a drag. */
    public static void begin(class_642 draggedServer) {
        server = draggedServer;
        folder = null;
        dragging = false;
        movement = 0.0;
    }

    /** Remembers a possible folder drag. */
    public static void beginFolder(String draggedFolder) {
        server = null;
        folder = draggedFolder;
        dragging = false;
        movement = 0.0;
    }

    /** Marks the pending server or folder as actively dragged after enough mouse movement. */
    public static void markDragging(double offsetX, double offsetY) {
        // Movement only counts after begin or beginFolder has set a source, so pointer movement
        // after clear never starts a drag.
        if (server != null || folder != null) {
            movement += Math.abs(offsetX) + Math.abs(offsetY);
            // Movement only grows until the next begin or clear, so a drag stays active once
            // started. For example, offsets (2, -1) then (1, 1) add up to 5.0, which crosses the
            // threshold.
            dragging = movement >= 5.0;
        }
    }

    /** Returns the active server drag source, or null if no drag is active. */
    public static class_642 draggedServer() {
        return dragging ? server : null;
    }

    /** Returns the active folder drag source, or null if no drag is active. */
    public static String draggedFolder() {
        return dragging ? folder : null;
    }

    /** Returns a folder only when the pointer interaction was a normal click. */
    public static String clickedFolder() {
        // A pending folder that never reached the drag threshold counts as a click.
        return dragging ? null : folder;
    }

    /** Returns true while a real server or folder drag is in progress. */
    public static boolean isDragging() {
        return dragging && (server != null || folder != null);
    }

    /** Clears any pending or active drag state. */
    public static void clear() {
        server = null;
        folder = null;
        dragging = false;
        movement = 0.0;
    }
}
