// Stand-in for Brigadier: a command tree node that reads one word as a typed argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

/**
 * Extends LiteralArgumentBuilder here; in Brigadier both extend ArgumentBuilder.
 */
public class RequiredArgumentBuilder<S, T> extends LiteralArgumentBuilder<S> {
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(name, type);
    }
}
