package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game server's endpoints. It knows as games the packages listed in its data file (one a
 * line, # for comments) and those that users have added since it started.
 * - api/v1/verifyGamePackage: body a JSON list of package names; answers {"data":{name:"1"}} for
 *   a known game and "-1" for any other package.
 * - api/v1/pushPackages/addPackages: body "a,b," (plain text); the packages count as games from
 *   then on. Answers {}.
 */
public class GameHandler extends StubHandler {

    private static final Pattern JSON_STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final Set<String> games = ConcurrentHashMap.newKeySet();

    public GameHandler(File gamesFile) throws IOException {
        for (String line : Files.readAllLines(gamesFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                games.add(line);
            }
        }
    }

    @Override
    public String[] paths() {
        return new String[]{"api/v1/verifyGamePackage", "api/v1/pushPackages/addPackages"};
    }

    @Override
    protected String answer(String path, String body) {
        if (path.endsWith("/addPackages")) {
            for (String pkg : body.split(",")) {
                if (!pkg.trim().isEmpty()) {
                    games.add(pkg.trim());
                }
            }
            return "{}";
        }
        Map<String, String> verdicts = new LinkedHashMap<>();
        Matcher matcher = JSON_STRING.matcher(body);
        while (matcher.find()) {
            verdicts.put(matcher.group(1), games.contains(matcher.group(1)) ? "1" : "-1");
        }
        StringBuilder json = new StringBuilder("{\"data\":{");
        for (Map.Entry<String, String> verdict : verdicts.entrySet()) {
            if (json.charAt(json.length() - 1) != '{') {
                json.append(',');
            }
            json.append('"').append(verdict.getKey()).append("\":\"").append(verdict.getValue()).append('"');
        }
        return json.append("}}").toString();
    }
}
