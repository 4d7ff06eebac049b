// Stand-in for the Bukkit server: a player who keeps the messages sent to them.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

    private final String name;
    private final boolean op;
    private final List<String> messages = new ArrayList<>();

    public CraftPlayer(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        // Fixed by the constructor; Bukkit reads the server's operator list.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
