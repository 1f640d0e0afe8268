// Stand-in for Minecraft's packet buffer (class_2540): VarInts and length-prefixed UTF-8 strings as bytes.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int read;

    public class_2540 method_10804(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) bytes.write(value & 0x7F | 0x80);
        bytes.write(value);
        return this;
    }
    /**
     * No length limit is checked, unlike Minecraft's buffer, which rejects strings over 32767
     * characters.
     */
    public class_2540 method_10814(String string) { byte[] b = string.getBytes(StandardCharsets.UTF_8); method_10804(b.length); bytes.write(b, 0, b.length); return this; }
    public int method_10816() {
        byte[] b = bytes.toByteArray();
        int value = 0;
        for (int shift = 0; ; shift += 7) { int next = b[read++]; value |= (next & 0x7F) << shift; if ((next & 0x80) == 0) return value; }
    }
    public String method_19772() { int length = method_10816(); String s = new String(bytes.toByteArray(), read, length, StandardCharsets.UTF_8); read += length; return s; }
}
