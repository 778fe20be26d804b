package com.elrino.integration.vio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrino.integration.vio.model.Notification;
import com.elrino.integration.vio.model.Reply;
import com.elrino.integration.vio.model.ReplyError;
import com.elrino.integration.vio.model.ReplyStatus;
import com.elrino.integration.vio.model.VioProcessType;
import com.elrino.integration.vio.utils.NotificationBuilder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VIOClientTest {

    private static final ObjectMapper JSON_MAPPER = new ObjectMapper();
    private static final Map<String, Object> DEFAULT_PEER_BLOCK = Map.of("identifier", "USPN");

    private static ActiveMQConnectionFactory factory;
    // Held open for the whole class, so that the embedded broker lives between the client's sends.
    private static Connection connection;
    private static Session session;

    private Destination in, out;
    private VIOClient client;

    @BeforeAll
    static void startBroker() throws JMSException {
        factory = new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false&broker.useJmx=false");
        connection = factory.createConnection();
        connection.start();
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @AfterAll
    static void stopBroker() throws JMSException {
        connection.close();
    }

    @BeforeEach
    void createClient() throws JMSException {
        in = session.createQueue("in." + UUID.randomUUID());
        out = session.createQueue("out." + UUID.randomUUID());
        client = new VIOClient(in, out, factory);
    }

    private static TextMessage receive(Destination queue) throws JMSException {
        try (MessageConsumer consumer = session.createConsumer(queue)) {
            return (TextMessage) consumer.receive(5000);
        }
    }

    @Test
    void notificationIsBuilt() {
        Notification notification = client.createNotification("10", "20", 5);
        assertEquals("10", notification.getDocumentId());
        assertEquals("20", notification.getParentDocumentId());
        assertEquals("5", notification.getType());
        assertEquals("urn:process:5:1.0", notification.getProcess());
        assertEquals("urn:region:777000:USPN", notification.getFrom());
        assertTrue(notification.getMessageId().matches("[0-9a-f]{32}"), notification.getMessageId());
        assertEquals(notification.getRequestId(), UUID.fromString(notification.getRequestId()).toString());
        assertEquals(List.of(DEFAULT_PEER_BLOCK), notification.getPeerBlock());

        Notification next = client.createNotification("10", "20", 5);
        assertNotEquals(notification.getMessageId(), next.getMessageId());
        assertNotEquals(notification.getRequestId(), next.getRequestId());
    }

    @Test
    void peerBlockRules() {
        Notification answer = client.createAnswerNotification("1", "2", 3, "[{\"identifier\":\"PFR\"}]");
        assertEquals("urn:process:4:1.0", answer.getProcess());
        assertEquals(List.of(Map.of("identifier", "PFR")), answer.getPeerBlock());

        Notification unparsable = client.createNotification("1", "2", 3, VioProcessType.SINGLE_DOCUMENT, "not json");
        assertEquals(DEFAULT_PEER_BLOCK, unparsable.getPeerBlock().get(0));
        assertEquals(List.of(DEFAULT_PEER_BLOCK), client.createNotification("1", "2", 3, VioProcessType.SINGLE_DOCUMENT, "").getPeerBlock());

        Map<String, Object> peerData = Map.of("snils", "123");
        List<Map<String, Object>> withData = new NotificationBuilder().addPeerData(peerData).getNotification().getPeerBlock();
        assertEquals(List.of(Map.of("identifier", "USPN", "peer-data", peerData)), withData);
        withData = new NotificationBuilder().addPeerBlock("[{\"identifier\":\"PFR\"},{}]").addPeerData(peerData).getNotification().getPeerBlock();
        assertEquals(List.of(Map.of("identifier", "PFR", "peer-data", peerData), Map.of()), withData);
    }

    @Test
    void notificationIsSentToInQueue() throws Exception {
        String sent = client.sendNotification("10", "20", 5);
        TextMessage message = receive(in);
        assertEquals(sent, message.getText());
        assertNull(message.getJMSCorrelationID());
        JsonNode json = JSON_MAPPER.readTree(sent);
        assertEquals("10", json.get("documentId").asText());
        assertEquals("urn:process:5:1.0", json.get("process").asText());

        client.sendNotification("11", "20", 5, VioProcessType.ANSWER_ON_INBOX);
        assertEquals("urn:process:4:1.0", JSON_MAPPER.readTree(receive(in).getText()).get("process").asText());
    }

    @Test
    void replyIsSentToOutQueue() throws Exception {
        client.sendNotification("10", "20", 5);
        TextMessage received = receive(in);
        Notification notification = JSON_MAPPER.readValue(received.getText(), Notification.class);
        notification.setJmsMessageID(received.getJMSMessageID());

        String sent = client.sendReply(client.createReply(notification, "30", 6, List.of(ReplyError.TIMEOUT_ERROR)));
        TextMessage message = receive(out);
        assertEquals(sent, message.getText());
        assertEquals(received.getJMSMessageID(), message.getJMSCorrelationID());
        JsonNode json = JSON_MAPPER.readTree(sent);
        assertEquals(notification.getMessageId(), json.get("correlationId").asText());
        assertEquals("30", json.get("documentId").asText());
        assertEquals("failed", json.get("status").asText());
        assertEquals(JSON_MAPPER.readTree("[{\"error-code\":\"8\",\"error-message\":\"" + ReplyError.TIMEOUT_ERROR.getMessage() + "\"}]"),
                json.get("errors"));
    }

    @Test
    void replyWithoutErrorsGoesOutOk() throws Exception {
        Reply reply = client.createReply(client.createNotification("10", "20", 5), "30", 6, List.of());
        client.sendObjectToOutQueue(reply);
        assertEquals("ok", JSON_MAPPER.readTree(receive(out).getText()).get("status").asText());
    }

    @Test
    void wireCodesAreReadBack() throws Exception {
        assertEquals(ReplyStatus.OK, JSON_MAPPER.readValue("\"ok\"", ReplyStatus.class));
        assertEquals(ReplyStatus.FAILED, JSON_MAPPER.readValue("\"failed\"", ReplyStatus.class));
        assertNull(JSON_MAPPER.readValue("\"FAILED\"", ReplyStatus.class));
        assertEquals(VioProcessType.ANSWER_ON_INBOX, JSON_MAPPER.readValue("\"urn:process:4:1.0\"", VioProcessType.class));
        assertNull(JSON_MAPPER.readValue("\"urn:process:9:1.0\"", VioProcessType.class));
        assertEquals("\"urn:process:5:1.0\"", JSON_MAPPER.writeValueAsString(VioProcessType.SINGLE_DOCUMENT));
    }

    @Test
    void connectionIsChecked() throws Exception {
        assertTrue(client.hasConnection());
        assertTrue(new VIOClient(in, out, "user", factory).hasConnection());
        assertTrue(new VIOClient(in, out, "user", "secret", factory).hasConnection());

        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertFalse(new VIOClient(in, out, new ActiveMQConnectionFactory("tcp://127.0.0.1:" + port)).hasConnection());
    }
}
