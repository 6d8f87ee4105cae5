// Stand-in for Minecraft 1.20.1 (not the game; see README): the graphics modes.
package net.minecraft.client;

public enum GraphicsStatus { FAST, FANCY, FABULOUS }
