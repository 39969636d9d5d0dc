// Stand-in for a Bukkit/Spigot Minecraft server, which no registry serves: it loads the plug-ins in
// plugins/, plays the game's part through the console lines that the README lists, and prints what
// the plug-ins send and log.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Trident;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRiptideEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    final Map<String, Object> permissionDefaults = new HashMap<>();
    private final File folder;
    private final PrintStream out;
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService asyncThreads = Executors.newScheduledThreadPool(2);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();

    public StandInServer(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        // bStats reports to its own site, which nothing here reaches, so it starts switched off.
        File metrics = new File(folder, "plugins/bStats/config.yml");
        if (!metrics.exists()) {
            metrics.getParentFile().mkdirs();
            Files.writeString(metrics.toPath(), "enabled: false\n");
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }

    // Loads a plug-in jar, or a folder of its classes, and enables it.
    public void load(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        String name = description.getName();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + name), logger);
        description.getPermissions().forEach((permission, values) -> permissionDefaults.put(permission, values.get("default")));
        plugins.add(plugin);
        logger.info("Enabling " + name + " v" + description.getVersion());
        mainThread.submit(() -> plugin.setEnabled(true)).get();
    }

    public void stop() throws Exception {
        mainThread.submit(() -> plugins.forEach(plugin -> plugin.setEnabled(false))).get();
        mainThread.shutdownNow();
        asyncThreads.shutdownNow();
    }

    // Runs one console line on the main thread, as the game runs what players do.
    public void console(String line) throws InterruptedException {
        try {
            mainThread.submit(() -> handle(line)).get();
        } catch (ExecutionException e) {
            print("Could not run \"" + line + "\": " + e.getCause());
        }
    }

    private void handle(String line) {
        String[] words = line.split(" ");
        StandInPlayer player = players.get(words[0]);
        String rest = line.substring(words[0].length()).trim();
        if (line.startsWith("/")) {
            dispatch(this, line.substring(1), false);
        } else if (words[0].equals("join")) {
            boolean op = words.length > 2 && words[2].equals("op");
            player = new StandInPlayer(this, words[1], op, List.of(words).subList(op ? 3 : 2, words.length));
            players.put(player.name, player);
            print(player.name + " joined the game");
            callEvent(new PlayerJoinEvent(player));
        } else if (player == null || words.length < 2) {
            print("Unknown line: " + line);
        } else if (rest.startsWith("tab /")) {
            dispatch(player, line.substring(line.indexOf('/') + 1), true);
        } else if (words[1].startsWith("/")) {
            dispatch(player, rest.substring(1), false);
        } else if (words[1].equals("world")) {
            String world = words[2];
            player.world = () -> world;
        } else if (words[1].equals("hold")) {
            ItemStack item = new ItemStack(Material.valueOf(words[2]));
            if (List.of(words).contains("riptide")) {
                item.addUnsafeEnchantment(Enchantment.RIPTIDE, 1);
            }
            if (List.of(words).contains("off")) {
                player.offHand = item;
            } else {
                player.mainHand = item;
            }
        } else if (words[1].equals("use")) {
            use(player);
        } else if (words[1].equals("land")) {
            callEvent(new PlayerTeleportEvent(player, PlayerTeleportEvent.TeleportCause.ENDER_PEARL));
        } else {
            print("Unknown line: " + line);
        }
    }

    private void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = plugins.stream().map(plugin -> plugin.getCommand(words[0]))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            sender.sendMessage("tab " + command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    // A right click with what the player holds, and what the game fires for that item.
    private void use(StandInPlayer player) {
        ItemStack item = player.mainHand.getType() != Material.AIR ? player.mainHand : player.offHand;
        Material type = item.getType();
        if (player.cooldowns.getOrDefault(type, 0L) > System.currentTimeMillis()) {
            player.sendMessage(type + " is still cooling down");
            return;
        }
        PlayerInteractEvent interact = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, type == Material.AIR ? null : item);
        callEvent(interact);
        if (interact.isCancelled()) {
            player.sendMessage("use of " + type + " cancelled");
            return;
        }
        switch (type) {
            case ENDER_PEARL -> callEvent(new ProjectileLaunchEvent((EnderPearl) () -> player));
            case GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE -> callEvent(new PlayerItemConsumeEvent(player, item));
            case BOW, CROSSBOW -> callEvent(new EntityShootBowEvent(player, item));
            case TRIDENT -> callEvent(item.getEnchantmentLevel(Enchantment.RIPTIDE) > 0
                    ? new PlayerRiptideEvent(player) : new ProjectileLaunchEvent((Trident) () -> player));
            default -> {
            }
        }
    }

    void print(String text) {
        out.println(text);
    }

    // A chat component as its legacy text, then each address that a click on it opens.
    static String text(BaseComponent component) {
        return component.toLegacyText() + links(component);
    }

    private static String links(BaseComponent component) {
        String links = component.getClickEvent() == null ? "" : " <" + component.getClickEvent().getValue() + ">";
        for (BaseComponent extra : component.getExtra() == null ? List.<BaseComponent>of() : component.getExtra()) {
            links += links(extra);
        }
        return links;
    }

    @Override
    public void sendMessage(String message) {
        print(message);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                print(text(component));
            }
        };
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers private handler methods
        // declared on the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring the priority and ignoreCancelled settings
        // by which Bukkit orders handlers and skips cancelled events.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    print("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getValue().getName() + ": " + e.getCause());
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // A zero delay runs the task as soon as the main thread is free, rather than on the next
        // server tick as Bukkit does.
        return schedule(mainThread, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(mainThread, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(asyncThreads, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(asyncThreads, task, delay, period);
    }

    // Delays and periods are in ticks of 50 ms.
    private BukkitTask schedule(ScheduledExecutorService executor, Runnable task, long delay, long period) {
        Runnable logged = () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                print("A task threw " + e);
            }
        };
        if (period > 0) {
            executor.scheduleAtFixedRate(logged, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        } else {
            executor.schedule(logged, delay * 50, TimeUnit.MILLISECONDS);
        }
        // The returned task carries nothing, so it cannot be cancelled as a Bukkit task can; a
        // repeating task ends only when stop shuts the executors down.
        return new BukkitTask() {
        };
    }
}
