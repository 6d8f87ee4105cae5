// Stand-in for Forge 47 (not Forge; see README): the two sides.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
