/*
 * The tests run the plug-in end to end. Each one starts a Server on a temporary folder, which
 * loads and enables the plug-in, and joins Alice as an operator and Bob as a non-operator. It then
 * types command lines as a player or as the console and checks three things: the messages each
 * sender received, player locations, and the YAML files written under plugins/Teleportation.
 * Messages are kept without colour codes, and a clickable part shows as its text followed by "
 * <command>".
 */
package be.bralaria.teleportation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the plug-in through the stand-in server, as the README's start command does. */
class TeleportationTest {

    /**
     * JUnit gives each test a new empty folder, so homes.yml and warps.yml never carry over
     * between tests; building a second Server on the same folder reloads what was saved, like a
     * restart.
     */
    @TempDir
    File folder;
    Server server;
    Player alice;
    Player bob;

    /**
     * Alice is op and Bob is not, so each command can be tried from both sides of the admin check.
     */
    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        alice = server.join("Alice", true);
        bob = server.join("Bob", false);
    }

    /**
     * Reads the newest message; it throws if the player has received none, because the index would
     * be -1.
     */
    private static String last(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    /**
     * Doubles and floats print with ".0", so a move to nether 1 2 3 4 5 reads "nether 1.0 2.0 3.0
     * 4.0 5.0".
     */
    private static String where(Player player) {
        final Location l = player.getLocation();
        return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch();
    }

    /**
     * A missing file loads as an empty configuration, where getInt gives 0 and getString gives
     * null.
     */
    private YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Teleportation/" + name));
    }

    @Test
    void eachDeclaredCommandReachesItsExecutor() {
        // "/back" is declared in no plugin.yml entry, so Server.type answers "Unknown command". A
        // usage string in the expected list is what PluginCommand.execute sends when the executor
        // returns false.
        for (final String line : List.of("/home", "/sethome", "/setwarp", "/tpa", "/tpaccept", "/tpdeny", "/tphere", "/tpall", "/back")) {
            server.type("Bob", line);
        }
        assertEquals(List.of("/sethome <home name>", "/setHome <home name>", "Vous n'êtes pas admin", "/tpa <pseudo>",
                "Vous n'avez pas de demande de téléportation", "Vous n'avez pas de demande de téléportation",
                "/tphere <pseudo>", "Vous n'êtes pas admin", "Unknown command"), bob.getMessages());
    }

    @Test
    void sethomeSavesThePlaceOnceUnderItsName() {
        // move only sets the location; it never calls teleport.
        server.move("Bob", "nether", 1.5, 70, -3, 90, 10);
        server.type("Bob", "/sethome base");
        assertEquals("Home engregistré", last(bob));
        server.move("Bob", "world", 8, 8, 8, 0, 0);
        // The second /sethome with the same name is refused, so the saved home keeps its nether
        // place and the home count stays 1.
        server.type("Bob", "/sethome base");
        assertEquals("Home l'existe déjà", last(bob));
        final YamlConfiguration homes = file("homes.yml");
        final String key = "players." + bob.getUniqueId();
        assertEquals(1, homes.getInt(key + ".nbHomes"));
        assertEquals("nether", homes.getString(key + ".homes.base.world"));
        // Yaw and pitch are floats that are read back as doubles; 90 and 10 convert exactly.
        assertEquals(List.of(1.5, 70.0, -3.0, 90.0, 10.0), List.of("x", "y", "z", "yaw", "pitch").stream()
                .map(name -> homes.getDouble(key + ".homes.base." + name)).toList());
    }

    @Test
    void homeListsAndTeleportsAfterARestart() throws Exception {
        server.type("Bob", "/sethome a");
        server.move("Bob", "nether", 1, 2, 3, 4, 5);
        server.type("Bob", "/sethome b");
        server.move("Bob", "world", 9, 9, 9, 0, 0);
        // Bob's UUID is built from his name, so after the restart the same players.<uuid> key
        // finds his homes.
        server = new Server(folder);
        bob = server.join("Bob", false);
        server.type("Bob", "/home");
        // Each home name is followed by a space, in the order the homes were set.
        assertEquals("a b ", last(bob));
        server.type("Bob", "/home b");
        assertEquals("Téléportation au Home", last(bob));
        assertEquals("nether 1.0 2.0 3.0 4.0 5.0", where(bob));
    }

    @Test
    void homeRefusesAnUnknownName() {
        server.type("Bob", "/sethome a");
        server.type("Bob", "/home c");
        assertEquals("Veuiller définir un point de home", last(bob));
        // Homes belong to a player's UUID, and Alice has set none.
        server.type("Alice", "/home a");
        assertEquals("Veuiller définir un point de home", last(alice));
    }

    @Test
    void setwarpKeepsOtherWarpsAndOverwritesItsName() {
        server.type("Alice", "/setwarp spawn");
        assertEquals("Warp engregistré", last(alice));
        server.type("Alice", "/setwarp arena");
        server.move("Alice", "world", 7, 8, 9, 0, 0);
        server.type("Alice", "/setwarp spawn");
        final YamlConfiguration warps = file("warps.yml");
        // The keys keep their first write order: overwriting spawn leaves it ahead of arena, and
        // only its coordinates change to 7 8 9.
        assertEquals(List.of("spawn", "arena"), List.copyOf(warps.getConfigurationSection("warps").getKeys(false)));
        assertEquals(7.0, warps.getDouble("warps.spawn.x"));
        assertEquals("world", warps.getString("warps.arena.world"));
    }

    @Test
    void setwarpRefusesSeveralWordsAndTheConsole() {
        server.type("Alice", "/setwarp a b");
        assertEquals("/setwarp <warp name>", last(alice));
        // The console gets no reply and no warps file is written.
        server.type(null, "/setwarp spawn");
        assertEquals(List.of(), server.getConsoleMessages());
        assertFalse(new File(folder, "plugins/Teleportation/warps.yml").exists());
    }

    @Test
    void tpaSendsAClickableRequest() {
        server.type("Bob", "/tpa Alice");
        assertEquals("Votre demande de téléportation a été envoyé à Alice", last(bob));
        assertEquals("Bob veut se téléporter sur vous. [V]  </tpaccept>[X] </tpdeny>", last(alice));
    }

    @Test
    void tpaRefusesOfflineSelfAndAPendingRequester() {
        // A name whose case differs from the online "Alice" counts as offline.
        server.type("Bob", "/tpa alice");
        assertEquals("alice n'est pas en ligne.", last(bob));
        server.type("Bob", "/tpa Bob");
        assertEquals("Vous ne pouvez pas vous téléporter sur vous-même.", last(bob));
        // A pending request in the other direction does not block Bob's request.
        server.type("Alice", "/tpa Bob");
        server.type("Bob", "/tpa Alice");
        assertEquals("Bob veut se téléporter sur vous. [V]  </tpaccept>[X] </tpdeny>", last(alice));
        server.type("Bob", "/tpa Alice");
        assertEquals("Vous avez déjà une demande de téléportation pour ce joueur.", last(bob));
    }

    @Test
    void tpacceptAnswersTheRequestOnce() {
        server.type("Bob", "/tpa Alice");
        server.type("Alice", "/tpaccept");
        assertEquals("Alice a accepté votre demande de téléportation", last(bob));
        assertEquals("Vous avez accepté la demande de téléportaion de Bob", last(alice));
        server.type("Alice", "/tpaccept");
        assertEquals("Vous n'avez pas de demande de téléportation", last(alice));
    }

    @Test
    void tpacceptDropsTheRequestOfAPlayerWhoLeft() {
        server.type("Bob", "/tpa Alice");
        // quit marks Bob offline and removes him from the online players, while Alice's pending
        // request still names him.
        server.quit("Bob");
        server.type("Alice", "/tpaccept");
        assertEquals("Bob n'est pas en ligne.", last(alice));
        server.type("Alice", "/tpaccept");
        assertEquals("Vous n'avez pas de demande de téléportation", last(alice));
    }

    @Test
    void tpdenyRefusesTheRequestOnce() {
        server.type("Bob", "/tpa Alice");
        server.type("Alice", "/tpdeny");
        assertEquals("Alice a refusé votre demande de téléportation", last(bob));
        assertEquals("Vous avez refusé la demande de téléportaion de Bob", last(alice));
        server.type("Alice", "/tpdeny");
        assertEquals("Vous n'avez pas de demande de téléportation", last(alice));
    }

    @Test
    void tphereMovesThePlayerToAnOperator() {
        server.move("Alice", "nether", 1, 2, 3, 4, 5);
        server.type("Alice", "/tphere Bob");
        assertEquals("nether 1.0 2.0 3.0 4.0 5.0", where(bob));
        assertEquals("Vous avez été téléporté à Alice", last(bob));
    }

    @Test
    void tphereAsksForOthersAndRefusesBadTargets() {
        // Alice's pending /tpa to Bob does not stop Bob's /tphere request to her.
        server.type("Alice", "/tpa Bob");
        server.type("Bob", "/tphere Alice");
        assertEquals("Bob veut vous téléporter sur lui. [V]  </tpaccept>[X] </tpdeny>", last(alice));
        server.type("Bob", "/tphere Alice");
        assertEquals("Vous avez déjà une demande de téléportation pour ce joueur.", last(bob));
        server.type("Bob", "/tphere Carol");
        assertEquals("Carol n'est pas en ligne.", last(bob));
        server.type("Alice", "/tphere Alice");
        assertEquals("Vous ne pouvez pas vous téléporter sur vous-même.", last(alice));
        // With no argument, the console is sent the usage string.
        server.type(null, "/tphere");
        assertEquals(List.of("/tphere <pseudo>"), server.getConsoleMessages());
    }

    @Test
    void tpallMovesEveryoneToTheOperatorOrToAPlayer() {
        // Carol joins after the others, so all three players are online for /tpall.
        final Player carol = server.join("Carol", false);
        server.move("Alice", "nether", 1, 2, 3, 4, 5);
        server.type("Alice", "/tpall");
        for (final Player player : List.of(alice, bob, carol)) {
            assertEquals("nether 1.0 2.0 3.0 4.0 5.0", where(player));
        }
        assertEquals("Vous avez été téléporté à Alice", last(carol));
        server.move("Bob", "world", 7, 7, 7, 0, 0);
        // With a name given, /tpall gathers everyone at that player, Alice included.
        server.type("Alice", "/tpall Bob");
        for (final Player player : List.of(alice, bob, carol)) {
            assertEquals("world 7.0 7.0 7.0 0.0 0.0", where(player));
        }
        server.type("Alice", "/tpall Dan");
        assertEquals("Dan n'est pas en ligne.", last(alice));
    }
}
