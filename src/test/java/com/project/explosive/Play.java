package com.project.explosive;

import example.Start;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Drives the game the way the start does, and reads what a player would see.
 */
final class Play {
    private Play() {
    }

    /** Steps the game until the condition holds (at most the given ticks); the largest camera shake seen. */
    static float until(ServerPlayer player, BooleanSupplier done, int maxTicks) {
        float shake = 0;
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            Start.step(player);
            shake = Math.max(shake, Start.cameraShake(player));
        }
        return shake;
    }

    /** The big or small bomb, as the items call it down on the target, with a fuse of one tick. */
    static Entity bomb(String kind, ServerLevel level, BlockPos target) {
        // With a fuse of one tick, the next step sets it off.
        return add(kind.equals("big") ? new BigBombEntity(level, target, 1) : new SmallBombEntity(level, target, 1));
    }

    static <T extends Entity> T add(T entity) {
        // Adds it to the level the entity was made in.
        entity.m_9236_().m_7967_(entity);
        return entity;
    }

    static long count(ServerPlayer player, Class<?> type) {
        return player.m_9236_().entities().stream().filter(type::isInstance).count();
    }

    static Map<BlockPos, BlockState> blocks(ServerPlayer player) {
        // A copy, so blocks changed later do not show in it.
        return new HashMap<>(player.m_9236_().blocks());
    }

    /** How many blocks now are of the given kind. */
    static long countBlocks(ServerPlayer player, Block block) {
        return player.m_9236_().blocks().values().stream().filter(state -> state.m_60713_(block)).count();
    }

    static int made(String particle) {
        // Keys are namespaced ids; a type never made counts 0.
        return Minecraft.m_91087_().particleEngine.made.getOrDefault("project_explosive:" + particle, 0);
    }
}
