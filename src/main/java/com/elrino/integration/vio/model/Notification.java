package com.elrino.integration.vio.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Сообщение-уведомление, отправляемое в очередь in.
 */
public class Notification {
    private String documentId;
    private String parentDocumentId;
    private String type;
    private String messageId;
    private String from;
    private String process;
    private String requestId;
    private String jmsMessageID;
    // NotificationBuilder adds to the list without setting it first.
    private List<Map<String, Object>> peerBlock = new ArrayList<>();

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getParentDocumentId() {
        return parentDocumentId;
    }

    public void setParentDocumentId(String parentDocumentId) {
        this.parentDocumentId = parentDocumentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getJmsMessageID() {
        return jmsMessageID;
    }

    public void setJmsMessageID(String jmsMessageID) {
        this.jmsMessageID = jmsMessageID;
    }

    public List<Map<String, Object>> getPeerBlock() {
        return peerBlock;
    }

    public void setPeerBlock(List<Map<String, Object>> peerBlock) {
        this.peerBlock = peerBlock;
    }
}
