// Stand-in of the server API, for building and running the plug-in here; not the real one.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
