// Stand-in for the Bukkit API's Configuration interface: what a configuration's defaults answer.
package org.bukkit.configuration;

public interface Configuration {
    Object get(String path);
}
