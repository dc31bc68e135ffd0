/*
 * Handles the tpa, tpaccept, tpdeny, tphere and tpall commands, choosing a branch by the command
 * label. Pending requests are kept in the map from main.getTpa(), keyed by the receiving player
 * with the requester as value, so each receiver holds at most one request. tpa and non-op tphere
 * add entries through CreateRequestTp, which sends the receiver clickable buttons that run
 * /tpaccept or /tpdeny. Those two commands message both players and remove the entry. Ops using
 * tphere or tpall teleport players directly, without a request.
 */
package be.bralaria.teleportation.command.tp;

import be.bralaria.teleportation.Main;

import java.util.Collection;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTpa implements CommandExecutor {

    /**
     * Supplies the shared request map and the server's online-player list.
     */
    private Main main;

    public CommandTpa(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Once a label matches, its branch returns true, and only an unknown label reaches the
        // final false.
        if ((label.equalsIgnoreCase("tpa"))){
            if (sender instanceof Player) {
                final Player player = (Player) sender;
                // Any argument count other than one gets the usage line.
                if (args.length == 1){
                    // getPlayer matches exact, case-sensitive names among online players only.
                    final Player playerReceiver = getPlayer(args[0]);
                    if (playerReceiver != null && playerReceiver.isOnline()) {
                        if (playerReceiver.getUniqueId() != player.getUniqueId()){
                            // Comparing the stored requester blocks only a repeat from the same
                            // player.
                            if (main.getTpa().get(playerReceiver) != player){
                                // getTpa() maps a receiver to the player who asked. A later
                                // request from another player replaces the earlier one.
                                main.getTpa().put(playerReceiver, player);
                                TextComponent requestTp = new TextComponent();
                                requestTp.setText(ChatColor.RED + player.getName() + ChatColor.GOLD + " veut se téléporter sur vous. ");
                                CreateRequestTp(player, playerReceiver, requestTp);
                            } else {
                                player.sendMessage(ChatColor.RED + "Vous avez déjà une demande de téléportation pour ce joueur.");
                            }
                        } else {
                            player.sendMessage(ChatColor.RED + "Vous ne pouvez pas vous téléporter sur vous-même.");
                        }
                    }else {
                        player.sendMessage(ChatColor.RED + args[0] + " n'est pas en ligne.");
                    }
                }else {
                    player.sendMessage(ChatColor.RED + "/tpa <pseudo>");
                }
            }
            return true;
        }
        if ((label.equalsIgnoreCase("tpaccept"))){
            if(sender instanceof Player){
                final Player playerReceiver = (Player) sender;
                // The pending-request check runs before the lookup, so a receiver with no entry
                // gets the no-request message.
                if(main.getTpa().containsKey(playerReceiver)) {
                    final Player playerSender = main.getTpa().get(playerReceiver);
                    // The requester may have left since asking. In that case only the receiver is
                    // told.
                    if (playerSender != null && playerSender.isOnline()){
                        playerSender.sendMessage(ChatColor.RED + playerReceiver.getName() + ChatColor.GOLD + " a accepté votre demande de téléportation" );
                        playerReceiver.sendMessage(ChatColor.GOLD + "Vous avez accepté la demande de téléportaion de " + ChatColor.RED + playerSender.getName());
                    }else {
                        // Without this guard a null requester would print the text "null" before
                        // the message.
                        playerReceiver.sendMessage(ChatColor.RED + (playerSender != null ? playerSender.getName() : "") + " n'est pas en ligne.");
                    }
                    // The entry is removed in both branches, so a request whose requester went
                    // offline is cleared as well.
                    main.getTpa().remove(playerReceiver);
                }else {
                    playerReceiver.sendMessage(ChatColor.RED + "Vous n'avez pas de demande de téléportation");
                }

            }
            return true;
        }
        if ((label.equalsIgnoreCase("tpdeny"))){
            if(sender instanceof Player){
                final Player playerReceiver = (Player) sender;
                if(main.getTpa().containsKey(playerReceiver)) {
                    final Player playerSender = main.getTpa().get(playerReceiver);
                    if (playerSender != null && playerSender.isOnline()){
                        playerSender.sendMessage(ChatColor.RED + playerReceiver.getName() + ChatColor.GOLD + " a refusé votre demande de téléportation" );
                        playerReceiver.sendMessage(ChatColor.GOLD + "Vous avez refusé la demande de téléportaion de " + ChatColor.RED + playerSender.getName());
                    }else {
                        playerReceiver.sendMessage(ChatColor.RED + (playerSender != null ? playerSender.getName() : "") + " n'est pas en ligne.");
                    }
                    // As with accept, the entry is cleared whether or not the requester is still
                    // online.
                    main.getTpa().remove(playerReceiver);
                }else {
                    playerReceiver.sendMessage(ChatColor.RED + "Vous n'avez pas de demande de téléportation");
                }

            }
            return true;
        }
        if ((label.equalsIgnoreCase("tphere"))){
            // The argument count is checked before the sender type. A console sender with a wrong
            // count gets usage, but with one argument it gets nothing.
            if (args.length == 1){
                if (sender instanceof  Player){
                    final Player playerSender = (Player) sender;
                    // Ops skip the request and move the target to the op's position at once.
                    if (playerSender.isOp()){
                        final Player playerReceiver = getPlayer(args[0]);
                        if (playerReceiver != null && playerReceiver.isOnline()) {
                            if (playerReceiver.getUniqueId() != playerSender.getUniqueId()){
                                playerReceiver.teleport(playerSender.getLocation());
                                playerReceiver.sendMessage(ChatColor.GOLD + "Vous avez été téléporté à " + ChatColor.RED + playerSender.getName());
                            }else {
                                playerSender.sendMessage(ChatColor.RED + "Vous ne pouvez pas vous téléporter sur vous-même.");                            }
                        }else {
                            playerSender.sendMessage(ChatColor.RED + args[0] + " n'est pas en ligne.");
                        }
                    }else {
                        // Non-ops follow the same request flow as tpa with different wording.
                        // Because the same map is used, /tpaccept and /tpdeny handle both kinds of
                        // request.
                        final Player playerReceiver = getPlayer(args[0]);

                        // Null is tested first, so the later calls never run on a missing player.
                        if (playerReceiver == null || !playerReceiver.isOnline()) {
                            playerSender.sendMessage(ChatColor.RED + args[0] + " n'est pas en ligne.");
                        } else if (playerReceiver.getUniqueId() != playerSender.getUniqueId()){
                            if (main.getTpa().get(playerReceiver) != playerSender){
                                main.getTpa().put(playerReceiver, playerSender);
                                TextComponent requestTp = new TextComponent();
                                requestTp.setText(ChatColor.RED + playerSender.getName() + ChatColor.GOLD + " veut vous téléporter sur lui. ");
                                CreateRequestTp(playerSender, playerReceiver, requestTp);
                            } else {
                                playerSender.sendMessage(ChatColor.RED + "Vous avez déjà une demande de téléportation pour ce joueur.");
                            }
                        } else {
                            playerSender.sendMessage(ChatColor.RED + "Vous ne pouvez pas vous téléporter sur vous-même.");
                        }

                    }
                }

            } else {
                sender.sendMessage(ChatColor.YELLOW + "/tphere <pseudo>");
            }
            return true;
        }
        if (label.equalsIgnoreCase("tpall")){
            if (sender instanceof Player){
                final Player playerSender = (Player) sender;
                if (playerSender.isOp()){
                    // The online list includes the sender, so the loop also teleports the sender
                    // to their own position.
                    final Collection<? extends Player> players = main.getServer().getOnlinePlayers();
                    if (args.length == 0){
                        for(final Player player: players){
                                player.teleport(playerSender.getLocation());
                                player.sendMessage(ChatColor.GOLD + "Vous avez été téléporté à " + ChatColor.RED + playerSender.getName());
                            }
                    }else if ( args.length == 1){
                        final Player playerReceiver = getPlayer(args[0]);
                        if (playerReceiver != null && playerReceiver.isOnline()) {
                            for(final Player player: players) {
                                // The target is in the online list too, so the target is also
                                // teleported onto itself.
                                player.teleport(playerReceiver.getLocation());
                                player.sendMessage(ChatColor.GOLD + "Vous avez été téléporté à " + ChatColor.RED + playerReceiver.getName());
                            }
                        }else {
                            playerSender.sendMessage(ChatColor.RED + args[0] + " n'est pas en ligne.");
                        }
                    }
                } else {
                    playerSender.sendMessage(ChatColor.RED + "Vous n'êtes pas admin");

                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the receiver's message by appending the green [V] and red [X] components to the given
     * text. Their hover text explains the action, and clicking runs /tpaccept or /tpdeny as the
     * receiver. The requester gets a plain confirmation, while the receiver's component message is
     * sent through spigot() so the click and hover events are kept.
     */
    private void CreateRequestTp(Player playerSender, Player playerReceiver, TextComponent requestTp) {
        TextComponent messageYes = new TextComponent();
        messageYes.setText(ChatColor.GREEN + "[V] ");
        messageYes.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.GREEN + "Cliquer pour accepter la demmande").create()));
        messageYes.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaccept"));
        TextComponent messageNo = new TextComponent();
        messageNo.setText(ChatColor.RED + "[X]");
        messageNo.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.RED + "Cliquer pour refuser la demmande").create()));
        messageNo.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpdeny"));
        requestTp.addExtra(messageYes);
        requestTp.addExtra(messageNo);
        playerSender.sendMessage(ChatColor.GOLD + "Votre demande de téléportation a été envoyé à " + ChatColor.RED + playerReceiver.getName());
        playerReceiver.spigot().sendMessage(requestTp);
    }


    /**
     * Scans every online player and keeps the last exact, case-sensitive name match, returning
     * null when none matches. A lower-case search does not find a capitalised name.
     */
    public Player getPlayer(String searchPlayer){
        final Collection<? extends Player> players = main.getServer().getOnlinePlayers();
        Player playerFind = null;
        for (final Player player : players) {
            if (player.getName().equals(searchPlayer)){
                playerFind = player;
            }
        } return playerFind;
    }

}
