// Stand-in of the server API, for building and running the plug-in here; not the real one.
package org.bukkit;

public enum ChatColor {
    RED('c'), GOLD('6'), GREEN('a'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
