// Stand-in for the payload context.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    net.minecraft.world.entity.player.Player player();
    void reply(net.minecraft.network.protocol.common.custom.CustomPacketPayload payload);
}
