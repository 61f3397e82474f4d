// Stand-in for Minecraft 1.20.1 (see README): a ray's block hit, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final Type type;

    public BlockHitResult(Vec3 location, BlockPos blockPos, Type type) {
        super(location);
        this.blockPos = blockPos;
        this.type = type;
    }

    public BlockPos m_82425_() {
        return blockPos;
    }

    @Override
    public Type m_6662_() {
        return type;
    }
}
