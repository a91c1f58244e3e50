/*
 * Answers a channel with a task's outcome. Success puts the result at the front of the given list.
 * An error sends a three-element list of the error's class name, its message and null.
 */
package app.messaging;

import collections.ListBuilder;

import java.util.ArrayList;

import reply.MessageReply;

/** Answers a channel reply with a task's result or error. */
public final class ReplyCallback {
    public final ArrayList wrapped;
    public final MessageReply reply;
    public final int kind;

    public ReplyCallback(ArrayList wrapped, MessageReply reply, int kind) {
        this.wrapped = wrapped;
        this.reply = reply;
        this.kind = kind;
    }

    public void success(Object result) {
        // This changes the shared list, so a second success call would put another result at the
        // front.
        wrapped.add(0, result);
        reply.reply(wrapped);
    }

    public void error(Throwable error) {
        reply.reply(ListBuilder.listOf(error.getClass().getSimpleName(), error.getMessage(), null));
    }
}
