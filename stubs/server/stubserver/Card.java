// Stand-in of the card issuer's services (outside the program's server, not the real ones): the card KYC status of a
// user (api-card-app), the PAN lookup in the tax department's records (pan; holders come from LedgerSignup's
// addPanHolder), the Aadhaar offline e-KYC zip extractor (zip-extractor.php: opens the zip with the share code and
// reads the resident's details), the people master (peopleid insert_people_master), the help-desk ticket of the
// KYC request (create-workspace-task) and the KYC submission itself (peopleid insert_kyc). Each call needs its key
// from the config document. It also stands in for UIDAI issuing a resident's offline e-KYC zip (a test's own call),
// locked by the share code with the zip format's traditional encryption.
package stubserver;

import com.google.gson.JsonObject;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import stubserver.StubServer.Resp;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.StubServer.*;

class Card {
    final StubServer srv;
    /** Verified PAN -> holder's name parts. */
    final Map<String, JsonObject> pans = new HashMap<>();
    /** Extracted Aadhaar zips by file name: reference id and resident's details. */
    final Map<String, JsonObject> aadhaar = new HashMap<>();
    final Map<String, JsonObject> people = new LinkedHashMap<>();
    final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    /** Submitted KYC requests by the user's gid. */
    final Map<String, JsonObject> kyc = new LinkedHashMap<>();

    Card(StubServer srv) { this.srv = srv; }

    Resp handle(Req r) {
        String last = r.last(), token;
        switch (last) {
            case "api-card-app": token = "eqlCardExist"; break;
            case "pan": token = "panData"; break;
            case "peopleid": token = "peopleId"; break;
            case "create-workspace-task": token = "ticketId"; break;
            case "zip-extractor.php": return extract(r);
            default: return null;
        }
        if (!Objects.equals(r.header("x-api-key"), srv.config.get(token))) { Resp n = new Resp(msg("0", "Forbidden")); n.code = 403; return n; }
        switch (last) {
            case "api-card-app":
                if (!r.p("operation_type").equals("check_kyc_status") || r.p("gid").isEmpty()) return new Resp(msg("0", "Unknown request"));
                return new Resp(obj("status", kyc.containsKey(r.p("gid")) ? "1" : "0", "gid", r.p("gid")));
            case "pan": return pan(r.p("pan").trim());
            case "create-workspace-task": {
                if (!r.p("opt").equals("insert") || r.p("task_name").isEmpty() || r.p("workspace_id").isEmpty()) {
                    Resp n = new Resp("Task name and workspace are required"); n.code = 400; n.type = "text/plain"; return n;
                }
                String id = "TKT" + (5001 + tickets.size());
                tickets.put(id, r.json.getAsJsonObject());
                Resp t = new Resp(id);
                t.type = "text/plain; charset=utf-8";
                return t;
            }
            default: return r.p("op_type").equals("insert_kyc") ? submit(r) : person(r);
        }
    }

    private Resp pan(String pan) {
        String name = srv.ledgerSignup.panHolders.get(pan);
        if (!LedgerSignup.validPan(pan)) return new Resp(obj("status", "0", "message", "Invalid PAN"));
        if (name == null) return new Resp(obj("status", "0", "message", "PAN " + pan + " is not found in the Income Tax records"));
        String[] w = name.trim().split("\\s+");
        JsonObject d = obj("applicant_first_name", w[0], "applicant_midname", w.length > 2 ? String.join(" ", Arrays.copyOfRange(w, 1, w.length - 1)) : "",
                "applicant_surname", w.length > 1 ? w[w.length - 1] : "");
        pans.put(pan, d);
        JsonObject o = obj("status", "1", "message", "PAN verified", "pan", pan, "source", "IncomeTax");
        o.add("data", d);
        return new Resp(o);
    }

