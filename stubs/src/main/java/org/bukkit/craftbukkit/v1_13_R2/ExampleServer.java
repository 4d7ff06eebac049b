// Stand-in for the Bukkit server: the host's part of a short run of a plug-in jar.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftItem;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class ExampleServer {

    private ExampleServer() {
    }

    /**
     * Loads and enables the plug-in jar; for each name, places a stack of 16 heads carrying it and
     * breaks the skull, printing the drop; then an operator and another player join. {@code --1.13}
     * makes the server act as a 1.13 server.
     */
    public static void main(String[] args) throws Exception {
        List<String> names = new ArrayList<>(Arrays.asList(args));
        boolean minecraft113 = names.remove("--1.13");
        if (names.isEmpty()) {
            System.err.println("Usage: ExampleServer [--1.13] <plugin jar> <head name>...");
            return;
        }
        CraftServer server = new CraftServer(minecraft113);
        Bukkit.setServer(server);
        Plugin plugin = server.loadPlugin(new File(names.remove(0)));
        server.enablePlugin(plugin);
        server.awaitTasks();
        for (String name : names) {
            Block block = new CraftBlock(new Location(names.indexOf(name), 64, 0));
            place(server, block, new ItemStack(Material.PLAYER_HEAD, 16, name));
            ItemStack drop = breakBlock(server, block, new ItemStack(Material.PLAYER_HEAD, 1)).get(0).getItemStack();
            System.out.println("Dropped " + drop.getAmount() + " " + drop.getType() + " named " + drop.getDisplayName());
        }
        for (CraftPlayer player : new CraftPlayer[] {new CraftPlayer("Operator", true), new CraftPlayer("Player", false)}) {
            server.callEvent(new PlayerJoinEvent(player));
            System.out.println(player.getName() + " was sent " + player.getMessages());
        }
        server.disablePlugin(plugin);
    }

    /** A player places a head from the stack in hand on the block. */
    public static void place(PluginManager manager, Block block, ItemStack hand) {
        block.setType(Material.PLAYER_HEAD);
        manager.callEvent(new BlockPlaceEvent(block, hand));
    }

    /** Breaks the block with the given vanilla drops and returns the items left after the event. */
    public static List<Item> breakBlock(PluginManager manager, Block block, ItemStack... drops) {
        BlockState state = block.getState();
        block.setType(Material.AIR);
        List<Item> items = new ArrayList<>();
        for (ItemStack drop : drops) {
            items.add(new CraftItem(drop));
        }
        manager.callEvent(new BlockDropItemEvent(block, state, items));
        return items;
    }
}
