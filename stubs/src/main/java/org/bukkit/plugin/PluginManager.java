// Stand-in for Bukkit's PluginManager: loads plugin jars, keeps the enabled plugins, calls their event handlers in
// priority order and hands each command to the plugin that declares it.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    /** {priority, method, listener, plugin} for each handler, LOWEST first. */
    private final List<Object[]> handlers = new ArrayList<>();

    /** A plugin that is reported enabled with no jar of its own, as Vault and PlaceholderAPI are here. */
    public void builtIn(String name) {
        JavaPlugin plugin = new JavaPlugin() {};
        plugin.init(name, null, null);
        plugins.put(name, plugin);
    }

    /** Reads plugin.yml from a jar or classes folder, creates its main class and enables it. */
    public JavaPlugin load(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), loader);
        plugins.put(name, plugin);
        if (yml.get("commands") instanceof Map) {
            for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put(command.toString(), plugin);
        }
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        for (Plugin plugin : plugins.values()) {
            try {
                ((JavaPlugin) plugin).onDisable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        plugins.clear();
        commands.clear();
        handlers.clear();
    }

    /** Disables one plugin: its onDisable runs, and its handlers and commands are dropped. */
    public void disablePlugin(Plugin plugin) {
        if (!plugins.values().remove(plugin)) return;
        ((JavaPlugin) plugin).onDisable();
        commands.values().removeIf(plugin::equals);
        handlers.removeIf(handler -> handler[3] == plugin);
        Bukkit.getServer().print("Плагин " + plugin.getName() + " выключен");
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            handlers.add(new Object[]{handler.priority(), method, listener, plugin});
        }
        handlers.sort((a, b) -> ((EventPriority) a[0]).compareTo((EventPriority) b[0]));
    }

    /** Calls each handler that takes this event; a handler that throws is reported and the others still run. */
    public void callEvent(Object event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[2], event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs a command line as the sender; false when no plugin declares the command. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) return false;
        try {
            plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }
}
