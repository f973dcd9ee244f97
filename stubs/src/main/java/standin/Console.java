// The stand-in server's console: starts the stand-in server in the current folder with the plugin jar
// and the named optional plugins, then turns each line of standard input into the stand-in's calls.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.GlobalProtectedRegion;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private static final Map<String, String> USAGE = new LinkedHashMap<String, String>();

    static {
        USAGE.put("join", "join <player>");
        USAGE.put("quit", "quit <player>");
        USAGE.put("op", "op <player>");
        USAGE.put("perm", "perm <player> <node>");
        USAGE.put("cmd", "cmd <player|console> <command> [args]");
        USAGE.put("click", "click <player> <slot|outside>");
        USAGE.put("give", "give <player> <slot> <material> [amount]");
        USAGE.put("xp", "xp <player> <points>");
        USAGE.put("tp", "tp <player> <x> <y> <z>");
        USAGE.put("attack", "attack <player> <entity>");
        USAGE.put("damage", "damage <entity> <cause> <amount>");
        USAGE.put("burn", "burn <entity>");
        USAGE.put("list", "list");
        USAGE.put("region", "region <id> <x1> <y1> <z1> <x2> <y2> <z2> (WorldGuard)");
        USAGE.put("flag", "flag <id> pvp <allow|deny> (WorldGuard)");
        USAGE.put("owner", "owner <id> <player> (WorldGuard)");
        USAGE.put("member", "member <id> <player> (WorldGuard)");
        USAGE.put("claim", "claim <player> <x1> <z1> <x2> <z2> (GriefPrevention)");
        USAGE.put("stop", "stop");
    }

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: java -jar stubs.jar <plugin.jar> [WorldEdit] [WorldGuard] [GriefPrevention]");
            return;
        }
        List<String> present = new ArrayList<String>();
        for (String name : StandInServer.OPTIONAL) {
            for (String arg : Arrays.asList(args).subList(1, args.length)) {
                if (arg.equalsIgnoreCase(name)) {
                    present.add(name);
                }
            }
        }
        StandInServer server = new StandInServer(new File("."), present);
        server.start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                run(server, words);
            } catch (RuntimeException e) {
                String usage = USAGE.get(words[0].toLowerCase());
                System.out.println(usage != null ? "usage: " + usage + " (" + e.getMessage() + ")" : "commands: " + USAGE.values());
            }
        }
    }

    private static void run(StandInServer server, String[] w) {
        switch (w[0].toLowerCase()) {
            case "join":
                server.join(w[1]);
                break;
            case "quit":
                server.quit(w[1]);
                break;
            case "op":
                ((StandInPlayer) server.getOfflinePlayer(w[1])).setOp(true);
                System.out.println("Made " + w[1] + " a server operator");
                break;
            case "perm":
                ((StandInPlayer) server.getOfflinePlayer(w[1])).addPermission(w[2]);
                System.out.println("Gave " + w[1] + " " + w[2]);
                break;
            case "cmd":
                CommandSender sender = w[1].equalsIgnoreCase("console") ? server.getConsoleSender() : server.getPlayer(w[1]);
                server.dispatchCommand(sender, rest(w, 2, 0));
                break;
            case "click":
                server.getPlayer(w[1]).click(w[2].equalsIgnoreCase("outside") ? StandInPlayer.OUTSIDE : Integer.parseInt(w[2]));
                break;
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(w[3].toUpperCase()), w.length > 4 ? Integer.parseInt(w[4]) : 1);
                server.getPlayer(w[1]).getInventory().setItem(Integer.parseInt(w[2]), item);
                System.out.println("Put " + item + " in slot " + w[2] + " of " + w[1]);
                break;
            case "xp":
                server.getPlayer(w[1]).giveExp(Integer.parseInt(w[2]));
                System.out.println(w[1] + " has " + server.getPlayer(w[1]).getTotalExperience() + " XP");
                break;
            case "tp":
                server.getPlayer(w[1]).teleport(new Location(server.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                System.out.println("Teleported " + w[1] + " to " + server.getPlayer(w[1]).getLocation());
                break;
            case "attack":
                server.findEntity(rest(w, 2, 0)).damage(20, DamageCause.ENTITY_ATTACK, server.getPlayer(w[1]));
                break;
            case "damage":
                server.findEntity(rest(w, 1, 2)).damage(Double.parseDouble(w[w.length - 1]), DamageCause.valueOf(w[w.length - 2].toUpperCase()), null);
                break;
            case "burn":
                server.findEntity(rest(w, 1, 0)).combust();
                break;
            case "list":
                System.out.println("Online: " + server.getOnlinePlayers().size());
                for (StandInPlayer player : server.getOnlinePlayers()) {
                    System.out.println("  " + player.getName() + " at " + player.getLocation());
                }
                for (StandInMob mob : server.getWorld().getMobs()) {
                    System.out.println("  " + mob.describe() + " AI " + mob.hasAI() + " health " + mob.getHealth());
                }
                break;
            case "region":
                regions(server).addRegion(new ProtectedCuboidRegion(w[1], BlockVector3.at(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])),
                        BlockVector3.at(Integer.parseInt(w[5]), Integer.parseInt(w[6]), Integer.parseInt(w[7]))));
                System.out.println("Region " + w[1] + " defined");
                break;
            case "flag":
                if (!w[2].equalsIgnoreCase("pvp")) {
                    throw new IllegalArgumentException("only pvp");
                }
                region(server, w[1]).setFlag(Flags.PVP, StateFlag.State.valueOf(w[3].toUpperCase()));
                System.out.println("Region " + w[1] + " pvp " + w[3]);
                break;
            case "owner":
                region(server, w[1]).getOwners().addPlayer(server.getOfflinePlayer(w[2]).getUniqueId());
                System.out.println(w[2] + " owns region " + w[1]);
                break;
            case "member":
                region(server, w[1]).getMembers().addPlayer(server.getOfflinePlayer(w[2]).getUniqueId());
                System.out.println(w[2] + " is a member of region " + w[1]);
                break;
            case "claim":
                if (server.getPlugin("GriefPrevention") == null) {
                    throw new IllegalStateException("GriefPrevention is not present");
                }
                int x1 = Integer.parseInt(w[2]), z1 = Integer.parseInt(w[3]), x2 = Integer.parseInt(w[4]), z2 = Integer.parseInt(w[5]);
                GriefPrevention.instance.dataStore.addClaim(new Claim(new Location(server.getWorld(), Math.min(x1, x2), 0, Math.min(z1, z2)),
                        new Location(server.getWorld(), Math.max(x1, x2), 255, Math.max(z1, z2)), server.getOfflinePlayer(w[1]).getUniqueId()), true);
                System.out.println(w[1] + " claimed " + x1 + "," + z1 + " to " + x2 + "," + z2);
                break;
            default:
                throw new IllegalArgumentException(w[0]);
        }
    }

    /** The words from index from up to the last skipEnd ones, joined: a name or command may have spaces. */
    private static String rest(String[] w, int from, int skipEnd) {
        if (w.length - skipEnd <= from) {
            throw new IllegalArgumentException("missing argument");
        }
        return String.join(" ", Arrays.copyOfRange(w, from, w.length - skipEnd));
    }

    private static RegionManager regions(StandInServer server) {
        if (server.getPlugin("WorldGuard") == null) {
            throw new IllegalStateException("WorldGuard is not present");
        }
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld()));
    }

    /** The region of that id; __global__ is made on first use, as WorldGuard's commands do. */
    private static ProtectedRegion region(StandInServer server, String id) {
        if (id.equalsIgnoreCase("__global__") && regions(server).getRegion(id) == null) {
            regions(server).addRegion(new GlobalProtectedRegion("__global__"));
        }
        ProtectedRegion region = regions(server).getRegion(id);
        if (region == null) {
            throw new IllegalArgumentException("no region " + id);
        }
        return region;
    }
}
