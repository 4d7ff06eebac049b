package com.evvofen;

import static org.bukkit.craftbukkit.v1_13_R2.ExampleServer.breakBlock;
import static org.bukkit.craftbukkit.v1_13_R2.ExampleServer.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvofen.util.ItemStackSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.block.CraftBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in from target/classes on the stand-in server, as plugin.yml and onEnable join it. */
class EvvoFenTest {

    private static final File METRICS_CONFIG = new File("target/bStats/config.yml");

    private final CraftServer server = new CraftServer();
    private final Block block = new CraftBlock(new Location(0, 64, 0));
    private Plugin plugin;

    @BeforeEach
    void enable() throws Exception {
        METRICS_CONFIG.delete();
        Bukkit.setServer(server);
        plugin = server.loadPlugin(new File("target/classes"));
        server.enablePlugin(plugin);
        server.awaitTasks();
    }

    @AfterEach
    void disable() {
        server.disablePlugin(plugin);
    }

    private static ItemStack head(String name) {
        return new ItemStack(Material.PLAYER_HEAD, name == null ? 1 : 16, name);
    }

    @Test
    void brokenSkullDropsThePlacedHead() {
        place(server, block, head("Crown"));
        ItemStack drop = breakBlock(server, block, head(null)).get(0).getItemStack();

        assertEquals("Crown", drop.getDisplayName());
        assertEquals(1, drop.getAmount());
        assertTrue(METRICS_CONFIG.isFile());
    }

    @Test
    void cancelledPlacementLeavesThePlainHead() {
        server.registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            public void cancel(BlockPlaceEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        place(server, block, head("Crown"));

        assertNull(breakBlock(server, block, head(null)).get(0).getItemStack().getDisplayName());
    }

    @Test
    void onlyTheFirstDroppedHeadIsSwapped() {
        place(server, block, head("Crown"));
        List<Item> drops = breakBlock(server, block, new ItemStack(Material.STONE, 1), head(null), head(null));

        assertEquals(Material.STONE, drops.get(0).getItemStack().getType());
        assertEquals("Crown", drops.get(1).getItemStack().getDisplayName());
        assertNull(drops.get(2).getItemStack().getDisplayName());
    }

    @Test
    void deserializeGivesNullWithoutAnItemStack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject("Crown");
        }

        assertNull(ItemStackSerializer.deserialize(null));
        assertNull(ItemStackSerializer.deserialize(new byte[0]));
        assertNull(ItemStackSerializer.deserialize(bytes.toByteArray()));
    }
}
