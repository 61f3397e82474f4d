// Stand-in for Minecraft 1.20.1 (see README): a use result; the stack it names is the one in hand.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private InteractionResultHolder(InteractionResult result) {
        this.result = result;
    }

    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        // Object dropped; the game's keeps it.
        return new InteractionResultHolder<>(InteractionResult.SUCCESS);
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS);
    }

    public InteractionResult getResult() {
        return result;
    }
}
