// Stand-in for Minecraft's command source: a permission level; what it is told is kept and printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    public final List<String> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final int level;

    public class_2168(MinecraftServer server, int level) {
        this.server = server;
        this.level = level;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /**
     * broadcastToOps is ignored here; Minecraft also relays the feedback to operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        tell(feedback.get().text());
    }

    public void method_9213(class_2561 error) {
        tell(error.text());
    }

    public void tell(String message) {
        messages.add(message);
        System.out.println(message);
    }
}
