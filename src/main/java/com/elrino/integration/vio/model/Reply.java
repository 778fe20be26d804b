package com.elrino.integration.vio.model;

import java.util.List;
import java.util.Map;

/**
 * Сообщение-ответ на уведомление, отправляемое в очередь out.
 */
public class Reply {
    private String documentId;
    private String parentDocumentId;
    private String type;
    private String process;
    private String requestId;
    private String correlationId;
    private String jmsMessageID;
    private List<Map<String, Object>> peerBlock;
    private List<ReplyError> errors;
    // ReplyBuilder only marks a reply FAILED, so a reply starts as OK.
    private ReplyStatus status = ReplyStatus.OK;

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

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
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

    public List<ReplyError> getErrors() {
        return errors;
    }

    public void setErrors(List<ReplyError> errors) {
        this.errors = errors;
    }

    public ReplyStatus getStatus() {
        return status;
    }

    public void setStatus(ReplyStatus status) {
        this.status = status;
    }
}
