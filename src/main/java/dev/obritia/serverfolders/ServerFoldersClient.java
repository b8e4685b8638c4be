package dev.obritia.serverfolders;

import net.fabricmc.api.ClientModInitializer;

/** Client-side entrypoint for loading persisted folder data. */
public final class ServerFoldersClient implements ClientModInitializer {
    /** Loads the persisted server-to-folder mapping. */
    @Override
    public void onInitializeClient() {
        // Until this runs, ServerFoldersConfig holds an empty mapping.
        ServerFoldersConfig.load();
    }
}
