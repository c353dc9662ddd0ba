// Stand-in for FriendlyByteBuf: what is written is read back in the same order.
package net.minecraft.network;

import java.util.*;

public class FriendlyByteBuf extends ArrayDeque<Object> {
    public void writeUUID(UUID id) { add(id); }
    public UUID readUUID() { return (UUID) remove(); }
    public void writeUtf(String s) { add(s); }
    public String readUtf() { return (String) remove(); }
}
