// Stand-in of the server API, for building and running the plug-in here; not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** A player of the stand-in server: what it is sent is printed as "[NAME] text" and kept without colour codes. */
public class Player implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final boolean op;
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private boolean online = true;

    public Player(String name, UUID uniqueId, boolean op, Location location) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOp() {
        return op;
    }

    public boolean isOnline() {
        return online;
    }

    public void quit() {
        online = false;
    }

    public Location getLocation() {
        return location;
    }

    /** The player walks there: no teleport. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        System.out.println(name + " -> " + location.getWorld().getName() + " " + location.getX() + " " + location.getY()
                + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch());
        return true;
    }

    @Override
    public void sendMessage(String message) {
        final String text = message.replaceAll("\u00a7.", "");
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** Each part's text, followed by the command that a click on it runs, as "<command>". */
        public void sendMessage(BaseComponent... components) {
            final StringBuilder text = new StringBuilder();
            for (final BaseComponent component : components) {
                append(text, component);
            }
            Player.this.sendMessage(text.toString());
        }

        private void append(StringBuilder text, BaseComponent component) {
            if (component instanceof TextComponent) {
                text.append(((TextComponent) component).getText());
            }
            if (component.getClickEvent() != null) {
                text.append(" <").append(component.getClickEvent().getValue()).append(">");
            }
            if (component.getExtra() != null) {
                for (final BaseComponent extra : component.getExtra()) {
                    append(text, extra);
                }
            }
        }
    }
}
