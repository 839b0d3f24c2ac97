package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The config server's endpoints (part of the stub server): api/v1/config/grayConfig, appConfig,
 * hawkFamily and whiteList. Each answers from the file <name>.json in its data folder, read on
 * each request, as {"code":"0","data":<file>}; a config it lacks is answered {"code":"1"}.
 */
public class ConfigHandler extends StubHandler {

    private final File dataDir;

    public ConfigHandler(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public String[] paths() {
        return new String[]{"api/v1/config/grayConfig", "api/v1/config/appConfig",
                "api/v1/config/hawkFamily", "api/v1/config/whiteList"};
    }

    @Override
    protected String answer(String path, String body) throws IOException {
        File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1) + ".json");
        if (!file.isFile()) {
            return "{\"code\":\"1\"}";
        }
        return "{\"code\":\"0\",\"data\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}";
    }
}
