// Stand-in for Minecraft 1.20.1 (see README): a creative tab: its icon and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ItemStack getIconItem() {
        // Calls the supplier on every call, whereas Minecraft calls it once and keeps the stack.
        return icon.get();
    }

    public List<ItemStack> getDisplayItems() {
        return Collections.unmodifiableList(displayItems);
    }

    /** The tab's contents: its generator's items, then what the mod bus's listeners accept. */
    public void buildContents(ResourceKey<CreativeModeTab> key, IEventBus modBus) {
        displayItems.clear();
        generator.m_257865_(new ItemDisplayParameters(), item -> displayItems.add(new ItemStack(item)));
        modBus.post(new BuildCreativeModeTabContentsEvent(this, key, displayItems::add));
    }

    public static class Builder {
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (parameters, output) -> {
        };

        /**
         * Ignores the tabs given; in Minecraft they set where this tab sorts.
         */
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(icon, generator);
        }
    }

    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    /**
     * Carries nothing here, where Minecraft passes the enabled features and permissions.
     */
    public static class ItemDisplayParameters {
    }

    public interface Output {
        void m_246326_(ItemLike item);
    }
}
