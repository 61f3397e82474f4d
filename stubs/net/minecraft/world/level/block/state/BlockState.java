// Stand-in for Minecraft 1.20.1 (see README): a block's one default state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block block) {
        return this.block == block;
    }

    public boolean m_60795_() {
        return block.properties.air;
    }

    /**
     * Only the source state of the block's fluid; flowing levels are absent.
     */
    public FluidState m_60819_() {
        return Fluids.stateOf(block.properties.fluid);
    }

    public boolean m_247087_() {
        return block.properties.replaceable;
    }
}
