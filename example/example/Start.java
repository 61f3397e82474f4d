// The start: does the host's part (what Minecraft and FML do) through the stand-in in stubs/, and no
// more: loads the mod, builds a small flat world, calls down a bomb and prints what a player sees.
package example;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public final class Start {
    /** The grass layer's height; bedrock, stone and dirt lie below it. */
    public static final int GROUND = 64;
    /** How far the ground reaches around the target. */
    private static final int REACH = 64;

    /**
     * Arguments: bomb kind ("big" by default, used as the item path kind_bomb), distance east to
     * the target (30 by default, and it must parse as an int), and "water" as the third to put a
     * lake there.
     */
    public static void main(String[] args) throws Exception {
        String kind = args.length > 0 ? args[0] : "big";
        int distance = args.length > 1 ? Integer.parseInt(args[1]) : 30;
        ServerPlayer player = world(distance, args.length > 2 && args[2].equals("water"));
        ServerLevel level = player.m_9236_();
        Minecraft client = Minecraft.m_91087_();
        ItemStack stack = fromTab(kind + "_bomb");
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // A copy taken before the throw, because the level's own map goes on changing; the block
        // summary compares against it.
        Map<BlockPos, BlockState> before = new HashMap<>(level.blocks());

        InteractionResultHolder<ItemStack> use = stack.getItem().m_7203_(level, player, InteractionHand.MAIN_HAND);
        System.out.printf("use: %s, %d left in hand%n", use.getResult(), player.m_21120_(InteractionHand.MAIN_HAND).getCount());
        // The first entity that is not living is taken as the bomb, since the player and the
        // villagers are the only other entities.
        Entity bomb = level.entities().stream().filter(e -> !(e instanceof LivingEntity)).findFirst().orElse(null);
        if (bomb == null) {
            System.out.println("no bomb");
            return;
        }
        System.out.printf("%s bomb appeared at %s%n", kind, position(bomb));

        Map<Integer, String> spawned = new HashMap<>();
        float shake = 0;
        int ticks = 0;
        boolean wentOff = false;
        // The 2000-tick cap stops a bomb that never goes away from hanging the run.
        while (!bomb.isRemoved() && ticks < 2000) {
            // Height before the tick: a line is printed on every tick where the bomb drops more
            // than 10 blocks.
            double height = bomb.m_20186_();
            step(player);
            ticks++;
            if (height - bomb.m_20186_() > 10) {
                System.out.printf("after a fuse of %d ticks it came down at %s%n", ticks, position(bomb));
            }
            // Either a recorded explosion or any client particle counts as going off, because a
            // splash in water records no explosion; wentOff keeps this to one line.
            if (!wentOff && (!level.explosions().isEmpty() || !client.particleEngine.made.isEmpty())) {
                wentOff = true;
                System.out.printf("it went off after %d ticks%n", ticks);
            }
            // putIfAbsent keeps the first type seen for each key, so debris and sparks removed
            // before the end are still counted.
            level.entities().forEach(e -> spawned.putIfAbsent(e.m_19879_(), ForgeRegistries.ENTITY_TYPES.getKey(e.getType()).toString()));
            shake = Math.max(shake, cameraShake(player));
        }
        System.out.printf("the bomb was gone after %d ticks%n", ticks);
        // Sounds, shakes and smoke it scheduled still reach the player afterwards.
        for (int i = 0; level.m_7654_().hasTasks() && i < 2000; i++) {
            step(player);
            shake = Math.max(shake, cameraShake(player));
        }

        level.explosions().forEach(e -> System.out.printf("explosion of power %.1f at %s%n", e.power(), e.position()));
        Map<String, Integer> changed = new TreeMap<>();
        // States are compared with != (identity). Blocks that did not exist in the snapshot are
        // counted by the second pass.
        before.forEach((pos, state) -> {
            if (level.m_8055_(pos) != state) {
                count(changed, name(state) + " -> " + name(level.m_8055_(pos)));
            }
        });
        // A position missing from the snapshot held nothing before, so it is reported as air.
        level.blocks().forEach((pos, state) -> {
            if (!before.containsKey(pos)) {
                count(changed, "air -> " + name(state));
            }
        });
        System.out.println("blocks changed: " + changed);
        Map<String, Integer> entities = new TreeMap<>();
        spawned.values().forEach(type -> count(entities, type));
        System.out.println("entities seen: " + entities);
        for (Entity e : level.entities()) {
            if (e instanceof Villager villager) {
                System.out.printf("villager at %s: health %.1f, motion %s%n", position(villager), villager.getHealth(), villager.m_20184_());
            }
        }
        Map<String, Integer> sounds = new TreeMap<>();
        client.heard.forEach(sound -> count(sounds, sound.event().m_11660_().toString()));
        System.out.println("sounds heard: " + sounds);
        System.out.println("particles drawn: " + client.particleEngine.made);
        System.out.printf("largest camera shake: %.2f degrees%n", shake);
        Map<String, Integer> drawn = new TreeMap<>();
        client.rendered.forEach((type, frames) -> drawn.put(ForgeRegistries.ENTITY_TYPES.getKey(type) + " frames", frames));
        client.itemRenderer.drawn.forEach((item, times) -> drawn.put(ForgeRegistries.ITEMS.getKey(item) + " items", times));
        System.out.println("renderers drew: " + drawn);
    }

    /**
     * Loads the mod (once), starts a server on a flat world with ground at the player and around a
     * target the given distance east, a lake there when asked, villagers near the target, and a
     * local survival player looking at the ground (or lake bed) there.
     */
    public static ServerPlayer world(int distance, boolean water) throws Exception {
        ModLoader.load("Dev");
        ServerLevel level = MinecraftServer.start(0L).overworld();
        // The player's patch reaches 3 blocks and the target's REACH; the two overlap when
        // distance is 67 or less.
        ground(level, 0, 3);
        ground(level, distance, REACH);
        // The lake starts no nearer than x 4, so the player's patch, which ends at x 3, stays dry;
        // with distance 20 it spans x 4 to 84.
        if (water) {
            // A lake, two deep, from near the player past the target: the player's ray passes
            // through water and meets the lake bed.
            for (int x = Math.max(4, distance - REACH); x <= distance + REACH; x++) {
                for (int z = -REACH; z <= REACH; z++) {
                    level.m_7731_(new BlockPos(x, GROUND - 1, z), Blocks.f_49990_.m_49966_(), 3);
                    level.m_7731_(new BlockPos(x, GROUND, z), Blocks.f_49990_.m_49966_(), 3);
                }
            }
        }
        // Offsets from the target's centre: 2 and -10 along x, 6.5 along z. The tests find
        // villagers by these exact positions.
        double[][] villagers = {{2, 0}, {0, 6.5}, {-10, 0}};
        for (double[] offset : villagers) {
            Villager villager = new Villager(level);
            // The +0.5 centres each villager on a block; with distance 20 the first stands at
            // (22.5, 65, 0.5).
            villager.m_6034_(distance + 0.5 + offset[0], GROUND + 1, 0.5 + offset[1]);
            level.m_7967_(villager);
        }
        ServerPlayer player = new ServerPlayer(level);
        player.m_6034_(0.5, GROUND + 1, 0.5);
        level.m_7967_(player);
        Minecraft.m_91087_().join(player);
        // GROUND + 1 is the top face of the grass block; in water, GROUND - 1 is the top face of
        // the lake bed.
        lookAt(player, new Vec3(distance + 0.5, water ? GROUND - 1 : GROUND + 1, 0.5));
        return player;
    }

    /** Turns the player to look at the point. */
    public static void lookAt(ServerPlayer player, Vec3 point) {
        Vec3 d = point.m_82546_(player.m_146892_()).m_82541_();
        // Yaw is -atan2(x, z) and pitch -asin(y), so a point straight east gives yaw -90, and a
        // point below gives positive pitch.
        player.setRot((float) Math.toDegrees(-Math.atan2(d.f_82479_, d.f_82481_)), (float) Math.toDegrees(-Math.asin(d.f_82480_)));
    }

    /** One server tick, one client tick and one frame. */
    public static void step(ServerPlayer player) {
        // The server ticks first, so the client tick and frame in the same step follow what it
        // did.
        player.m_9236_().m_7654_().tick();
        Minecraft.m_91087_().tick();
        Minecraft.m_91087_().frame();
    }

    /** How far, in degrees, the client's camera is turned from where the player looks. */
    public static float cameraShake(ServerPlayer player) {
        Minecraft client = Minecraft.m_91087_();
        return Math.max(Math.abs(client.cameraYaw - player.getYRot()),
                Math.max(Math.abs(client.cameraPitch - player.getXRot()), Math.abs(client.cameraRoll)));
    }

    /** A stack of the item of that name, taken from the mod's own creative tab. */
    public static ItemStack fromTab(String name) {
        // orElseThrow fails when no item on the tab has that path. The result is a new stack of
        // one, not the tab's own stack.
        CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).entries()
                .get(new ResourceLocation("project_explosive", "project_explosive"));
        // Items are matched by path alone; the namespace is ignored.
        return tab.getDisplayItems().stream().filter(s -> ForgeRegistries.ITEMS.getKey(s.getItem()).m_135815_().equals(name))
                .map(s -> new ItemStack(s.getItem())).findFirst().orElseThrow();
    }

    private static void ground(ServerLevel level, int centerX, int reach) {
        // Bottom to top, five layers that end at GROUND: with GROUND 64 they fill y 60 to 64.
        Block[] layers = {Blocks.f_50752_, Blocks.f_50069_, Blocks.f_50069_, Blocks.f_50493_, Blocks.f_50440_};
        for (int x = centerX - reach; x <= centerX + reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                for (int i = 0; i < layers.length; i++) {
                    level.m_7731_(new BlockPos(x, GROUND - layers.length + 1 + i, z), layers[i].m_49966_(), 3);
                }
            }
        }
    }

    private static String position(Entity e) {
        return String.format("(%.1f, %.1f, %.1f)", e.m_20185_(), e.m_20186_(), e.m_20189_());
    }

    private static String name(BlockState state) {
        // Names are registry paths without a namespace.
        return state.m_60795_() ? "air" : ForgeRegistries.BLOCKS.getKey(state.m_60734_()).m_135815_();
    }

    private static void count(Map<String, Integer> counts, String key) {
        // A key that is not yet in the map starts at 1.
        counts.merge(key, 1, Integer::sum);
    }
}
