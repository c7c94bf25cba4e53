// Stand-in for Minecraft's world save paths: field_24188 is the world's root folder.
package net.minecraft;

public record class_5218(String path) {
    public static final class_5218 field_24188 = new class_5218(".");
}
