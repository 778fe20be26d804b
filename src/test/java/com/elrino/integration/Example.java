package com.elrino.integration;

import com.elrino.integration.ehd.EHDClient;
import com.elrino.integration.vio.VIOClient;
import com.elrino.integration.vio.model.Notification;
import com.elrino.integration.vio.model.ReplyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

import ehd.EhdServerStub;

/**
 * A caller of the library: stores a file in ЕХД (the stand-in from stubs/), links and reads it back,
 * then sends a notification for it and answers it over an embedded ActiveMQ broker.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        EhdServerStub ehdServer = new EhdServerStub(0);
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false&broker.useJmx=false");
        // The embedded broker lives while this connection is open and stops when it closes.
        try (Connection connection = factory.createConnection()) {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Destination in = session.createQueue("in"), out = session.createQueue("out");
            EHDClient ehd = new EHDClient("127.0.0.1", String.valueOf(ehdServer.getPort()));
            VIOClient vio = new VIOClient(in, out, factory);

            File file;
            if (args.length > 0) {
                file = new File(args[0]);
            } else {
                file = File.createTempFile("example", ".xml");
                Files.writeString(file.toPath(), "<document>Пример</document>");
            }
            String documentId = ehd.addContent(Files.readAllBytes(file.toPath()), 1, file.getName());
            System.out.println("addContent: " + documentId);
            String secondId = ehd.addContent("<receipt/>".getBytes(StandardCharsets.UTF_8), 2, "receipt.xml");
            System.out.println("addContent (second): " + secondId);
            System.out.println("createLinkWithContain: " + ehd.createLinkWithContain(Long.valueOf(documentId), Long.valueOf(secondId)));
            System.out.println("getRelatedDocument: " + ehd.getRelatedDocument(Long.valueOf(documentId)));
            System.out.println("getDescriptor: " + ehd.getDescriptor(documentId));
            System.out.println("getContent: " + ehd.getContent(documentId, Files.createTempDirectory("ehd").toFile()));

            System.out.println("sendNotification: " + vio.sendNotification(documentId, null, 1));
            TextMessage message = receive(session, in);
            Notification notification = new ObjectMapper().readValue(message.getText(), Notification.class);
            notification.setJmsMessageID(message.getJMSMessageID());
            System.out.println("received from in: " + message.getJMSMessageID());

            System.out.println("sendReply: " + vio.sendReply(vio.createReply(notification, documentId, 1, List.of(ReplyError.INVALID_DOCUMENT_FORMAT_ERROR))));
            message = receive(session, out);
            System.out.println("received from out, correlation id " + message.getJMSCorrelationID() + ": " + message.getText());
        } finally {
            ehdServer.stop();
        }
    }

    private static TextMessage receive(Session session, Destination queue) throws Exception {
        try (MessageConsumer consumer = session.createConsumer(queue)) {
            return (TextMessage) consumer.receive(5000);
        }
    }
}
