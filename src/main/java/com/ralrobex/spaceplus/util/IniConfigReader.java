/*
 * load fills a map from section name to a key/value map, and getValue reads from it. Loading twice
 * merges the two: a section seen again gets its new keys added, and for a repeated key the last
 * value wins.
 */
package com.ralrobex.spaceplus.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads INI text: "[section]" headers, "key=value" lines, and ";" or "#" comment lines. Keys
 * before the first header belong to the section "".
 */
public class IniConfigReader {

    private final Map<String, Map<String, String>> sections = new HashMap<>();

    public void load(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        Map<String, String> section = section("");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Lines are trimmed first, so indented comments and headers are still recognized.
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                // "[ net ]" opens section "net". "[]" trims to "" and goes back to the unnamed
                // section.
                section = section(line.substring(1, line.length() - 1).trim());
            } else {
                int eq = line.indexOf('=');
                // eq > 0 drops lines with no '=' and lines that start with '='. "a = b=c" stores
                // key "a" with value "b=c", since only the first '=' splits.
                if (eq > 0) {
                    section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
    }

    /** null when the section or the key is absent. */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }

    private Map<String, String> section(String name) {
        Map<String, String> values = sections.get(name);
        if (values == null) {
            values = new HashMap<>();
            sections.put(name, values);
        }
        return values;
    }
}
