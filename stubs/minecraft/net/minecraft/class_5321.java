// Stand-in for Minecraft's RegistryKey (class_5321).
package net.minecraft;

/**
 * This keeps only the value id, unlike the game's key, which also names its registry.
 */
public record class_5321<T>(class_2960 value) {
}
