// Stand-in for RenderNameTagEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.util.TriState;

public class RenderNameTagEvent extends net.neoforged.bus.api.Event {
    private final Entity entity;
    private TriState canRender = TriState.DEFAULT;

    public RenderNameTagEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
    public TriState canRender() { return canRender; }
    public void setCanRender(TriState canRender) { this.canRender = canRender; }
}
