/*
 * Modal picker that assigns one saved server to a folder. The text field starts with the server's
 * raw stored folder value, and four fixed row buttons show a scrollable window over the known
 * folders plus the Unsorted entry; clicking a row copies its name into the field. Save writes the
 * field through ServerFoldersConfig.setFolder, asks the parent screen to refresh its folder layout
 * and then returns to it, while Remove blanks the field first so it takes the same save path. The
 * scroll offset is shared by the rows, the wheel handler and the scrollbar drawing, and each of
 * them rebuilds the folder list from the config on every call.
 */
package dev.obritia.serverfolders;

import dev.obritia.serverfolders.access.ServerFoldersMultiplayerScreenAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_642;

/** Small modal used to assign a server to a folder. */
public final class ServerFolderScreen extends class_437 {
    /**
     * The parent must also implement ServerFoldersMultiplayerScreenAccess, because saveAndClose
     * casts it to that interface to request a refresh.
     */
    private final class_500 parent;
    private final class_642 server;
    private class_342 folderField;
    /**
     * Holds the four row buttons after init; their count, not the number of folders, sets how many
     * folders fit in the window.
     */
    private final List<class_4185> folderButtons = new ArrayList<>();
    /**
     * Index into foldersForList() of the folder shown on the first row; kept from 0 to
     * folders.size() - 4, so with 7 folders it ranges 0..3.
     */
    private int folderListOffset;
    /**
     * Panel geometry is set in init and reused for wheel hit-testing, row placement and drawing.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    /** Creates the folder picker for a single saved server. */
    public ServerFolderScreen(class_500 parent, class_642 server) {
        super(class_2561.method_43470("Server Folder"));
        this.parent = parent;
        this.server = server;
    }

