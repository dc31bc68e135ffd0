// Stand-in of the server API, for building and running the plug-in here; not the real one.
package org.bukkit;

public final class Bukkit {

    // the running server, set when it starts
    static Server server;

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
