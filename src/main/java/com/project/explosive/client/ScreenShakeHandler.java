package com.project.explosive.client;

import com.project.explosive.ExampleMod;

import java.util.Random;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shakes the client camera after a ScreenShakePacket: each frame adds random yaw, pitch and roll
 * offsets that fade with the share of the duration left.
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ScreenShakeHandler {
    /**
     * Largest offset in degrees for an intensity of 1; roll gets half of it.
     */
    private static final float DEGREES_PER_INTENSITY = 3.0F;
    private static final Random RANDOM = new Random();

    /**
     * Only one shake exists at a time, held in statics. Frames read it and client tick ends count
     * it down.
     */
    private static float intensity;
    private static int duration;
    private static int ticksLeft;

    /**
     * Starts a shake of the given intensity lasting the given number of client ticks; it replaces
     * any shake still running.
     */
    public static void setScreenShake(float intensity, int duration) {
        ScreenShakeHandler.intensity = intensity;
        ScreenShakeHandler.duration = duration;
        ScreenShakeHandler.ticksLeft = duration;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counts only at END, because the event fires for both phases; the count stops at 0.
        if (event.phase == TickEvent.Phase.END && ticksLeft > 0) {
            ticksLeft--;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Once ticksLeft reaches 0 the angles are left alone, so a duration of 0 never reaches the
        // division below.
        if (ticksLeft <= 0) {
            return;
        }
        // The shake fades linearly. Intensity 2 over 5 ticks starts at 2 × 3 × 5 / 5 = 6 degrees
        // and is 1.2 on the last tick.
        float strength = intensity * DEGREES_PER_INTENSITY * ticksLeft / duration;
        // Each offset is uniform in [-strength, strength); roll uses half that range.
        event.setYaw(event.getYaw() + (RANDOM.nextFloat() * 2 - 1) * strength);
        event.setPitch(event.getPitch() + (RANDOM.nextFloat() * 2 - 1) * strength);
        event.setRoll(event.getRoll() + (RANDOM.nextFloat() * 2 - 1) * strength * 0.5F);
    }
}
