// Stand-in for Minecraft 1.20.1 (see README): a block's properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public MapColor m_284356_() {
        return properties.mapColor;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime;
        boolean air;
        boolean replaceable;
        Fluid fluid = Fluids.f_76191_;

        public static Properties m_284310_() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties();
            Properties from = block.properties;
            p.mapColor = from.mapColor;
            p.destroyTime = from.destroyTime;
            p.air = from.air;
            p.replaceable = from.replaceable;
            p.fluid = from.fluid;
            return p;
        }

        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        /**
         * Sets only the destroy time; Minecraft's strength also sets explosion resistance to the
         * same value.
         */
        public Properties m_60978_(float strength) {
            destroyTime = strength;
            return this;
        }

        /** Air: empty, and replaced by anything placed. */
        public Properties air() {
            // Also marks it replaceable, which Minecraft's air() leaves to a separate
            // replaceable() call.
            air = true;
            replaceable = true;
            return this;
        }

        /** A source block of the fluid, which anything placed replaces. */
        public Properties liquid(Fluid fluid) {
            this.fluid = fluid;
            replaceable = true;
            return this;
        }
    }
}
