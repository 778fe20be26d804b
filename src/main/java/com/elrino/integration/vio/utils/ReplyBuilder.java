/*
 * Builds a Reply through chained calls on a single lazily created Reply. It is usually seeded from
 * an incoming Notification so the answer carries that notification's routing fields, and document
 * id, type and errors are added afterwards.
 */
package com.elrino.integration.vio.utils;

import com.elrino.integration.vio.model.Notification;
import com.elrino.integration.vio.model.Reply;
import com.elrino.integration.vio.model.ReplyError;
import com.elrino.integration.vio.model.ReplyStatus;

import java.util.List;

public class ReplyBuilder
{
    private Reply reply;

    public ReplyBuilder createReply()
    {
        if (reply == null)
            reply = new Reply();

        return this;
    }

    public ReplyBuilder createReply(Notification notification)
    {
        createReply();

        reply.setParentDocumentId(notification.getParentDocumentId());
        reply.setPeerBlock(notification.getPeerBlock());
        reply.setProcess(notification.getProcess());

        reply.setRequestId(notification.getRequestId());
        // The notification's message id becomes the reply's correlation id, linking the reply to
        // the message it answers.
        reply.setCorrelationId(notification.getMessageId());
        reply.setJmsMessageID(notification.getJmsMessageID());
        return this;
    }

    public ReplyBuilder addDocumentId(String documentId)
    {
        createReply();
        reply.setDocumentId(documentId);
        return this;
    }

    public ReplyBuilder addType(Integer type)
    {
        createReply();
        if (type != null)
            reply.setType(String.valueOf(type));
        return this;
    }

    public ReplyBuilder addErrors(List<ReplyError> errors)
    {
        createReply();
        reply.setErrors(errors);

        // Only a non-empty list marks the reply FAILED; an empty list leaves whatever status the
        // Reply already has.
        if (errors.size() > 0)
            reply.setStatus(ReplyStatus.FAILED);
        return this;
    }

    public Reply getReply()
    {
        // Unlike the other methods this does not call createReply, so it returns null if no other
        // method was called first.
        return reply;
    }
}
