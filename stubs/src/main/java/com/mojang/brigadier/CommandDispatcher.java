// Stand-in for Brigadier's dispatcher: walks the tree of literals and runs the matched node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        // Brigadier reports an unknown word with a CommandSyntaxException; this stub throws
        // IllegalArgumentException.
        for (String word : input.trim().split(" +")) if ((node = node.children.get(word)) == null) throw new IllegalArgumentException("Unknown command: " + input);
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source));
    }
}
