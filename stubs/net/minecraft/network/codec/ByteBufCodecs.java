// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    /** 7 bits a byte, low bits first, high bit set while more follow. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buf) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) throw new IllegalStateException("VarInt too big");
                byte b = buf.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }

        @Override
        public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte(v & 0x7F | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }
    };

    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override
        public Float decode(ByteBuf buf) {
            return buf.readFloat();
        }

        @Override
        public void encode(ByteBuf buf, Float value) {
            buf.writeFloat(value);
        }
    };

    private ByteBufCodecs() {}

    /** UTF-8 bytes after their VarInt length; at most maxLength characters. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(ByteBuf buf) {
                int length = VAR_INT.decode(buf);
                // Over-long strings throw IllegalStateException here, where Minecraft throws
                // Netty's DecoderException, and a negative length gets no check of its own.
                if (length > maxLength * 3) throw new IllegalStateException("String too long: " + length + " bytes");
                String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
                if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " > " + maxLength);
                return s;
            }

            @Override
            public void encode(ByteBuf buf, String value) {
                // Minecraft throws EncoderException for this, and also checks the encoded byte
                // count.
                if (value.length() > maxLength) throw new IllegalStateException("String too long: " + value.length() + " > " + maxLength);
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buf, bytes.length);
                buf.writeBytes(bytes);
            }
        };
    }
}
