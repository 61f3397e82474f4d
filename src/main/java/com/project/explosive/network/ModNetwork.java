/*
 * Creates the mod's single SimpleChannel and registers each packet type on it with an ascending
 * id. registerPackets must run before any packet is sent. Both client and server accept a peer
 * only when its version string exactly equals PROTOCOL_VERSION.
 */
package com.project.explosive.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Central network-registration hub for Project Explosive.
 */
public class ModNetwork
{
    private static final Logger LOGGER = LogManager.getLogger();

    private static final String PROTOCOL_VERSION = "1";
    private static final String MOD_ID     = "project_explosive";
    private static final String CHANNEL_ID = "main_channel";

    public static final SimpleChannel SIMPLE_CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, CHANNEL_ID),
                    () -> PROTOCOL_VERSION,
                    PROTOCOL_VERSION::equals,
                    PROTOCOL_VERSION::equals
            );

    /**
     * Ids follow registration order, starting at 0 (ScreenShakePacket gets 0). Both sides must
     * register the same packets in the same order for the ids to line up.
     */
    private static int packetId = 0;

    private static int nextId()
    {
        return packetId++;
    }

    public static void registerPackets()
    {
        LOGGER.info("Registering network packets for mod: {}", MOD_ID);
        SIMPLE_CHANNEL.messageBuilder(ScreenShakePacket.class, nextId())
                .encoder(ScreenShakePacket::encode)
                .decoder(ScreenShakePacket::decode)
                .consumerMainThread(ScreenShakePacket::handle)
                .add();
        LOGGER.info("Network packets registered successfully");
    }
}
