// Stand-in for Minecraft's command registry access, which the command callback names.
package net.minecraft;

public interface class_7157 {
}
