/*
 * Keeps the serialized item bytes on 1.13 skulls by working on the server's internal tile entity
 * through reflection. The constructor looks up, once, the tile-entity field of CraftSkull, the NBT
 * compound constructor, and the has, get and set byte-array methods together with save and load.
 * If any lookup fails it throws, and EvvoFen then logs the error and disables itself. write saves
 * the tile entity into a new compound, adds the array under NBT_KEY and loads the compound back;
 * read saves into a new compound and takes the array out. Reflection errors during either call are
 * logged and handled as "no data".
 */
package com.evvofen.store;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * Reflection-based implementation of {@link SkullDataStore} for Minecraft 1.13 servers, which
 * lack {@code PersistentDataContainer}.
 *
 * <p>The {@code TileEntity} is taken from a field of {@code
 * org.bukkit.craftbukkit.*.block.CraftSkull} (or a superclass) and its NBT is read and
 * written directly.
 */
public final class NmsSkullStore1_13 implements SkullDataStore {

    /** NBT key under which the serialized item is stored. */
    private static final String NBT_KEY = "EvvoFen";

    private final Logger logger;
    /**
     * Made accessible in the constructor, because it can be non-public on CraftSkull or one of its
     * superclasses.
     */
    private final Field tileEntityField;
    private final Constructor<?> nbtCompoundConstructor;
    private final Method saveMethod;          // TileEntity#save(NBTTagCompound)
    private final Method loadMethod;          // TileEntity#load(NBTTagCompound)
    private final Method nbtHasKeyMethod;
    private final Method nbtGetByteArrayMethod;
    private final Method nbtSetByteArrayMethod;

    public NmsSkullStore1_13(Logger logger) throws ReflectiveOperationException {
        this.logger = logger;

        // The server class lives in the versioned CraftBukkit package, e.g.
        // org.bukkit.craftbukkit.v1_13_R2, which also holds block.CraftSkull.
        String bukkitPackage = Bukkit.getServer().getClass().getPackage().getName();
        // On a server without this CraftBukkit class, Class.forName throws ClassNotFoundException,
        // which leaves the constructor as a ReflectiveOperationException.
        Class<?> craftSkull = Class.forName(bukkitPackage + ".block.CraftSkull");
        this.tileEntityField = findTileEntityField(craftSkull);
        this.tileEntityField.setAccessible(true);

        // Derive the NMS package from the CraftBukkit package suffix,
        // e.g. ".v1_13_R2" -> net.minecraft.server.v1_13_R2.
        String version = bukkitPackage.substring(bukkitPackage.lastIndexOf('.') + 1);
        String nmsPackage = "net.minecraft.server." + version;

        Class<?> nbtCompoundClass = Class.forName(nmsPackage + ".NBTTagCompound");
        Class<?> tileEntityClass = Class.forName(nmsPackage + ".TileEntity");

        this.nbtCompoundConstructor = nbtCompoundClass.getConstructor();
        // The method is found by signature (String) -> boolean. "hasKey" or "has" is preferred,
        // and otherwise the first non-static method with that signature is used.
        this.nbtHasKeyMethod = findMethod(nbtCompoundClass, new Class[]{String.class}, boolean.class, "hasKey", "has");
        this.nbtGetByteArrayMethod = findMethod(nbtCompoundClass, new Class[]{String.class}, byte[].class,
                "getByteArray");
        this.nbtSetByteArrayMethod = findMethod(nbtCompoundClass, new Class[]{String.class, byte[].class},
                void.class, "setByteArray");

        // TileEntity.save(NBTTagCompound) -> NBTTagCompound  (both argument & return compound)
        this.saveMethod = findMethod(tileEntityClass, new Class[]{nbtCompoundClass}, nbtCompoundClass, "save", "b");
        this.loadMethod = findMethod(tileEntityClass, new Class[]{nbtCompoundClass}, void.class, "load", "a");
    }

    @Override
    public byte[] read(BlockState state) {
        try {
            // The field is read from the state object the caller passes. A null value means there
            // is no tile entity to read, and null is returned.
            Object tileEntity = tileEntityField.get(state);
            if (tileEntity == null) {
                return null;
            }
            // A new, empty compound means only this tile entity's saved tags end up in it.
            Object nbt = newInstance(nbtCompoundConstructor);
            saveMethod.invoke(tileEntity, nbt);

            Object has = invoke(nbtHasKeyMethod, nbt, NBT_KEY);
            // The reflective call returns a boxed Boolean. A missing key gives false and the
            // result null, which callers treat as an unstored skull.
            if (!(has instanceof Boolean) || !((Boolean) has)) {
                return null;
            }
            byte[] data = (byte[]) invoke(nbtGetByteArrayMethod, nbt, NBT_KEY);
            // An empty array is reported the same way as a missing one, so callers get either
            // non-empty bytes or null.
            return (data == null || data.length == 0) ? null : data;
        } catch (ReflectiveOperationException ex) {
            logger.log(Level.WARNING, "Failed to read ItemStack NBT from a 1.13 skull", ex);
            return null;
        }
    }

