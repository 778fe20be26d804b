package com.elrino.integration.ehd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrino.integration.ehd.citeria.ContentRequest;
import com.elrino.integration.ehd.exceptions.InternalContentEhdException;
import com.elrino.integration.ehd.utils.MimeTypes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ehd.EhdServerStub;

class EHDClientTest {

	private static EhdServerStub server;
	private static EHDClient client;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception {
		server = new EhdServerStub(0);
		client = new EHDClient("127.0.0.1", String.valueOf(server.getPort()));
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	void storedContentComesBackAsBytes() {
		String first = client.addContent(bytes("<a>Привет</a>"), 7, "a.xml");
		ContentRequest request = new ContentRequest();
		request.setType(8);
		String second = client.addContent(bytes("{\"b\":1}"), request);

		assertNotEquals(first, second);
		assertArrayEquals(bytes("<a>Привет</a>"), client.getContent(first));
		assertArrayEquals(bytes("{\"b\":1}"), client.getContent(second, MimeTypes.JSON));
	}

	@Test
	void contentIsSavedAsFile() throws Exception {
		File named = client.getContent(client.addContent(bytes("<n/>"), 1, "named.xml"), dir);
		assertEquals(new File(dir, "named.xml").getCanonicalFile(), named.getCanonicalFile());
		assertArrayEquals(bytes("<n/>"), Files.readAllBytes(named.toPath()));

		File unnamed = client.getContent(client.addContent(bytes("<u/>"), 1, null), MimeTypes.XML, dir);
		assertEquals(dir.getCanonicalFile(), unnamed.getParentFile().getCanonicalFile());
		assertTrue(unnamed.getName().endsWith(".xml"), unnamed.getName());
		assertArrayEquals(bytes("<u/>"), Files.readAllBytes(unnamed.toPath()));

		String escaping = client.addContent(bytes("<e/>"), 1, "..");
		File sub = new File(dir, "sub");
		sub.mkdir();
		assertThrows(InternalContentEhdException.class, () -> client.getContent(escaping, sub));
		assertEquals(0, sub.list().length);
		assertEquals(3, dir.list().length);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> related(Map<String, Object> response) {
		return ((List<Map<String, Object>>) response.get("payload")).stream()
				.map(relation -> relation.get("document2Id").toString()).collect(Collectors.toList());
	}

	@Test
	void documentsAreLinkedAndLinksRead() {
		String a = client.addContent(bytes("<a/>"), 1, "a.xml");
		String b = client.addContent(bytes("<b/>"), 1, "b.xml");
		String c = client.addContent(bytes("<c/>"), 1, "c.xml");

		String contain = client.createLinkWithContain(Long.valueOf(a), Long.valueOf(b));
		String plain = client.createLink(Long.valueOf(a), Long.valueOf(c));
		assertNotEquals(contain, plain);

		assertEquals(b, client.getRelatedDocument(Long.valueOf(a)));
		assertEquals(List.of(b), related(client.getRelatedDocumentByContain(Long.valueOf(a))));
		assertEquals(List.of(b, c), related(client.getRelatedDocuments(Long.valueOf(a))));
	}

	@Test
	@SuppressWarnings("unchecked")
	void descriptorHoldsStoredNameAndType() {
		String id = client.addContent(bytes("<d/>"), 42, "Заявление.xml");

		Map<String, Object> payload = (Map<String, Object>) client.getDescriptor(id).get("payload");
		assertEquals(id, payload.get("id").toString());
		assertEquals("Заявление.xml", payload.get("name"));
		assertEquals(42, payload.get("type"));
	}

	@Test
	void unknownDocumentIsAnError() {
		assertThrows(InternalContentEhdException.class, () -> client.getContent("999999"));
		assertThrows(IllegalStateException.class, () -> client.getDescriptor("999999"));
	}
}
