// Stand-in for the Bukkit API's YamlConfiguration: reads and writes YAML through SnakeYAML; an
// ItemStack is written as a map marked with the "==" key and read back as an ItemStack.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return root.isEmpty() ? "" : new Yaml(options).dump(serialize(root));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        root.clear();
        Object loaded = deserialize(new Yaml().load(contents));
        // A top level that is not a map leaves the configuration empty; Bukkit throws
        // InvalidConfigurationException.
        if (loaded instanceof Map) {
            root.putAll((Map<String, Object>) loaded);
        }
    }

    private static Object serialize(Object value) {
        // Only ItemStack gets the type key; Bukkit writes one for every ConfigurationSerializable.
        if (!(value instanceof Map) && !(value instanceof ItemStack)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (value instanceof ItemStack) {
            map.put(TYPE_KEY, ItemStack.class.getName());
            map.putAll(((ItemStack) value).serialize());
        } else {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), serialize(entry.getValue()));
            }
        }
        return map;
    }

    private static Object deserialize(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(String.valueOf(entry.getKey()), deserialize(entry.getValue()));
        }
        return ItemStack.class.getName().equals(map.get(TYPE_KEY)) ? ItemStack.deserialize(map) : map;
    }

    /** A missing or unreadable file gives an empty configuration, as on a server. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | YAMLException e) {
                // Prints to standard output; Bukkit logs this at severe level through its logger.
                System.out.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // A YAMLException from bad text escapes here; Bukkit's reader variant logs it and returns
        // the configuration.
        config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        return config;
    }
}
