/*
 * Checks the two bomb items end to end: using one aimed at the ground spawns a bomb of the same
 * name above the block looked at. That bomb waits out its fuse and then lands there. Tests build a
 * player with holding, fire the item through use or the client's right-click, and find the bomb
 * with bombs.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Start;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ItemTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /** A player the distance from the ground it looks at, holding two of the bomb. */
    private static ServerPlayer holding(String bomb, int distance) throws Exception {
        ServerPlayer player = Start.world(distance, false);
        player.setItemInHand(HAND, new ItemStack(Start.fromTab(bomb).getItem(), 2));
        return player;
    }

    private static InteractionResult use(ServerPlayer player) {
        // Returns only the result of the held item's m_7203_ on the player's own level, so stack
        // counts are read back from the hand afterwards.
        return player.m_21120_(HAND).getItem().m_7203_(player.m_9236_(), player, HAND).getResult();
    }

    private static List<Entity> bombs(ServerPlayer player) {
        // Every ThrowableProjectile in the level counts as a bomb, so the tests assume no other
        // projectile exists there.
        return player.m_9236_().entities().stream().filter(e -> e instanceof ThrowableProjectile).toList();
    }

    @ParameterizedTest
    @ValueSource(strings = {"big_bomb", "small_bomb"})
    void usedInTheAirTheBombComesDownOnTheBlockLookedAtAfterItsFuse(String name) throws Exception {
        ServerPlayer player = holding(name, 20);
        assertEquals(InteractionResult.SUCCESS, use(player));
        // A player who is not creative uses up one of the two held bombs.
        assertEquals(1, player.m_21120_(HAND).getCount());
        Entity bomb = bombs(player).get(0);
        assertEquals(name, ForgeRegistries.ENTITY_TYPES.getKey(bomb.getType()).m_135815_());
        // Above the hit grass block at (20, 64, 0), higher by 100 and half the 40-tick fuse.
        assertEquals(new Vec3(20.5, 184.0, 0.5).toString(), new Vec3(bomb.m_20185_(), bomb.m_20186_(), bomb.m_20189_()).toString());
        // A condition that never holds makes until step exactly 39 ticks.
        Play.until(player, () -> false, 39);
        assertEquals(184.0, bomb.m_20186_(), "still waiting where it appeared after 39 ticks");
        Start.step(player);
        // 65 is the top face of the grass block at y 64.
        assertEquals(65.0, bomb.m_20186_(), "came down on the target at tick 40");
    }

    @Test
    void theFuseIsClampedBetween10And100Ticks() throws Exception {
        for (String name : List.of("big_bomb", "small_bomb")) {
            // The spawn height is the target's + 100 + half the fuse.
            ServerPlayer near = holding(name, 3);
            use(near);
            // Ground this near gets the 10-tick floor, so the bomb spawns at 64 + 100 + 10 / 2 =
            // 169.
            assertEquals(64 + 100 + 5, bombs(near).get(0).m_20186_(), name);
            ServerPlayer far = holding(name, 40);
            use(far);
            // At 40 blocks the fuse stops at the 100-tick ceiling, so the bomb spawns at 64 + 100
            // + 50 = 214.
            assertEquals(64 + 100 + 50, bombs(far).get(0).m_20186_(), name);
        }
    }

    @Test
    void aRightClickOnABlockTakesTheSameLongRayAndCallsDownOneBombWhichACreativePlayerKeeps() throws Exception {
        for (String name : List.of("big_bomb", "small_bomb")) {
            ServerPlayer player = holding(name, 20);
            player.creative = true;
            // The clicked block is one block away, yet the bomb lands at x 20.5, so the item casts
            // its own ray to the ground 20 blocks off.
            BlockHitResult clicked = new BlockHitResult(new Vec3(1.5, 65.0, 0.5), new BlockPos(1, 64, 0), HitResult.Type.BLOCK);
            assertEquals(InteractionResult.SUCCESS, Minecraft.m_91087_().useItemOn(HAND, clicked));
            assertEquals(2, player.m_21120_(HAND).getCount(), name);
            // useItemOn runs the use on the block on both server and client, so a single bomb
            // means the client side spawns none.
            assertEquals(1, bombs(player).size(), name);
            assertEquals(20.5, bombs(player).get(0).m_20185_(), name);
        }
    }

    @Test
    void aMissOrTheClientSidePassesAndSpawnsNothing() throws Exception {
        for (String name : List.of("big_bomb", "small_bomb")) {
            ServerPlayer player = holding(name, 20);
            Item item = player.m_21120_(HAND).getItem();
            InteractionResultHolder<ItemStack> onClient = item.m_7203_(Minecraft.m_91087_().level, player, HAND);
            assertEquals(InteractionResult.PASS, onClient.getResult(), name);
            // Pitch -90 looks straight up, so the ray finds no block and the server-side use
            // passes too.
            player.setRot(0.0F, -90.0F);
            assertEquals(InteractionResult.PASS, use(player), name);
            assertEquals(2, player.m_21120_(HAND).getCount(), name);
            assertTrue(bombs(player).isEmpty(), name);
        }
    }
}
