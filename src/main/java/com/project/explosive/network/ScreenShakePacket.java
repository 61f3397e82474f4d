/*
 * Carries a shake intensity and a duration from server to client. encode writes a float then an
 * int, and decode must read them back in that order. handle applies the values through
 * ScreenShakeHandler on the client's main thread.
 */
package com.project.explosive.network;

import com.project.explosive.client.ScreenShakeHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Packet sent from server to client to trigger screen shake effects.
 */
public class ScreenShakePacket
{
    private static final Logger LOGGER = LogManager.getLogger();

    private final float intensity;
    private final int   duration;

    public ScreenShakePacket(float intensity, int duration)
    {
        this.intensity = intensity;
        this.duration  = duration;
    }

    public static void encode(ScreenShakePacket pkt, FriendlyByteBuf buf)
    {
        buf.writeFloat(pkt.intensity);
        buf.writeInt(pkt.duration);
    }

    /**
     * A read failure, such as a buffer that is too short, is logged and yields a packet with
     * intensity 0 and duration 0 instead of throwing.
     */
    public static ScreenShakePacket decode(FriendlyByteBuf buf)
    {
        try
        {
            return new ScreenShakePacket(buf.readFloat(), buf.readInt());
        }
        catch (Exception e)
        {
            LOGGER.error("Error decoding ScreenShakePacket: {}", e.getMessage());
            return new ScreenShakePacket(0f, 0);
        }
    }

    /**
     * Only reception on the client schedules the shake, while a packet arriving on the server is
     * logged and dropped. Either way the packet is marked handled.
     */
    public static void handle(ScreenShakePacket pkt, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();

        if (context.getDirection().getReceptionSide() == LogicalSide.CLIENT)
        {
            context.enqueueWork(() ->
            {
                try
                {
                    // Runs later inside the queued task, so a failure here is caught and logged in
                    // this block rather than in the caller of handle.
                    ScreenShakeHandler.setScreenShake(pkt.intensity, pkt.duration);
                }
                catch (Exception e)
                {
                    LOGGER.error("Error handling ScreenShakePacket: {}", e.getMessage());
                }
            });
        }
        else
        {
            LOGGER.warn("ScreenShakePacket received on server side, ignoring");
        }

        context.setPacketHandled(true);
    }

    public float getIntensity() { return intensity; }
    public int   getDuration()  { return duration; }
}
