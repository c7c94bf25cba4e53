// Stand-in for Minecraft's command registry access, only as the command callback names it.
package net.minecraft;

public interface class_7157 {
}
