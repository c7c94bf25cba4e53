// Stand-in for Minecraft's player inventory: a list of item stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    public final List<Stack> items = new ArrayList<>();

    public void method_7377(class_1661 other) {
        items.clear();
        items.addAll(other.items);
    }

    /** An item, which may carry the curse of vanishing. */
    public record Stack(String name, boolean vanishing) {
        @Override
        public String toString() {
            return vanishing ? name + " (vanishing)" : name;
        }
    }
}
