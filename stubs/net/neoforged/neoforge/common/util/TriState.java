// Stand-in for TriState.
package net.neoforged.neoforge.common.util;

/**
 * TRUE is absent here, unlike NeoForge's TriState.
 */
public enum TriState { DEFAULT, FALSE }
