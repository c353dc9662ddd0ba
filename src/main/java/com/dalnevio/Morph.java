/*
 * Sets the mod up when the loader constructs it with the mod bus and container. The constructor
 * puts the attachment register on the bus and adds the payload handlers for when the payload
 * registration event fires. It also registers the client config with its spec.
 */
package com.dalnevio;

import com.dalnevio.common.MorphConfig;
import com.dalnevio.network.MorphNetwork;
import com.dalnevio.registry.MorphAttachments;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("morph")
public final class Morph {

    public static final Logger LOGGER = LoggerFactory.getLogger("morph");

    public Morph(IEventBus modBus, ModContainer container) {
        MorphAttachments.ATTACHMENT_TYPES.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, MorphNetwork::register);
        container.registerConfig(ModConfig.Type.CLIENT, MorphConfig.SPEC);
    }
}