    @Override
    public void write(Block block, byte[] data) {
        try {
            BlockState state = block.getState();
            // No update() call follows. The NBT is written straight into the tile entity object
            // that the snapshot's field refers to.
            Object tileEntity = tileEntityField.get(state);
            if (tileEntity == null) {
                return;
            }
            Object nbt = newInstance(nbtCompoundConstructor);
            // Saving first fills the compound with the tile's existing tags, so loading it back
            // keeps them next to the new key.
            invoke(saveMethod, tileEntity, nbt);
            invoke(nbtSetByteArrayMethod, nbt, NBT_KEY, data);
            // Load the modified NBT back into the tile entity.
            invoke(loadMethod, tileEntity, nbt);
        } catch (ReflectiveOperationException ex) {
            logger.log(Level.WARNING,
                    "Failed to write ItemStack NBT to a 1.13 skull at " + block.getLocation(), ex);
        }
    }

    /** Walks the class hierarchy looking for a field of type {@code net.minecraft.server.*.TileEntity}. */
    private static Field findTileEntityField(Class<?> craftSkull) throws NoSuchFieldException {
        // Prefer a field named "tileEntity".
        for (Class<?> current = craftSkull; current != null; current = current.getSuperclass()) {
            // A field named tileEntity is tried first in every class from CraftSkull upwards, and
            // it counts only if its type passes isTileEntityType.
            try {
                Field f = current.getDeclaredField("tileEntity");
                if (isTileEntityType(f.getType())) {
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
                // continue up the hierarchy
            }
        }
        // Fall back to matching any field by type.
        for (Class<?> current = craftSkull; current != null; current = current.getSuperclass()) {
            // The fallback takes the first field of matching type, checking the subclass before
            // its superclasses.
            for (Field f : current.getDeclaredFields()) {
                if (isTileEntityType(f.getType())) {
                    return f;
                }
            }
        }
        // This exception leaves the constructor, so the store cannot be built without the field.
        throw new NoSuchFieldException("No TileEntity field found in " + craftSkull.getName());
    }

    private static boolean isTileEntityType(Class<?> type) {
        // Types are matched by name because the versioned package is not known at compile time.
        // net.minecraft.server.v1_13_R2.TileEntity matches, while a subtype ending in
        // ".TileEntitySkull" does not.
        String name = type.getName();
        return name.startsWith("net.minecraft.server.") && name.endsWith(".TileEntity");
    }

    /**
     * Walks the class hierarchy looking for a non-static, non-bridge, non-synthetic method whose
     * parameter types equal {@code paramTypes} (exactly & in order) and whose return type is
     * {@code returnType}. A match named in {@code preferredNames} is returned immediately;
     * otherwise the first signature match is used.
     */
    private static Method findMethod(
            Class<?> start,
            Class<?>[] paramTypes,
            Class<?> returnType,
            String... preferredNames) throws NoSuchMethodException {
        Set<String> preferred = new HashSet<>(Arrays.asList(preferredNames));
        Method firstMatch = null;
        for (Class<?> current = start; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                // Bridge and synthetic methods are skipped so that only declared methods can match
                // the signature.
                if (method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                // Static methods are excluded because every resolved method is invoked on an
                // instance.
                if (Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                if (method.getParameterCount() != paramTypes.length) {
                    continue;
                }
                if (!Arrays.equals(method.getParameterTypes(), paramTypes)) {
                    continue;
                }
                // The return type must be identical, so a method returning a subtype of the wanted
                // type does not match.
                if (method.getReturnType() != returnType) {
                    continue;
                }
                // Each candidate is made accessible before it can be returned, so non-public
                // methods can still be invoked.
                method.setAccessible(true);
                // A preferred name wins at once, even if an earlier non-preferred match was
                // already recorded. The search runs from the start class up through its
                // superclasses.
                if (preferred.contains(method.getName())) {
                    return method;
                }
                if (firstMatch == null) {
                    firstMatch = method;
                }
            }
        }
        // With no match, NoSuchMethodException leaves the constructor.
        if (firstMatch == null) {
            throw new NoSuchMethodException("No method (" + Arrays.toString(paramTypes) + ") -> "
                    + returnType.getName() + " found on " + start.getName());
        }
        return firstMatch;
    }

    /**
     * An InvocationTargetException is rewrapped as a ReflectiveOperationException that carries the
     * real cause, so callers need to catch only ReflectiveOperationException.
     */
    private static Object newInstance(Constructor<?> ctor) throws ReflectiveOperationException {
        try {
            return ctor.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            throw ex;
        } catch (InvocationTargetException ex) {
            throw new ReflectiveOperationException(
                    "Constructor of " + ctor.getDeclaringClass().getName() + " threw an exception",
                    ex.getTargetException());
        }
    }

    /**
     * An IllegalAccessException passes through unchanged, since it is already a
     * ReflectiveOperationException. An exception thrown by the target method is rewrapped with the
     * method and class names.
     */
    private static Object invoke(Method method, Object target, Object... args) throws ReflectiveOperationException {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw new ReflectiveOperationException(
                    method.getName() + " on " + target.getClass().getName() + " threw an exception",
                    ex.getTargetException());
        }
    }
}
