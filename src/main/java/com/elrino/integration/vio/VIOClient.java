/*
 * Sends objects as JSON text messages over JMS. Notifications are assembled by NotificationBuilder
 * and go to the in destination. Replies are assembled by ReplyBuilder and go to the out
 * destination, carrying the reply's JMS message id as correlation id. Each send opens its own
 * connection and session from the factory and closes both after that one message. Serialization
 * and JMS failures are logged and rethrown as RuntimeException.
 */
package com.elrino.integration.vio;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elrino.integration.vio.model.Notification;
import com.elrino.integration.vio.model.Reply;
import com.elrino.integration.vio.model.ReplyError;
import com.elrino.integration.vio.model.VioProcessType;
import com.elrino.integration.vio.utils.NotificationBuilder;
import com.elrino.integration.vio.utils.ReplyBuilder;

import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VIOClient {
    /**
     * A single default-configured mapper serializes every outgoing object; Jackson's ObjectMapper
     * can be shared across threads once configured.
     */
    private final static ObjectMapper JSON_MAPPER = new ObjectMapper();

    private final static Logger logger = LoggerFactory.getLogger(VIOClient.class);

    /**
     * in receives notifications via sendNotification and sendObjectToInQueue; out receives replies
     * and sendObjectToOutQueue payloads.
     */
    private Destination in, out;
    private ConnectionFactory factory;
    /**
     * When null, connections are created without credentials and password is ignored.
     */
    private String username;
    private String password;

    /**
     * All fields stay null, so factory and destinations must be set through setters before any
     * send or hasConnection call.
     */
    public VIOClient() {
    }

    public VIOClient(Destination in, Destination out, ConnectionFactory factory) {
        this.in = in;
        this.out = out;
        this.factory = factory;
    }

    /**
     * password stays null, and getConnection then passes a null password together with this
     * username.
     */
    public VIOClient(Destination in, Destination out, String username, ConnectionFactory factory) {
        this.in = in;
        this.out = out;
        this.factory = factory;
        this.username = username;
    }

    public VIOClient(Destination in, Destination out, String username, String password, ConnectionFactory factory) {
        this(in, out, username, factory);
        this.password = password;
    }

    public Destination getIn() {
        return in;
    }

    public void setIn(Destination in) {
        this.in = in;
    }

    public Destination getOut() {
        return out;
    }

    public void setOut(Destination out) {
        this.out = out;
    }

    public ConnectionFactory getFactory() {
        return factory;
    }

    public void setFactory(ConnectionFactory factory) {
        this.factory = factory;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Создание сообщения-ответа.
     *
     * @param notification Сообщение-уведомление на которое отвечаем.
     * @param documentId   Идентификатор документа.
     * @param type         Тип документа.
     * @param errorList    Список ошибок во время обработки документа.
     * @return Объект Reply с заполнеными полями.
     */
    public Reply createReply(Notification notification, String documentId, Integer type, List<ReplyError> errorList) {
        // A fresh builder per call keeps one reply's fields from leaking into the next.
        ReplyBuilder builder = new ReplyBuilder();
        return builder.createReply(notification)
                .addDocumentId(documentId)
                .addType(type)
                .addErrors(errorList)
                .getReply();
    }

    /**
     * Отправка сообщения-ответа.
     *
     * @return Json message.
     */
    public String sendReply(Reply reply) {
        // The correlation id is taken from the reply itself; if it is null, sendJsonMessage sends
        // the message without one.
        return sendObject(reply, reply.getJmsMessageID(), out);
    }

    /**
     * Создание сообщения-уведомления
     *
     * @param documentId     Идентификатор документа.
     * @param baseDocumentId Идентификатор документа, к которому привязан файл .
     * @param type           Тип документа.
     * @return Объект Notification с заполнеными полями.
     */
    public Notification createNotification(String documentId, String baseDocumentId, Integer type) {
        // Defaults to SINGLE_DOCUMENT with no custom peer block.
        return createNotification(documentId, baseDocumentId, type, VioProcessType.SINGLE_DOCUMENT);
    }

    private Notification createNotification(String documentId, String baseDocumentId, Integer type, VioProcessType processType) {
        return createNotification(documentId, baseDocumentId, type, processType, null);
    }

    /**
     * Создание сообщения-уведомления
     *
     * @param documentId     Идентификатор документа.
     * @param baseDocumentId Идентификатор документа, к которому привязан файл .
     * @param type           Тип документа.
     * @return Объект Notification с заполнеными полями.
     */
    public Notification createNotification(String documentId, String baseDocumentId, Integer type, VioProcessType processType, String peerBlock) {
        // Each call generates new message and request ids, so two notifications for the same
        // document still differ in those ids.
        NotificationBuilder builder = new NotificationBuilder()
                .addDocumentId(documentId)
                .addParentDocumentId(baseDocumentId)
                .addType(type)
                .addGenerateMessageId()
                .addDefaultFrom()
                .addProcess(processType)
                .addDefaultPeerBlock()
                .addGenerateRequestId();

        // addPeerBlock runs after addDefaultPeerBlock. For a null or empty string only the default
        // is applied.
        if (peerBlock != null && !peerBlock.isEmpty()) {
            builder.addPeerBlock(peerBlock);
        }

        return builder.getNotification();
    }

    public Notification createAnswerNotification(String documentId, String baseDocumentId, Integer type, String peerBlock) {
        // Same build as createNotification, but with process ANSWER_ON_INBOX and the given peer
        // block.
        return createNotification(documentId, baseDocumentId, type, VioProcessType.ANSWER_ON_INBOX, peerBlock);
    }

    /**
     * Отправка сообщения-уведомления.
     *
     * @param documentId     Идентификатор документа.
     * @param baseDocumentId Идентификатор документа, к которому привязан файл .
     * @param type           Тип документа.
     * @return Json message.
     */
    public String sendNotification(String documentId, String baseDocumentId, Integer type) {
        // Notifications always go to the in destination with no correlation id.
        return sendObjectToInQueue(createNotification(documentId, baseDocumentId, type));
    }

    public String sendNotification(String documentId, String baseDocumentId, Integer type, VioProcessType processType) {
        return sendObjectToInQueue(createNotification(documentId, baseDocumentId, type, processType));
    }

    public String sendJsonMessage(String json, String jmsCorrelationId, Destination queue) throws JMSException {
        // try-with-resources closes the session and then the connection even if send throws. Under
        // JMS, closing the session also closes the producer, and sending needs no
        // connection.start().
        try (Connection connection = getConnection()) {
            // Non-transacted with auto-acknowledge, so the message is committed as soon as send
            // returns, with no commit call.
            try (Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)) {
                MessageProducer producer = session.createProducer(queue);
                TextMessage msg = session.createTextMessage();
                msg.setText(json);
                // A null correlation id leaves the header unset instead of writing null into it.
                if (jmsCorrelationId != null) {
                    msg.setJMSCorrelationID(jmsCorrelationId);
                }
                producer.send(msg);
            }
        }
        // Returns the input text unchanged, so callers get exactly what was sent.
        return json;
    }

    public String toJsonString(Object obj) throws JsonProcessingException {
        return JSON_MAPPER.writeValueAsString(obj);
    }


    /**
     * Проверка на возможность соеденения
     *
     * @return Доступно ли соеденение
     */
    public boolean hasConnection() {
        // Reachability is tested by really opening a connection and immediately closing it.
        try (Connection connection = getConnection()) {
            return connection != null;
        } catch (JMSException e) {
            // Only JMSException maps to false; any runtime exception thrown by the factory
            // propagates to the caller.
            return false;
        }
    }

    private Connection getConnection() throws JMSException {
        Connection con = null;
        // The choice depends on username alone, so a password without a username is never used.
        if (username != null) {
            con = factory.createConnection(username, password);
        } else {
            con = factory.createConnection();
        }
        return con;
    }

    public String sendObjectToInQueue(Object obj) {
        return sendObject(obj, in);
    }

    public String sendObjectToOutQueue(Object obj) {
        return sendObject(obj, out);
    }

    private String sendObject(Object obj, Destination queue) {
        return sendObject(obj, null, queue);
    }

    private String sendObject(Object obj, String jmsCorrelationId, Destination queue) {
        // The empty initial value is never returned, because both catch blocks throw.
        String s = "";

        try {
            // Serialization runs before any connection is opened, so a JsonProcessingException
            // means nothing was sent.
            s = sendJsonMessage(toJsonString(obj), jmsCorrelationId, queue);
            logger.debug("send: {}", s);
        } catch (JsonProcessingException jpe) {
            logger.error("--- JsonProcessingException ---");
            logger.error("Error in sendReply: ", jpe);
            // Checked exceptions are wrapped so that the public send methods declare none. Callers
            // must catch RuntimeException to handle either failure.
            throw new RuntimeException(jpe);
        } catch (JMSException je) {
            logger.error("--- JMSException ---");
            logger.error("Error in sendReply: ", je);
            throw new RuntimeException(je);
        }

        return s;
    }
}
