// Stand-in for Entity, with NeoForge's data attachments.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    public UUID uuid = UUID.randomUUID();
    /**
     * Set directly here, with no passenger list; in the game, riding goes through startRiding,
     * which also adds the passenger to its vehicle.
     */
    public Entity vehicle;
    private double x, y, z;
    private float yRot, xRot;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public float getBbHeight() { return type.height; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Stores the coordinates only; the game's version also moves the bounding box.
     */
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public boolean isPassengerOfSameVehicle(Entity e) { return getRootVehicle() == e.getRootVehicle(); }
    public <T> boolean hasData(Supplier<AttachmentType<T>> t) { return attachments.containsKey(t.get()); }

    public <T> T getData(Supplier<AttachmentType<T>> t) { return (T) attachments.computeIfAbsent(t.get(), a -> a.defaultValue().get()); }

    public static class CompoundTag extends HashMap<String, Object> {
        public void putUUID(String key, UUID value) { put(key, value); }
        public boolean hasUUID(String key) { return get(key) instanceof UUID; }
    }
}
