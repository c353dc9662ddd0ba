// Stand-in for the physical sides.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT }
