/*
 * Drives the plug-in through the test server: each test calls enable, acts through ExampleServer's
 * place and breakBlock or a PlayerJoinEvent, then checks drops, stored bytes or messages sent.
 * Placing a named head and breaking the skull should turn the first plain head drop into the
 * placed head, with amount 1. Update checks go to a local UpdateApiServer, whose address the
 * constructor puts in the evvofen.updateUrl property that UpdateChecker reads and appends the
 * resource id to. JUnit makes a new instance per test, so each test has its own server, block and
 * API server, and disable undoes enable after it.
 */
package com.evvofen;

import static org.bukkit.craftbukkit.v1_13_R2.ExampleServer.breakBlock;
import static org.bukkit.craftbukkit.v1_13_R2.ExampleServer.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvofen.util.ItemStackSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.v1_13_R2.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spigotmc.api.UpdateApiServer;

/** Runs the plug-in from target/classes on the stand-in server, as plugin.yml and onEnable join it. */
class EvvoFenTest {

    /**
     * Enabling is expected to create this file; loadPlugin makes target, the parent of
     * target/classes, the folder that holds data folders. brokenSkullDropsThePlacedHead deletes it
     * first so its last assert shows that enabling wrote it.
     */
    private static final File METRICS_CONFIG = new File("target/bStats/config.yml");

    /**
     * Not final: the 1.13 tests swap in a new CraftServer before calling enable.
     */
    private CraftServer server = new CraftServer();
    private final CraftBlock block = new CraftBlock(new Location(0, 64, 0));
    /**
     * Given port 0; getPort reports the port to put in the update URL.
     */
    private final UpdateApiServer updateApi = new UpdateApiServer(0);
    private Plugin plugin;

    EvvoFenTest() throws IOException {
        // Set before any enable, because the check task reads the property only when it runs.
        System.setProperty("evvofen.updateUrl",
                "http://127.0.0.1:" + updateApi.getPort() + "/legacy/update.php?resource=");
    }

    private void enable() throws Exception {
        // Bukkit.getScheduler goes through this static server, so it must be set before the
        // plug-in can schedule anything.
        Bukkit.setServer(server);
        plugin = server.loadPlugin(new File("target/classes"));
        server.enablePlugin(plugin);
        // Waits for the asynchronous update check, so a later join sees its result instead of
        // racing it.
        server.awaitTasks();
    }

    @AfterEach
    void disable() {
        server.disablePlugin(plugin);
        updateApi.stop();
    }

    private CraftPlayer join(boolean op) {
        CraftPlayer player = new CraftPlayer("Steve", op);
        server.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private static ItemStack head(String name) {
        // A name marks the head a player places, as a stack of 16, so a drop amount of 1 shows
        // that only one head left the stack; null gives the single plain head a broken skull
        // drops.
        return new ItemStack(Material.PLAYER_HEAD, name == null ? 1 : 16, name);
    }

    @Test
    void brokenSkullDropsThePlacedHead() throws Exception {
        METRICS_CONFIG.delete();
        enable();
        place(server, block, head("Crown"));
        // breakBlock returns the same Item list the drop event saw, so changes the plug-in made to
        // it show here.
        ItemStack drop = breakBlock(server, block, head(null)).get(0).getItemStack();

        assertEquals("Crown", drop.getDisplayName());
        assertEquals(1, drop.getAmount());
        assertTrue(METRICS_CONFIG.isFile());
    }

    @Test
    void cancelledPlacementLeavesThePlainHead() throws Exception {
        enable();
        server.registerEvents(new Listener() {
            // LOWEST sorts first in registerEvents, so the placement is already cancelled when
            // handlers of higher priority run, and nothing should be stored.
            @EventHandler(priority = EventPriority.LOWEST)
            public void cancel(BlockPlaceEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        place(server, block, head("Crown"));

        assertNull(breakBlock(server, block, head(null)).get(0).getItemStack().getDisplayName());
    }

    @Test
    void onlyTheFirstDroppedHeadIsSwapped() throws Exception {
        enable();
        place(server, block, head("Crown"));
        // Stone comes first to check that the plug-in picks the first head, not the first drop:
        // index 1 gets Crown and index 2 stays plain.
        List<Item> drops = breakBlock(server, block, new ItemStack(Material.STONE, 1), head(null), head(null));

        assertEquals(Material.STONE, drops.get(0).getItemStack().getType());
        assertEquals("Crown", drops.get(1).getItemStack().getDisplayName());
        assertNull(drops.get(2).getItemStack().getDisplayName());
    }

    @Test
    void minecraft113KeepsTheHeadInTheTileEntity() throws Exception {
        // This server refuses org.bukkit.persistence classes, so the plug-in must keep the head in
        // the tile entity's data under the EvvoFen key.
        server = new CraftServer(true);
        enable();
        place(server, block, head("Crown"));
        // Read before breaking, since breakBlock sets the block to AIR, which drops its tile
        // entity.
        byte[] stored = block.getTileEntity().save(new NBTTagCompound()).getByteArray("EvvoFen");
        ItemStack drop = breakBlock(server, block, head(null)).get(0).getItemStack();

        assertEquals("Crown", ItemStackSerializer.deserialize(stored).getDisplayName());
        assertEquals("Crown", drop.getDisplayName());
        assertEquals(1, drop.getAmount());
    }

    @Test
    void minecraft113WithoutStoredDataOrStorageDropsPlain() throws Exception {
        server = new CraftServer(true);
        enable();
        // A head block with no place event has an empty tile entity, so its drop stays plain.
        block.setType(Material.PLAYER_HEAD);
        assertNull(breakBlock(server, block, head(null)).get(0).getItemStack().getDisplayName());

        server.disablePlugin(plugin);
        // Not in a versioned CraftBukkit package, so the 1.13 storage can't be found.
        server = new CraftServer(true) {
        };
        enable();
        place(server, block, head("Crown"));

        // Without reachable 1.13 storage the plug-in is expected to disable itself.
        assertFalse(plugin.isEnabled());
        assertNull(breakBlock(server, block, head(null)).get(0).getItemStack().getDisplayName());
    }

    @Test
    void operatorIsToldAboutANewVersion() throws Exception {
        // Any latest version unlike the running one counts as new, since UpdateChecker only
        // compares the two for equality.
        updateApi.register("138180", "99.0.0");
        enable();

        assertEquals(Arrays.asList("\u00A77[\u00A7bEvvoFen\u00A77] \u00A7aA new version is available:",
                "\u00A7bhttps://www.spigotmc.org/resources/138180"), join(true).getMessages());
        assertEquals(Collections.emptyList(), join(false).getMessages());
    }

    @Test
    void operatorIsToldNothingWithoutANewerVersion() throws Exception {
        try (InputStream yml = new FileInputStream("target/classes/plugin.yml")) {
            // Registers the running version read from plugin.yml, so the first check finds no
            // update.
            updateApi.register("138180", new PluginDescriptionFile(yml).getVersion());
        }
        enable();
        CraftPlayer operator = join(true);
        // The second enable's check then cannot connect, which only logs a warning, so
        // updateAvailable stays false and the plug-in stays enabled.
        updateApi.stop();
        server.disablePlugin(plugin);
        enable();
        server.callEvent(new PlayerJoinEvent(operator));

        // The same operator joined after both checks, so this one empty list covers both.
        assertEquals(Collections.emptyList(), operator.getMessages());
        assertTrue(plugin.isEnabled());
    }
}
