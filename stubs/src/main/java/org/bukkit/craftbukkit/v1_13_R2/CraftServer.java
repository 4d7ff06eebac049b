// Stand-in for the Bukkit server: loads plug-ins, passes events to them and runs their tasks.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftServer implements Server, PluginManager, BukkitScheduler {

    private final boolean minecraft113;
    private final List<Handler> handlers = new ArrayList<>();
    private final Queue<Task> tasks = new ConcurrentLinkedQueue<>();
    private final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Server tasks");
        thread.setDaemon(true);
        return thread;
    });

    public CraftServer() {
        this(false);
    }

    /** With minecraft113, plug-ins can't load the classes that a 1.13 server lacks, org.bukkit.persistence. */
    public CraftServer(boolean minecraft113) {
        this.minecraft113 = minecraft113;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * Loads the plug-in's classes from its file first, then from the server's. Its data folder is
     * {@code <folder holding file>/<name>}.
     */
    @Override
    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, CraftServer.class.getClassLoader()) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (minecraft113 && name.startsWith("org.bukkit.persistence.")) {
                    throw new ClassNotFoundException(name + " is not on a 1.13 server");
                }
                Class<?> loaded = findLoadedClass(name);
                try {
                    return loaded != null ? loaded : findClass(name);
                } catch (ClassNotFoundException ex) {
                    return super.loadClass(name, resolve);
                }
            }
        };
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new FileNotFoundException("No plugin.yml in " + file);
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.init(this, description, new File(file.getAbsoluteFile().getParentFile(), description.getName()));
        return plugin;
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        // Only listeners are dropped; Bukkit's disablePlugin also cancels the plug-in's scheduled
        // tasks, which keep running here.
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also scans the listener's declared
        // methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    /** Calls the handlers that take the event in priority order, skipping ignoreCancelled ones once it is cancelled. */
    @Override
    public void callEvent(Event event) {
        // Handlers of disabled plug-ins still run here; Bukkit skips them.
        for (Handler handler : new ArrayList<>(handlers)) {
            boolean skip = handler.annotation.ignoreCancelled() && event instanceof Cancellable
                    && ((Cancellable) event).isCancelled();
            if (!skip && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException ex) {
                    // Bukkit logs an exception from a handler and goes on to the next one; this
                    // stub stops and throws.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), ex);
                }
            }
        }
    }

    /** Runs on the server's one task thread, as every task here does. */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskAsynchronously(plugin, task);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task future = new Task(task);
        tasks.add(future);
        // One thread runs every task in turn, whereas Bukkit runs asynchronous tasks on a pool,
        // where they can overlap.
        executor.execute(future);
        return future;
    }

    /** Waits until every task given so far, and every task those gave, is done. */
    public void awaitTasks() throws InterruptedException, ExecutionException {
        for (Task task = tasks.poll(); task != null; task = tasks.poll()) {
            task.get();
        }
    }

    private static final class Task extends FutureTask<Void> implements BukkitTask {

        Task(Runnable runnable) {
            super(runnable, null);
        }
    }

    private static final class Handler {

        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
