// Part of the stand-in for NeoForge: yes, no, or leave it to the default.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE,
    DEFAULT,
    FALSE
}
