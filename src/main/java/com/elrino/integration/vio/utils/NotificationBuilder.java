/*
 * Assembles a Notification through chained calls, each of which first creates, if needed, the
 * single Notification that getNotification returns, so calls may come in any order and a repeated
 * call overwrites the earlier value. Peer data lives in the notification's peer-block list. A
 * fallback block identifying the sender as "USPN" is kept in one map per builder and reused
 * wherever a block is missing or the supplied JSON can't be parsed.
 */
package com.elrino.integration.vio.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elrino.integration.vio.model.Notification;
import com.elrino.integration.vio.model.VioProcessType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationBuilder
{
    private static final Logger logger = LoggerFactory.getLogger(NotificationBuilder.class);

    /**
     * One shared mapper, used here only to parse peer-block JSON text into a list of maps.
     */
    private static final ObjectMapper JSON_MAPPER = new ObjectMapper();

    private Notification notification;
    /**
     * The same map instance is put into the list by addDefaultPeerBlock, by the parse fallback and
     * by addPeerData, so peer-data written into it by addPeerData shows up in every place this map
     * was added.
     */
    private Map<String, Object> defaultPeerBlock = new LinkedHashMap<>();

    // region property
    private static final String defaultFrom = "urn:region:777000:USPN";
    // endregion

    public NotificationBuilder()
    {
        defaultPeerBlock.put("identifier", "USPN");
    }

    public NotificationBuilder createNotification()
    {
        // Only creates when absent, so values set by earlier calls survive; every add method calls
        // this first.
        if (notification == null)
            notification = new Notification();

        return this;
    }

    public NotificationBuilder addDocumentId(String documentId)
    {
        createNotification();
        notification.setDocumentId(documentId);
        return this;
    }

    public NotificationBuilder addParentDocumentId(String parentDocumentId)
    {
        createNotification();
        notification.setParentDocumentId(parentDocumentId);
        return this;
    }

    public NotificationBuilder addType(Integer type)
    {
        createNotification();
        // A null type leaves any earlier value; otherwise the number is stored as text, e.g. 7
        // becomes "7".
        if (type != null)
            notification.setType(String.valueOf(type));
        return this;
    }

    public NotificationBuilder addMessageId(String messageId)
    {
        createNotification();
        notification.setMessageId(messageId);
        return this;
    }

    public NotificationBuilder addGenerateMessageId()
    {
        // Dashes are stripped, giving 32 hex characters, unlike addGenerateRequestId, which keeps
        // the 36-character dashed form.
        return addMessageId(UUID.randomUUID().toString().replace("-", ""));
    }

    public NotificationBuilder addFrom(String from)
    {
        createNotification();
        notification.setFrom(from);
        return this;
    }

    public NotificationBuilder addDefaultFrom()
    {
        return addFrom(defaultFrom);
    }

    public NotificationBuilder addProcess(String process)
    {
        createNotification();
        notification.setProcess(process);
        return this;
    }

    public NotificationBuilder addProcess(VioProcessType process)
    {
        createNotification();
        notification.setProcess(process.getProcess());
        return this;
    }

    public NotificationBuilder addPeerBlock(Map<String, Object> peerBlock)
    {
        createNotification();
        // Appends, keeping any blocks already in the list.
        notification.getPeerBlock().add(peerBlock);
        return this;
    }

    public NotificationBuilder addPeerBlock(String peerBlock)
    {
        createNotification();

        try
        {
            // Parses a JSON array and replaces the whole list, unlike the map overload, which
            // appends; the elements are not checked to be objects.
            List<Map<String, Object>> peerBlockList = JSON_MAPPER.readValue(peerBlock, List.class);
            notification.setPeerBlock(peerBlockList);
        }
        catch (Exception ex)
        {
            logger.error("--- Exception ---");
            logger.error("Error in addPeerData: ", ex);

            // On a parse failure the existing list is kept and the default block is appended to
            // it.
            notification.getPeerBlock().add(defaultPeerBlock);
        }

        return this;
    }

    public NotificationBuilder addDefaultPeerBlock()
    {
        return addPeerBlock(defaultPeerBlock);
    }

    public NotificationBuilder addRequestId(String requestId)
    {
        createNotification();
        notification.setRequestId(requestId);
        return this;
    }

    public NotificationBuilder addGenerateRequestId()
    {
        return addRequestId(UUID.randomUUID().toString());
    }

    public NotificationBuilder addPeerData(Map<String, Object> peerData)
    {
        createNotification();
        // Makes sure index 0 exists before the put below by adding the default block to an empty
        // list.
        if (notification.getPeerBlock().size() == 0)
        {
            notification.getPeerBlock().add(defaultPeerBlock);
        }

        // Peer data goes only into the first block, replacing any earlier value under "peer-data".
        notification.getPeerBlock().get(0).put("peer-data", peerData);
        return this;
    }

    public Notification getNotification()
    {
        // Creating first means this never returns null, even if no add method was called.
        createNotification();
        return notification;
    }
}
