package ehd;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;

/**
 * Stand-in of the ЕХД document store server, for the tests and the example: the real server can't
 * be had here. An HTTP server on 127.0.0.1 that keeps content records, documents and relations in
 * memory and serves only the URLs that EHDClient calls (see ehd/utils/PathConstants.java).
 */
public class EhdServerStub {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final String API = "/udsapi/v1";

	private record Document(long id, JsonNode type, String name, byte[] bytes) {
	}

	private record Relation(long id, long document1Id, long document2Id, String name) {
	}

	private final Server server;
	// Content records, documents and relations get ids from different ranges, so that a mix-up shows.
	private long nextContentId = 1000, nextDocumentId = 1, nextRelationId = 500;
	private final Map<Long, JsonNode> contents = new HashMap<>();
	private final Map<Long, Document> documents = new HashMap<>();
	private final List<Relation> relations = new ArrayList<>();

	/** Starts the server on the port given, 0 for a free one. */
	public EhdServerStub(int port) throws Exception {
		server = new Server(new InetSocketAddress("127.0.0.1", port));
		server.setHandler(new Handler.Abstract() {
			@Override
			public boolean handle(Request request, Response response, Callback callback) throws Exception {
				return serve(request, response, callback);
			}
		});
		server.start();
	}

	public int getPort() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
	}

	private synchronized boolean serve(Request request, Response response, Callback callback) throws Exception {
		String path = Request.getPathInContext(request);
		String method = request.getMethod();
		byte[] body = Content.Source.asInputStream(request).readAllBytes();
		String[] parts = path.split("/");

		Object answer = null;
		if (method.equals("POST") && path.equals(API + "/documents/contents")) {
			long contentId = nextContentId++;
			contents.put(contentId, JSON.readTree(body));
			answer = Map.of("content", Map.of("id", contentId));
		} else if (method.equals("PUT") && path.startsWith(API + "/documents/contents/") && path.endsWith("/stream")) {
			JsonNode record = contents.get(Long.valueOf(parts[5]));
			if (record != null) {
				long documentId = nextDocumentId++;
				documents.put(documentId, new Document(documentId, record.get("type"), text(record, "name"), body));
				answer = Map.of("documentId", documentId);
			}
		} else if (method.equals("GET") && path.startsWith(API + "/documents/contents/") && path.endsWith("/stream")) {
			Document document = document(request);
			if (document != null) {
				if (document.name() != null)
					response.getHeaders().put("Content-Disposition", "attachment; filename=" + document.name());
				response.getHeaders().put("Content-Type", Request.extractQueryParameters(request).getValue("mimeType"));
				response.write(true, ByteBuffer.wrap(document.bytes()), callback);
				return true;
			}
		} else if (method.equals("GET") && path.equals(API + "/documents")) {
			Document document = document(request);
			if (document != null) {
				Map<String, Object> descriptor = new LinkedHashMap<>();
				descriptor.put("id", document.id());
				descriptor.put("name", document.name());
				descriptor.put("type", document.type());
				answer = descriptor;
			}
		} else if (method.equals("PUT") && path.equals(API + "/relationships/visible")) {
			JsonNode data = JSON.readTree(body);
			long base = data.path("baseDocumentId").asLong(), related = data.path("relatedDocumentId").asLong();
			if (documents.containsKey(base) && documents.containsKey(related)) {
				Relation relation = new Relation(nextRelationId++, base, related, text(data, "name"));
				relations.add(relation);
				answer = Map.of("relationId", relation.id());
			}
		} else if (method.equals("POST") && path.startsWith(API + "/relationships/filter")) {
			JsonNode filter = JSON.readTree(body);
			long documentId = filter.path("documentId").asLong();
			String name = text(filter, "name");
			boolean all = path.equals(API + "/relationships/filterAll");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Relation relation : relations) {
				boolean matches = all
						? relation.document1Id() == documentId || relation.document2Id() == documentId
						: relation.document1Id() == documentId && (name == null || name.equals(relation.name()));
				if (matches) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("relationId", relation.id());
					row.put("document1Id", relation.document1Id());
					row.put("document2Id", relation.document2Id());
					row.put("document2Name", documents.get(relation.document2Id()).name());
					row.put("name", relation.name());
					found.add(row);
				}
			}
			answer = found;
		}

		if (answer == null) {
			response.setStatus(404);
			callback.succeeded();
			return true;
		}
		response.getHeaders().put("Content-Type", "application/json;charset=utf-8");
		response.write(true, ByteBuffer.wrap(JSON.writeValueAsBytes(Map.of("payload", answer))), callback);
		return true;
	}

	private Document document(Request request) {
		String documentId = Request.extractQueryParameters(request).getValue("documentId");
		return documentId == null ? null : documents.get(Long.valueOf(documentId));
	}

	private static String text(JsonNode node, String field) {
		return node.hasNonNull(field) ? node.get(field).asText() : null;
	}
}
