// Stand-in for the Bukkit API's Command class.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    /**
     * Starts empty; Bukkit's Command starts it as a slash plus the name.
     */
    private String usageMessage = "";

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }
}
