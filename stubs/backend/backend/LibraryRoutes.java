package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes of the backend replacement: documents, their category tree, favourites and files (issue 10).
 * Tables: libdocs (C_FILEPATH relative to the server), libtrees (flat, TREEPARENTID), libfavs (userid, docid).
 */
class LibraryRoutes {

    static void register(Backend b) throws IOException {
        // each document's file, made from its name and type
        for (JsonElement e : b.table("libdocs")) {
            JsonObject d = e.getAsJsonObject();
            String path = d.get("C_FILEPATH").getAsString();
            b.file("/" + path, content(d.get("C_FILENAME").getAsString(), path.substring(path.lastIndexOf('.') + 1)));
        }

        // documents of a category and its subcategories, sorted as asked, paged, with the user's ISFAV;
        // library/type: the category tree, flat
        b.encoded("library", r -> {
            if ("type".equals(r.seg(0))) {
                return Backend.ok(b.table("libtrees"));
            }
            String tree = r.param("treeid");
            List<JsonObject> docs = new ArrayList<>();
            for (JsonElement e : b.table("libdocs")) {
                JsonObject d = e.getAsJsonObject();
                if (tree == null || inTree(b, d.get("treeid").getAsString(), tree)) {
                    docs.add(doc(b, d, r.param("userid")));
                }
            }
            String order = r.param("orderstr") == null ? "MODIFIEDDATE" : r.param("orderstr").toUpperCase();
            docs.sort((x, y) -> compare(x.get(order), y.get(order)));
            if ("desc".equals(r.param("ascstr"))) {
                Collections.reverse(docs);
            }
            return Backend.ok(page(docs, r));
        });

        b.encoded("collect", r -> {
            if (fav(b, r.param("userid"), r.param("docid")) != null) {
                return Backend.reply("100003", "已经收藏过该文件", null);
            }
            JsonObject f = new JsonObject();
            f.addProperty("userid", Long.parseLong(r.param("userid")));
            f.addProperty("docid", Long.parseLong(r.param("docid")));
            f.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.table("libfavs").add(f);
            return Backend.ok(null);
        });

        b.encoded("delfav", r -> {
            JsonObject f = fav(b, r.param("userid"), r.param("docid"));
            if (f == null) {
                return Backend.reply("100003", "取消收藏失败", null);
            }
            b.table("libfavs").remove(f);
            return Backend.ok(null);
        });

        // the user's favourite documents, newest first
        b.encoded("mydoc", r -> {
            List<JsonObject> docs = new ArrayList<>();
            for (JsonElement e : b.table("libfavs")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("userid").getAsString().equals(r.param("userid"))) {
                    docs.add(0, doc(b, b.find("libdocs", "DOCID", f.get("docid").getAsString()), r.param("userid")));
                }
            }
            return Backend.ok(page(docs, r));
        });
    }

    private static JsonObject page(List<JsonObject> docs, Backend.Request r) {
        JsonArray list = new JsonArray();
        docs.forEach(list::add);
        return Backend.page(list, r.intParam("pageNum", 1), r.intParam("pageCnt", 20));
    }

    /** The document as the app gets it: its file's full address and whether the user has it as a favourite. */
    private static JsonObject doc(Backend b, JsonObject d, String user) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("C_FILEPATH", b.url(d.get("C_FILEPATH").getAsString()));
        o.addProperty("ISFAV", fav(b, user, d.get("DOCID").getAsString()) != null ? 1 : 0);
        return o;
    }

    private static JsonObject fav(Backend b, String user, String doc) {
        for (JsonElement e : b.table("libfavs")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userid").getAsString().equals(user) && f.get("docid").getAsString().equals(doc)) {
                return f;
            }
        }
        return null;
    }

    /** Whether category id is wanted or lies under it. */
    private static boolean inTree(Backend b, String id, String wanted) {
        while (id != null && !id.equals("0")) {
            if (id.equals(wanted)) {
                return true;
            }
            JsonObject node = b.find("libtrees", "TREEID", id);
            id = node == null ? null : node.get("TREEPARENTID").getAsString();
        }
        return false;
    }

    private static int compare(JsonElement x, JsonElement y) {
        if (x == null || y == null) {
            return 0;
        }
        if (x.getAsJsonPrimitive().isNumber()) {
            return Double.compare(x.getAsDouble(), y.getAsDouble());
        }
        return x.getAsString().compareTo(y.getAsString());
    }

    /** A small file of the given type whose text is the document's name (Office Open XML, PDF, or plain bytes). */
    static byte[] content(String name, String type) throws IOException {
        String xml;
        String entry;
        switch (type) {
            case "docx":
                entry = "word/document.xml";
                xml = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>"
                        + name + "</w:t></w:r></w:p></w:body></w:document>";
                break;
            case "xlsx":
                entry = "xl/sharedStrings.xml";
                xml = "<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><si><t>" + name + "</t></si></sst>";
                break;
            case "pptx":
                entry = "ppt/slides/slide1.xml";
                xml = "<p:sld xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                        + "<p:cSld><p:spTree><p:sp><p:txBody><a:p><a:r><a:t>" + name + "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>";
                break;
            case "pdf":
                return pdf();
            case "mp4":
                return new byte[4 << 20];
            default:
                return name.getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A one-page PDF. */
    private static byte[] pdf() {
        String stream = "BT /F1 24 Tf 72 720 Td (Document) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
