// Stand-in for Brigadier's ArgumentBuilder (not served by any registry here): builders double as tree nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    static final Object NO = new Object();
    final String name;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private int literals;
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    ArgumentBuilder(String name) { this.name = name; }
    abstract Object match(StringReader r) throws CommandSyntaxException; // NO when not matching

    static int end(String s, int from) {
        int i = s.indexOf(' ', from);
        return i < 0 ? s.length() : i;
    }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
    public T executes(Command<S> command) { this.command = command; return self(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return self(); }
    public T then(ArgumentBuilder<S, ?> child) {
        // Literals go ahead of arguments, so walk tries every literal first; a child named like an
        // earlier one is kept beside it, where Brigadier merges the two.
        children.add(child instanceof LiteralArgumentBuilder ? literals++ : children.size(), child);
        return self();
    }

    // For CommandDispatcher's root: the command for the input, its arguments put into args.
    public Command<S> find(StringReader r, S src, Map<String, Object> args) throws CommandSyntaxException {
        Err err = new Err();
        Command<S> found = walk(r, src, args, err);
        // The message ends with the input up to the failure, without the position Brigadier adds.
        if (found == null) throw new CommandSyntaxException(err.msg + ": " + r.getString().substring(0, err.pos) + "<--[HERE]");
        return found;
    }

    // The best error so far: argument errors (rank 1) beat unknown commands (rank 0), then the furthest wins.
    private static final class Err {
        String msg;
        int pos, rank = -1;
        void fail(String msg, int pos, int rank) {
            if (rank > this.rank || rank == this.rank && pos > this.pos) { this.msg = msg; this.pos = pos; this.rank = rank; }
        }
    }

    private Command<S> walk(StringReader r, S src, Map<String, Object> args, Err err) {
        if (!r.canRead()) {
            if (command == null) err.fail("Unknown or incomplete command", r.getCursor(), 0);
            return command;
        }
        if (r.getCursor() > 0) r.skip();
        int at = r.getCursor(), end = end(r.getString(), at);
        for (ArgumentBuilder<S, ?> c : children) {
            if (!c.requirement.test(src)) continue;
            r.setCursor(at);
            try {
                Object v = c.match(r);
                if (v == NO) continue;
                if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Incorrect argument for command");
                Command<S> found = c.walk(r, src, args, err);
                if (found == null) continue;
                if (c instanceof RequiredArgumentBuilder) args.putIfAbsent(c.name, v);
                return found;
            } catch (CommandSyntaxException e) {
                err.fail(e.getMessage(), end, 1);
            }
        }
        err.fail("Unknown or incomplete command", end, 0);
        return null;
    }
}