    /** Opens the offline e-KYC zip with the share code and reads the resident's details from its XML. */
    private Resp extract(Req r) {
        String name = r.files.get("file");
        byte[] xml = name == null || !r.p("op_type").equals("zip_extract") ? null : unzip(r.fileBytes.get("file"), r.p("share_code").trim());
        Element poi, poa;
        String ref;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            ref = doc.getDocumentElement().getAttribute("referenceId");
            poi = (Element) doc.getElementsByTagName("Poi").item(0);
            poa = (Element) doc.getElementsByTagName("Poa").item(0);
            if (ref.length() < 4 || poi == null || poa == null) throw new IllegalArgumentException();
        } catch (Exception e) {
            return new Resp(obj("status", "0", "message", "Unable to read the Aadhaar file. Check the file and the share code"));
        }
        String line1 = String.join(", ", poa.getAttribute("house"), poa.getAttribute("street")).replaceAll("^, |, $", "");
        JsonObject data = new JsonObject();
        data.add("aadhaar_info", obj("name", poi.getAttribute("name"), "dob", poi.getAttribute("dob"), "gender", poi.getAttribute("gender")));
        data.add("permnent_address", obj("address_line1", line1, "address_line2", poa.getAttribute("loc"), "city", poa.getAttribute("vtc"),
                "district", poa.getAttribute("dist"), "state", poa.getAttribute("state"), "pincode", poa.getAttribute("pc")));
        data.add("delivery_address", obj("delivery_line1", line1, "delivery_line2", poa.getAttribute("loc"), "delivery_city", poa.getAttribute("vtc"),
                "delivery_district", poa.getAttribute("dist"), "delivery_state", poa.getAttribute("state"), "delivery_pincode", poa.getAttribute("pc")));
        aadhaar.put(name, obj("reference", ref, "name", poi.getAttribute("name")));
        JsonObject o = obj("status", "1", "message", "Aadhaar details extracted");
        o.add("data", data);
        return new Resp(o);
    }

    private Resp person(Req r) {
        if (!r.p("op_type").equals("insert_people_master")) return new Resp(msg("0", "Unknown operation"));
        if (r.p("name").trim().isEmpty() || !LedgerSignup.validPan(r.p("pan")) || !r.p("aadhaar").matches("\\d{12}"))
            return new Resp(msg("0", "Name, PAN and Aadhaar number are required"));
        for (Map.Entry<String, JsonObject> e : people.entrySet())
            if (str(e.getValue(), "pan").equals(r.p("pan"))) return new Resp(obj("status", "1", "message", "Person exists", "peopleid", e.getKey()));
        String id = "PPL" + (30001 + people.size());
        people.put(id, r.json.getAsJsonObject());
        return new Resp(obj("status", "1", "message", "Person added", "peopleid", id));
    }

    /** The KYC request: a verified PAN, an extracted Aadhaar file of that Aadhaar number, a person and a ticket. */
    private Resp submit(Req r) {
        String gid = r.p("created_by"), pan = r.p("promoter[pan]"), aadhaarNo = r.p("promoter[aadhaar_number]");
        JsonObject zip = aadhaar.get(r.p("promoter[aadhaar_zip]"));
        String error = srv.byGid(gid) == null ? "Unknown user"
                : !pans.containsKey(pan) ? "PAN is not verified"
                : zip == null ? "Aadhaar file is not extracted"
                : !aadhaarNo.matches("\\d{12}") || !aadhaarNo.endsWith(str(zip, "reference").substring(0, 4)) ? "Aadhaar number does not match the Aadhaar file"
                : !people.containsKey(r.p("peopleid")) ? "Person is not registered"
                : !tickets.containsKey(r.p("promoter[ticket_id]")) ? "KYC ticket not found" : null;
        if (error != null) return new Resp(msg("0", error));
        kyc.put(gid, r.json.getAsJsonObject());
        return new Resp(obj("status", "1", "message", "KYC submitted for verification", "peopleid", r.p("peopleid")));
    }

    // ------------------------------------------------------------ UIDAI's offline e-KYC zip
    /** The resident's offline e-KYC XML (Poi: name, dob, gender; Poa: house, street, loc, vtc, dist, state, pc) in a zip locked by the share code. */
    static byte[] offlineKyc(String aadhaarNo, String shareCode, JsonObject resident) {
        String ts = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
        StringBuilder poa = new StringBuilder();
        for (String k : new String[]{"careof", "country", "dist", "house", "landmark", "loc", "pc", "po", "state", "street", "subdist", "vtc"})
            poa.append(' ').append(k).append("=\"").append(k.equals("country") ? "India" : str(resident, k)).append('"');
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OfflinePaperlessKyc referenceId=\"" + aadhaarNo.substring(aadhaarNo.length() - 4) + ts
                + "\"><UidData><Poi dob=\"" + str(resident, "dob") + "\" gender=\"" + str(resident, "gender") + "\" name=\"" + str(resident, "name")
                + "\"/><Poa" + poa + "/></UidData></OfflinePaperlessKyc>";
        return zip("offlineaadhaar" + ts + ".xml", xml.getBytes(StandardCharsets.UTF_8), shareCode);
    }

    /** A zip of one deflated entry with the zip format's standard (PKWARE) encryption, handed on to zip4j. */
    static byte[] zip(String entry, byte[] content, String password) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ZipParameters p = new ZipParameters();
            p.setFileNameInZip(entry);
            p.setEncryptFiles(true);
            p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            try (ZipOutputStream z = new ZipOutputStream(o, password.toCharArray())) {
                z.putNextEntry(p);
                z.write(content);
                z.closeEntry();
            }
            return o.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first entry of the zip, or null when it is no zip or the password is wrong. */
    static byte[] unzip(byte[] zip, String password) {
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(zip), password.toCharArray())) {
            if (z.getNextEntry() == null) return null;
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = z.read(buf)) > 0; ) o.write(buf, 0, n);
            return o.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
