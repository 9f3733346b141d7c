// Stand-in for Fabric Loader 0.16.5: net.fabricmc.loader.api.FabricLoader: the config directory (a "config" folder under the
// run directory, or the system property fabric.configDir).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("fabric.configDir", "config"));
    }

    Path getConfigDir();
}
