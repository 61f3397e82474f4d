// Stand-in for Minecraft 1.20.1 (see README): a packet buffer over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf writeFloat(float value) {
        return source.writeFloat(value);
    }

    public ByteBuf writeInt(int value) {
        return source.writeInt(value);
    }

    public float readFloat() {
        return source.readFloat();
    }

    public int readInt() {
        return source.readInt();
    }
}