    /** Builds the text field, the folder list buttons and the save/remove/cancel buttons. */
    @Override
    protected void method_25426() {
        // The field is at most 320 wide but keeps 20 pixels free on each side of narrow screens; a
        // width of 300 gives a 260-wide field at x = 20.
        int fieldWidth = Math.min(320, this.field_22789 - 40);
        int x = (this.field_22789 - fieldWidth) / 2;
        int y = this.field_22790 / 2 - 42;
        this.folderField = new class_342(this.field_22793, x, y, fieldWidth, 20,
                class_2561.method_43470("Folder name"));
        this.folderField.method_1880(64);
        this.folderField.method_47404(class_2561.method_43470("e.g. PvP, Fun, Minigames"));
        // An unassigned server gets "" here rather than Unsorted, so the field shows its
        // placeholder.
        this.folderField.method_1852(ServerFoldersConfig.getEditableFolder(this.server));
        this.method_37063(this.folderField);
        this.method_48265(this.folderField);

        this.panelX = x;
        // The panel starts 54 below the field, and its 96 height fits four 20-high rows spaced 22
        // apart from a 4-pixel inset (4 + 3*22 + 20 = 90).
        this.panelY = y + 54;
        this.panelWidth = fieldWidth;
        this.panelHeight = 96;
        // A resize runs this again, so the buttons of the last layout are dropped first.
        this.folderButtons.clear();
        for (int i = 0; i < 4; i++) {
            // Captured per row: the lambda gets the row slot, and the folder index is only worked
            // out at click time from the current offset.
            int slot = i;
            // Rows are panelWidth - 18 wide, which leaves room for the scrollbar drawn 10 pixels
            // in from the panel's right edge.
            class_4185 button = class_4185.method_46430(class_2561.method_43473(), clicked -> this.selectFolderFromList(slot))
                    .method_46434(this.panelX + 4, this.panelY + 4 + i * 22, this.panelWidth - 18, 20)
                    .method_46431();
            this.folderButtons.add(this.method_37063(button));
        }
        // Labels can only be set once all four buttons are in folderButtons.
        this.updateFolderButtons();

        int buttonY = this.panelY + this.panelHeight + 14;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), clicked -> this.saveAndClose())
                .method_46434(x, buttonY, 82, 20)
                .method_46431());
        // Emptying the field makes setFolder drop the assignment, so Remove needs no separate
        // config call.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Remove"), clicked -> {
                    this.folderField.method_1852("");
                    this.saveAndClose();
                })
                .method_46434(x + 90, buttonY, 82, 20)
                .method_46431());
        // Cancel goes straight back without touching the config.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), clicked -> this.method_25419())
                .method_46434(x + fieldWidth - 82, buttonY, 82, 20)
                .method_46431());
    }

    /** Draws the server details, hints and the existing folder panel. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        int centerX = this.field_22789 / 2;
        // The title, the server's key field and the hint sit above the text field, which starts at
        // height/2 - 42.
        int y = this.field_22790 / 2 - 112;
        context.method_27534(this.field_22793, class_2561.method_43470("Folder for " + this.server.field_3752),
                centerX, y, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470(this.server.field_3761),
                centerX, y + 14, 0xFFA0A0A0);
        context.method_27534(this.field_22793, class_2561.method_43470("Type a new folder or pick an existing one."),
                centerX, y + 36, 0xFFD0D0D0);
        context.method_27534(this.field_22793, class_2561.method_43470("Existing folders").method_27692(class_124.field_1067),
                centerX, this.panelY - 14, 0xFFFFD966);
        this.drawFolderPanel(context);
    }

    /** Scrolls the existing folder list when the mouse is over its panel. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The wheel only scrolls when there are more folders than rows and the pointer is inside
        // the panel; otherwise the default handling runs.
        List<String> folders = this.foldersForList();
        if (folders.size() > this.folderButtons.size() && mouseX >= this.panelX && mouseX <= this.panelX + this.panelWidth
                && mouseY >= this.panelY && mouseY <= this.panelY + this.panelHeight) {
            // signum makes each wheel event move exactly one row whatever its magnitude, and a
            // positive amount lowers the offset; with 7 folders the result is clamped to 0..3.
            this.folderListOffset = Math.max(0, Math.min(this.folderListOffset - (int)Math.signum(verticalAmount),
                    folders.size() - this.folderButtons.size()));
            this.updateFolderButtons();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /** Returns to the parent server-list screen without saving edits. */
    @Override
    public void method_25419() {
        // Only saveAndClose writes the config, so leaving through here discards whatever was
        // typed.
        this.field_22787.method_1507(this.parent);
    }

    private void saveAndClose() {
        ServerFoldersConfig.setFolder(this.server, this.folderField.method_1882());
        ((ServerFoldersMultiplayerScreenAccess)this.parent).serverfolders$refreshServerFolders();
        this.method_25419();
    }

    private void selectFolderFromList(int slot) {
        List<String> folders = this.foldersForList();
        // Offset 2 and slot 1 pick folder index 3; the guard below covers a list that shrank since
        // the labels were set.
        int index = this.folderListOffset + slot;
        if (index >= folders.size()) {
            return;
        }
        String folder = folders.get(index);
        // Picking Unsorted writes a blank field, which setFolder turns into removing the
        // assignment.
        this.folderField.method_1852(ServerFoldersConfig.UNCATEGORIZED.equals(folder) ? "" : folder);
    }

    private void updateFolderButtons() {
        List<String> folders = this.foldersForList();
        // The offset is clamped again here because the folder list may have shrunk since the last
        // scroll.
        int maxOffset = Math.max(0, folders.size() - this.folderButtons.size());
        this.folderListOffset = Math.min(this.folderListOffset, maxOffset);
        for (int i = 0; i < this.folderButtons.size(); i++) {
            int index = this.folderListOffset + i;
            class_4185 button = this.folderButtons.get(i);
            if (index < folders.size()) {
                String folder = folders.get(index);
                // The position suffix only appears when the list overflows the four rows, for
                // example "PvP  [3/7]".
                String suffix = folders.size() > this.folderButtons.size()
                        ? "  [" + (index + 1) + "/" + folders.size() + "]" : "";
                button.method_25355(class_2561.method_43470(this.field_22793.method_27523(
                        folder + suffix, button.method_25368() - 12)));
                button.field_22764 = true;
                button.field_22763 = true;
            } else {
                // Rows past the end of the list, as when fewer than four folders exist, get a dash
                // and have both flags cleared that filled rows set true.
                button.method_25355(class_2561.method_43470("-"));
                button.field_22764 = false;
                button.field_22763 = false;
            }
        }
    }

    private List<String> foldersForList() {
        // Unsorted is appended after the named folders in saved order, so the list always has at
        // least one entry and Unsorted is the last row.
        List<String> folders = new ArrayList<>(ServerFoldersConfig.orderedFolders(ServerFoldersConfig.knownFolders()));
        folders.add(ServerFoldersConfig.UNCATEGORIZED);
        return folders;
    }

    private void drawFolderPanel(class_332 context) {
        // Light top and left edges with dark bottom and right edges give the panel a bevelled
        // frame.
        context.method_51738(this.panelX, this.panelX + this.panelWidth, this.panelY, 0xFFFFFFFF);
        context.method_51738(this.panelX, this.panelX + this.panelWidth, this.panelY + this.panelHeight, 0xFF000000);
        context.method_51742(this.panelX, this.panelY, this.panelY + this.panelHeight, 0xFFFFFFFF);
        context.method_51742(this.panelX + this.panelWidth, this.panelY, this.panelY + this.panelHeight, 0xFF000000);

        // A 4-wide dark track runs 10 pixels in from the panel's right edge.
        int scrollX = this.panelX + this.panelWidth - 10;
        context.method_25294(scrollX, this.panelY + 4, scrollX + 4, this.panelY + this.panelHeight - 4, 0xAA000000);
        List<String> folders = this.foldersForList();
        if (folders.size() > this.folderButtons.size()) {
            int trackHeight = this.panelHeight - 12;
            // The thumb height is proportional to the visible fraction, with a minimum of 12: a
            // track of 84 showing 4 of 8 folders gives 42, and offset 2 of a maximum 4 puts its
            // top at panelY + 6 + (84 - 42) * 2 / 4 = panelY + 27.
            int thumbHeight = Math.max(12, trackHeight * this.folderButtons.size() / folders.size());
            int maxOffset = folders.size() - this.folderButtons.size();
            int thumbY = this.panelY + 6 + (maxOffset == 0 ? 0
                    : (trackHeight - thumbHeight) * this.folderListOffset / maxOffset);
            context.method_25294(scrollX + 1, thumbY, scrollX + 3, thumbY + thumbHeight, 0xFFFFFFFF);
        } else {
            // When nothing can scroll, a grey thumb fills the whole track.
            context.method_25294(scrollX + 1, this.panelY + 6, scrollX + 3, this.panelY + this.panelHeight - 6, 0xFF777777);
        }
    }
}
