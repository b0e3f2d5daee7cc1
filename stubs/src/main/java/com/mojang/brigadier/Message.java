// Part of the stand-in for brigadier: a message text (a game Component is one).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
