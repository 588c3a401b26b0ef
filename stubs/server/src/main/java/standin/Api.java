// Stand-in for the lender's server, for running and testing the app on this machine.
// This part answers the API paths under /customerapi/ from the
// data held by Ledger, and records the writes so later reads show them.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import standin.Ledger.Alloc;
import standin.Ledger.Contract;
import standin.Ledger.Customer;
import standin.Ledger.Receipt;

/**
 * Each named call is turned into a result map here and written out through StandInServer.json.
 * Every handler reads and changes the one Ledger passed in, so a receipt, closure, NOC request or
 * query recorded by one call shows up in later reads. Most bad input comes back as a "result" code
 * (0, -1 or -2) with a "msg", not as an exception.
 */
final class Api {
    /** Record-creating POSTs: an identical body within 60 s gets the first answer again. */
    private static final Set<String> IDEMPOTENT = Set.of("raiseQuery", "loanRequest", "requestNOC",
            "updateForeClosureData", "scheduleExecutive", "updateIssueDetails", "existingUserSignup",
            "newUserSignup", "updateProfilePic");
    /**
     * The same text is used by every handler that looks up a customer by mobile number and finds
     * none.
     */
    private static final String NOT_REGISTERED = "This mobile number is not registered with us";

    /**
     * All lasting data lives in this Ledger. Api itself keeps only the replay cache and the host
     * of the latest call.
     */
    private final Ledger l;
    /**
     * Used only by issueOtp, and only when the standin.otp system property is empty.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Maps a request key to {time in milliseconds as a Long, answer text}. Old entries are only
     * removed when the next call with an IDEMPOTENT name arrives.
     */
    private final Map<String, Object[]> recent = new HashMap<>();
    /**
     * Set on each dispatch and read by uploadBase. Because it is a field, image URLs use the host
     * of the most recent call.
     */
    private String host = "127.0.0.1";

    Api(Ledger ledger) {
        l = ledger;
    }

    /** Answers one API call with JSON text; params are the path segments after the name. */
    String dispatch(String name, List<String> params, Map<String, String> form, String body, String host) {
        // Two calls match only when the name, the path segments (in List.toString form) and the
        // raw body text are all equal. The form map is not part of the key on its own.
        String key = name + "|" + params + "|" + body;
        long t = System.currentTimeMillis();
        boolean once = IDEMPOTENT.contains(name);
        if (once) {
            // The purge runs before the lookup, so an answer older than 60 s is never replayed.
            // For example, at t=100000 an entry stored at t=30000 (70000 ms old) is removed, while
            // one stored at t=50000 stays.
            recent.values().removeIf(e -> t - (Long) e[0] > 60_000);
            Object[] hit = recent.get(key);
            // A replay returns the stored text without calling any handler, so a resent raiseQuery
            // or loanRequest creates no second record. It also leaves host unchanged.
            if (hit != null) {
                return (String) hit[1];
            }
        }
        this.host = host == null || host.isEmpty() ? "127.0.0.1" : host;
        // The form field "data" may parse to an object, an array or something else. Only an object
        // becomes d, and handlers get null otherwise. scheduleExecutive receives the raw value so
        // that it can also accept an array.
        Object data = StandInServer.parseLenient(form.get("data"));
        JSONObject d = data instanceof JSONObject ? (JSONObject) data : null;
        // Nothing here catches an exception from a handler. In that case the exception reaches the
        // caller and nothing is cached.
        String out = StandInServer.json(call(name, params, form, data, d));
        // Any returned answer is cached, whatever its result code. A rejected request sent again
        // within 60 s therefore gets the same rejection, even if the ledger has changed since.
        if (once) {
            recent.put(key, new Object[] {t, out});
        }
        return out;
    }

    /**
     * Names are matched exactly and case-sensitively; "UpdatePayment", with a capital U, is the
     * one exception to the lower-case first letter. Each handler takes its input from only one
     * source: path segments (p), the form map, or the parsed data (d or raw data).
     */
    private Map<String, Object> call(String name, List<String> p, Map<String, String> form, Object data, JSONObject d) {
        switch (name) {
            case "generateOTP": return generateOtp(d);
            case "whatsappOTP": return whatsappOtp(arg(p, 0));
            case "login": return login(form);
            case "updateLoginDetails": return updateLoginDetails(arg(p, 0), arg(p, 1));
            case "setPassword": return setPassword(d);
            case "requestForgetPassword": return forgetPassword(d);
            case "existingUserSignup": return existingUserSignup(d);
            case "newUserSignup": return newUserSignup(d);
            case "getPINCodeDetails": return pinCode(arg(p, 0));
            case "updateIssueDetails": return issue(d);
            case "updatePrivacyPolicy": return privacy(arg(p, 0));
            case "getFAQS": return faqs();
            // The address book needs no input, so it is built inline from the same rows that login
            // puts in tblHlfAddressBook.
            case "getAddressBook": return row("result", 1, "data", branchRows());
            case "getOffers": return offers(d);
            case "getNotification": return notifications(arg(p, 0));
            case "updateNotification": return readNotifications(arg(p, 0));
            case "updateProfilePic": return profilePic(d);
            case "generateOTPNewContract": return contractOtp(d, false);
            case "whatsappOTPContractNo": return contractOtp(d, true);
            case "getNewContractData": return newContractData(form);
            case "soaData": return soa(d);
            case "repayData": return repay(d);
            case "getStatus": return status(arg(p, 0));
            case "getStatusData": return statusData(arg(p, 0));
            case "scheduleExecutive": return scheduleExecutive(data);
            case "updateReceipt": return updateReceipt(d);
            // The order id, transaction id and status all come from the path, as the first, second
            // and third segments.
            case "UpdatePayment": return updatePayment(arg(p, 0), arg(p, 1), arg(p, 2));
            case "getForeClosureData": return foreclosureQuote(d);
            case "updateForeClosureData": return foreclosureRequest(d);
            case "foreClosureData": return foreclosureRows(d);
            case "requestNOCData": return noc(d, false);
            case "requestNOC": return noc(d, true);
            case "loanRequest": return loanRequest(d);
            case "verifyPAN": return verifyPan(d);
            case "uploadDocuments": return uploadDocuments(d);
            case "getQueries": return queries(d);
            case "raiseQuery": return raiseQuery(d);
            default: return row("result", -1, "msg", "Unknown request " + name);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Map<String, Object> row(Object... kv) {
        // Callers pass keys and values alternately, for example row("result", 1, "msg", text).
        return Ledger.row(kv);
    }

    private static String arg(List<String> p, int i) {
        // A missing segment becomes "" so that handlers need no size check. For example,
        // UpdatePayment called with one segment gets "" for both txnId and status.
        return i < p.size() ? p.get(i) : "";
    }

    /** A field of the request as text ("" when absent, numbers as their text). */
    private static String s(JSONObject o, String key) {
        // When d is null (the data field was not a JSON object), every field reads as "". Handlers
        // then fail on their own empty-field checks instead of throwing. Values are trimmed, so "
        // 12 " gives "12".
        return o == null || o.isNull(key) ? "" : o.optString(key, "").trim();
    }

    private static Map<String, Object> pick(Map<String, Object> rec, String... keys) {
        // Only the named keys are copied, in the order given, so internal keys starting with "_"
        // never reach the client. A key the record lacks becomes JSONObject.NULL, so it is written
        // as null instead of being left out.
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            Object v = rec.get(k);
            m.put(k, v == null ? JSONObject.NULL : v);
        }
        return m;
    }

    private static String mask(String mobile) {
        // The first two and last two characters are kept, for example "9876543210" gives
        // "98XXXXXX10". Text shorter than 5 characters is returned as it is.
        return mobile.length() < 5 ? mobile
                : mobile.substring(0, 2) + "X".repeat(mobile.length() - 4) + mobile.substring(mobile.length() - 2);
    }

    private static boolean older(String version, String minimum) {
        // Dotted versions are compared part by part as numbers, and a missing part counts as 0.
        // "1.9" against "1.10" compares 9 with 10 and gives true. "2.0" against "2" is equal all
        // through and gives false.
        String[] a = version.split("\\."), b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            // Non-digits are stripped first, so "3b" counts as 3. Empty text, or a number too
            // large for an int, makes parseInt throw, and the part then counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Long amount(String s) {
        try {
            // The result is null both when the parse throws and when the amount is zero or
            // negative. Callers can therefore treat null as the only "not a usable amount" case.
            long c = Ledger.cents(s);
            return c > 0 ? c : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate date(String s, DateTimeFormatter f) {
        try {
            // A null result lets each caller choose its own fallback, usually l.today() or an
            // "invalid" answer.
            return LocalDate.parse(s, f);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String sha256(byte[] b) {
        try {
            // Each byte becomes two lower-case hex digits, giving a 64-character string. The
            // result serves as both the stored password form and the per-customer image key.
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new 6-digit OTP for key and channel (replaces the previous one); standin.otp fixes it. */
    private String issueOtp(String key, String channel) {
        String fixed = System.getProperty("standin.otp", "");
        // %06d pads short numbers, so 4217 becomes "004217". When standin.otp is set, that text is
        // used as it is, with no length check.
        String otp = fixed.isEmpty() ? String.format("%06d", random.nextInt(1_000_000)) : fixed;
        // Only the previous OTP for the same key and channel is removed. An "sms" OTP and a
        // "whatsapp" OTP for one key can both be live.
        l.otps.removeIf(o -> key.equals(o.get("key")) && channel.equals(o.get("channel")));
        l.otps.add(row("key", key, "otp", otp, "channel", channel, "issuedAt", l.stamp()));
        return otp;
    }

    private Contract contract(String no) {
        for (Contract c : l.contracts.values()) {
            // Only the asked number is trimmed, and the match ignores case. Callers pass s(...)
            // results, which are never null.
            if (c.no.equalsIgnoreCase(no.trim())) {
                return c;
            }
        }
        return null;
    }

    private String uploadBase() {
        String b = l.conf("uploadBase", "standin.uploadBase", "");
        // A configured base wins. Otherwise the URL is built from the host of the latest call, so
        // the same offer can show different image URLs for different callers.
        return b.isEmpty() ? "http://" + host + "/uploads/" : b;
    }

    private String defaultPic() {
        return l.conf("defaultProfilePic", "standin.defaultPic", "default.jpg");
    }

    // ---- login, OTP, registration --------------------------------------------------------------

    private Map<String, Object> generateOtp(JSONObject d) {
        // The cusCode field is used only when userName is empty, and it is still looked up as a
        // mobile number.
        String mobile = s(d, "userName").isEmpty() ? s(d, "cusCode") : s(d, "userName");
        String min = l.conf("minAppVersion", "standin.minVersion", "");
        String version = s(d, "versionCode");
        // The version check runs only when both a minimum and the caller's version are present. It
        // comes before the registration check, so an out-of-date app gets -2 even for an unknown
        // number.
        if (!min.isEmpty() && !version.isEmpty() && older(version, min)) {
            return row("result", -2, "msg", "A new version is available. Please update the app.");
        }
        if (l.byMobile(mobile) == null) {
            return row("result", 0, "msg", NOT_REGISTERED);
        }
        return row("result", 1, "msg", "OTP sent to " + mask(mobile), "otp", issueOtp(mobile, "sms"));
    }

    private Map<String, Object> whatsappOtp(String mobile) {
        if (l.byMobile(mobile) == null) {
            return row("result", 0, "msg", NOT_REGISTERED);
        }
        // The OTP is under the key "OTP" (upper case), unlike the "otp" key in the SMS answers.
        return row("result", 1, "msg", "OTP sent to your WhatsApp number", "OTP", issueOtp(mobile, "whatsapp"));
    }

    private Map<String, Object> login(Map<String, String> form) {
        // Login reads plain form fields, not the data JSON used by most other calls.
        String mobile = form.getOrDefault("userName", "").trim();
        String version = form.getOrDefault("versionCode", "");
        if (version.isEmpty()) {
            // A caller that sends no version gets the configured app version echoed back, or
            // "1.0".
            version = l.conf("appVersion", "standin.appVersion", "1.0");
        }
        Customer u = l.byMobile(mobile);
        if (u == null) {
            // An unknown number still gets every key that a successful login returns, with empty
            // values and result 0, so the client can read the same fields either way.
            return row("result", 0, "lastRecNo", 0, "cusId", "", "cusCode", "", "name", "", "mobile", mobile,
                    "profilePic", defaultPic(), "msg", NOT_REGISTERED, "cusType", "2", "privacystatus", "0",
                    "versionCode", version, "data", row());
        }
        // Every successful login adds a "LOGIN" audit row with the current stamp.
        l.audit.add(row("cusId", u.id, "outcome", "LOGIN", "time", l.stamp()));
        List<Object> cons = new ArrayList<>();
        for (Contract c : l.contractsOf(u.id)) {
            cons.add(l.contractRow(c));
        }
        List<Object> types = new ArrayList<>(), queryTypes = new ArrayList<>(), offerTypes = new ArrayList<>();
        for (JSONObject v : l.validationTypes) {
            types.add(row("valTyp_Id", v.getString("id"), "valTyp_Desc", v.getString("desc"), "valTyp_Status", "1"));
        }
        for (JSONObject q : l.queryTypes) {
            queryTypes.add(row("query_Id", q.getString("id"), "query_Type", q.getString("type")));
        }
        for (JSONObject o : l.offerTypes) {
            offerTypes.add(row("masOffer_Id", o.getString("id"), "masOffer_Desc", o.getString("desc"),
                    "masOffer_Status", "1"));
        }
        // The code needs at least two lists here. Index 0 fills tblDcsData and index 1 fills
        // tblDataPushedReceipt.
        List<List<Object>> deposits = l.depositRows(u);
        Map<String, Object> tables = row("tblContractData", row("data", cons),
                "tblMasCustomer", row("data", List.of(l.customerRow(u))),
                "tblMasValidationType", row("data", types), "tblMasterQuery", row("data", queryTypes),
                "tblMasterOffer", row("data", offerTypes), "tblHlfAddressBook", row("data", branchRows()),
                "tblDcsData", row("data", deposits.get(0)), "tblDataPushedReceipt", row("data", deposits.get(1)));
        return row("result", 1, "lastRecNo", u.lastRecNo, "cusId", u.id, "cusCode", u.code, "name", u.name,
                "mobile", u.mobile, "profilePic", u.profilePic.isEmpty() ? defaultPic() : u.profilePic,
                "msg", "Login successful", "cusType", l.cusType(u), "privacystatus", String.valueOf(u.privacy),
                "versionCode", version, "data", tables);
    }

    private Map<String, Object> updateLoginDetails(String cusId, String outcome) {
        // Unlike most handlers, an unknown customer gets -1 here, not 0.
        if (!l.customers.containsKey(cusId)) {
            return row("result", -1, "msg", "Customer not found");
        }
        // The outcome text from the path is stored without any check, so any value is accepted.
        l.audit.add(row("cusId", cusId, "outcome", outcome, "time", l.stamp()));
        return row("result", 1, "msg", "Login details updated");
    }

    private Map<String, Object> setPassword(JSONObject d) {
        Customer u = l.customers.get(s(d, "cusId"));
        if (u == null) {
            return row("result", 0, "msg", "Customer not found");
        }
        // The customer is marked registered even when no password is sent. A blank password leaves
        // the stored hash as it was.
        u.registered = true;
        String pw = s(d, "cusPassword");
        if (!pw.isEmpty()) {
            // The stored value is the SHA-256 hex of the UTF-8 bytes, never the password text.
            u.password = sha256(pw.getBytes(StandardCharsets.UTF_8));
        }
        return row("result", 1, "msg", "Registration completed successfully. Please login.");
    }

    private Map<String, Object> forgetPassword(JSONObject d) {
        // The mobile field name is "CusMobile" here, with a capital C, not "userName" as in
        // generateOtp.
        String mobile = s(d, "CusMobile");
        if (l.byMobile(mobile) == null) {
            return row("result", 0, "msg", NOT_REGISTERED);
        }
        return row("result", 1, "msg", "OTP sent to your registered mobile number", "otp", issueOtp(mobile, "sms"));
    }

    /** The customer an ID value names, through the validation type's field (all fields when unknown). */
    private Customer resolve(String typeId, String value) {
        // When several validation types share typeId, the last one wins. An unknown typeId leaves
        // field null, and then all four fields are tried in the order cusCode, contractNo,
        // vehicleNo, pan.
        String field = null;
        for (JSONObject v : l.validationTypes) {
            if (v.getString("id").equals(typeId)) {
                field = v.getString("field");
            }
        }
        // Spaces are removed from the asked value. Vehicle numbers also lose their spaces before
        // matching, so "MH 12 AB 1234" matches "MH12AB1234".
        String want = value.replace(" ", "");
        for (String f : field == null ? List.of("cusCode", "contractNo", "vehicleNo", "pan") : List.of(field)) {
            for (Customer u : l.customers.values()) {
                if (("cusCode".equals(f) && u.code.equalsIgnoreCase(want))
                        || ("pan".equals(f) && !u.pan.isEmpty() && u.pan.equalsIgnoreCase(want))) {
                    return u;
                }
            }
            for (Contract c : l.contracts.values()) {
                if (("contractNo".equals(f) && c.no.equalsIgnoreCase(want))
                        || ("vehicleNo".equals(f) && c.vehicleNo.replace(" ", "").equalsIgnoreCase(want))) {
                    // A contract match returns its owner, which is null if the owner id is not
                    // among the customers.
                    return l.customers.get(c.owner);
                }
            }
        }
        return null;
    }

    private Map<String, Object> existingUserSignup(JSONObject d) {
        String value = s(d, "inputValue"), mobile = s(d, "CusMobile");
        // The checks run in a fixed order: customer found, then a 10-digit mobile, then the
        // customer's own mobile (if set) must equal it, then no other customer may hold it.
        Customer u = value.isEmpty() ? null : resolve(s(d, "inputType"), value);
        if (u == null) {
            return row("result", 0, "msg", "No customer found for the given details");
        }
        if (!mobile.matches("\\d{10}")) {
            return row("result", 0, "msg", "Please enter a valid 10-digit mobile number");
        }
        if (!u.mobile.isEmpty() && !u.mobile.equals(mobile)) {
            return row("result", 0, "msg", "This customer is registered with a different mobile number");
        }
        Customer other = l.byMobile(mobile);
        if (other != null && other != u) {
            return row("result", 0, "msg", "This mobile number is already registered");
        }
        // The mobile is saved before any OTP is checked, so later calls find this customer by the
        // new number at once.
        u.mobile = mobile;
        return row("result", 1, "msg", "OTP sent to " + mask(mobile), "otp", issueOtp(mobile, "sms"),
                "cusId", u.id, "cusName", u.name);
    }

    private Map<String, Object> newUserSignup(JSONObject d) {
        String name = s(d, "cusName"), mobile = s(d, "cusMobile");
        if (name.isEmpty() || !mobile.matches("\\d{10}")) {
            return row("result", 0, "msg", "Please enter your name and a valid 10-digit mobile number");
        }
        Customer u = l.byMobile(mobile);
        // Only a prospect (a customer that is not registered and has no contracts) may sign up
        // again with the same number.
        if (u != null && (u.registered || !l.contractsOf(u.id).isEmpty())) {
            return row("result", 0, "msg", "This mobile number is already registered");
        }
        // A reused prospect keeps its id and code, and the fields below are overwritten. A new
        // prospect takes the next counter value; id 57, for example, gives code "NEW57".
        if (u == null) { // a prospect whose sign-up was not completed is reused
            u = new Customer();
            u.id = String.valueOf(l.nextCustomer++);
            u.code = "NEW" + u.id;
            u.dob = "";
            u.pan = "";
            u.gender = "";
            u.profilePic = "";
            l.customers.put(u.id, u);
        }
        u.name = name;
        u.mobile = mobile;
        u.email = s(d, "cusEmail");
        u.address = s(d, "cusAddress");
        u.pincode = s(d, "cusPin");
        JSONObject pin = l.pin(u.pincode);
        // A state or city sent by the client wins. Otherwise it is taken from the PIN lookup, or
        // left "" when the PIN is unknown. The same rule is used for cityId on the next line.
        u.stateId = !s(d, "cusState").isEmpty() ? s(d, "cusState") : pin == null ? "" : pin.getString("stateId");
        u.cityId = !s(d, "cusCity").isEmpty() ? s(d, "cusCity") : pin == null ? "" : pin.getString("cityId");
        return row("result", 1, "msg", "OTP sent to " + mask(mobile), "otp", issueOtp(mobile, "sms"),
                "cusId", u.id, "cusName", u.name);
    }

    private Map<String, Object> pinCode(String pin) {
        // The four returned fields come straight from the PIN record, under the field names the
        // client expects.
        JSONObject p = l.pin(pin);
        if (p == null) {
            return row("result", 0, "msg", "No data found");
        }
        return row("result", 1, "msg", "Data available", "data", row("pin_actualstate", p.getString("state"),
                "cty_Desc", p.getString("city"), "sta_StaId", p.getString("stateId"), "cty_CityId", p.getString("cityId")));
    }

    private Map<String, Object> issue(JSONObject d) {
        // Name, a 10-digit mobile and a description are required. Email, customer code and PAN are
        // stored as sent, even when empty.
        if (s(d, "issue_CusName").isEmpty() || !s(d, "issue_CusMobile").matches("\\d{10}") || s(d, "issue_Desc").isEmpty()) {
            return row("result", 0, "msg", "Please enter name, mobile number and description");
        }
        // Ticket ids come from a ledger counter and are never reused, even when a later call
        // fails.
        int id = l.nextTicket++;
        l.tickets.add(row("id", String.valueOf(id), "name", s(d, "issue_CusName"), "mobile", s(d, "issue_CusMobile"),
                "email", s(d, "issue_CusEmail"), "code", s(d, "issue_CusCode"), "pan", s(d, "issue_CusPanNo"),
                "description", s(d, "issue_Desc"), "createdAt", l.stamp(), "status", "Open"));
        return row("result", 1, "msg", "Your issue is registered (ticket " + id + "). The support team will call back shortly.");
    }

    private Map<String, Object> privacy(String cusId) {
        Customer u = l.customers.get(cusId);
        if (u == null) {
            return row("result", 0, "msg", "Customer not found");
        }
        // Accepting sets privacy to 1, and nothing here resets it.
        u.privacy = 1;
        // The result is the customer type parsed as a number, not 1. This throws if cusType is not
        // numeric text.
        return row("result", Integer.parseInt(l.cusType(u)), "msg", "Privacy policy accepted");
    }

    // ---- master data, notifications, profile picture -------------------------------------------

    private Map<String, Object> faqs() {
        List<Object> rows = new ArrayList<>();
        for (JSONObject f : l.faqs) {
            rows.add(row("faq_Id", f.getString("id"), "faq_Heading", f.getString("heading"),
                    "faq_Question", f.getString("question"), "faq_Answer", f.getString("answer"),
                    "faq_CreatedBy", "", "faq_CreatedAt", "", "faq_ModifiedBy", "", "faq_ModifiedAt", ""));
        }
        // An empty FAQ list gives result -1 with an empty data list.
        return row("result", rows.isEmpty() ? -1 : 1, "data", rows);
    }

    /**
     * Audit columns are sent as "" because the branch records hold no such data.
     */
    private List<Object> branchRows() {
        List<Object> rows = new ArrayList<>();
        for (JSONObject b : l.branches) {
            rows.add(row("add_Id", b.getString("id"), "add_Address", b.getString("address"),
                    "add_OfficeNo", b.getString("officeNo"), "add_GpsX", b.getString("lat"), "add_GpsY", b.getString("lng"),
                    "add_CreatedBy", "", "add_CreatedAt", "", "add_ModifiedBy", "", "add_ModifiedAt", ""));
        }
        return rows;
    }

    private Map<String, Object> offers(JSONObject d) {
        List<Object> rows = new ArrayList<>();
        for (JSONObject o : l.offers) {
            // Each of state, location and customer is filtered on its own, and all three must
            // pass.
            if (matches(o.getString("stateId"), s(d, "stateId")) && matches(o.getString("locationId"), s(d, "locId"))
                    && matches(o.getString("customerId"), s(d, "cusId"))) {
                rows.add(row("offers_Id", o.getString("id"), "offers_Message", o.getString("message"),
                        "offers_ImagePath", uploadBase() + o.getString("image"), "offers_StateId", o.getString("stateId"),
                        "offers_LocationId", o.getString("locationId"), "offers_customerId", o.getString("customerId"),
                        "offers_ProductCategory", o.getString("productCategory"), "offers_Type", o.getString("type")));
            }
        }
        return row("result", 1, "data", rows);
    }

    private static boolean matches(String held, String asked) {
        // An empty value on either side, or the literal text "null" sent by the client, acts as a
        // wildcard. A held stateId "" matches any request, while a held "7" against an asked "5"
        // is left out.
        return held.isEmpty() || asked.isEmpty() || "null".equals(asked) || held.equals(asked);
    }

    private List<Map<String, Object>> notificationsOf(String cusId) {
        // The returned maps are the ledger's own records, not copies, so changes made through this
        // list reach the ledger.
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : l.notifications) {
            if (cusId.equals(n.get("_cusId"))) {
                out.add(n);
            }
        }
        return out;
    }

    private Map<String, Object> notifications(String cusId) {
        List<Map<String, Object>> mine = notificationsOf(cusId);
        if (mine.isEmpty()) {
            return row("result", -1, "msg", "No data found");
        }
        // Only the new list is sorted, so the ledger's order is unchanged. Newest comes first by
        // notifi_CreatedAt compared as text. Ties fall back to the numeric id, so id "10" comes
        // before id "9".
        mine.sort((a, b) -> {
            int c = ((String) b.get("notifi_CreatedAt")).compareTo((String) a.get("notifi_CreatedAt"));
            return c != 0 ? c : Integer.compare(Integer.parseInt((String) b.get("notifi_Id")),
                    Integer.parseInt((String) a.get("notifi_Id")));
        });
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : mine) {
            rows.add(pick(n, "notifi_Id", "notifi_ReadStatus", "notifi_Heading", "notifi_Message", "notifi_CreatedAt"));
        }
        return row("result", 1, "msg", "Data available", "data", rows);
    }

    private Map<String, Object> readNotifications(String cusId) {
        List<Map<String, Object>> mine = notificationsOf(cusId);
        if (mine.isEmpty()) {
            return row("result", -1, "msg", "No data found");
        }
        for (Map<String, Object> n : mine) {
            // Every notification of the customer is marked read at once, whatever the client has
            // shown.
            n.put("notifi_ReadStatus", "1");
        }
        return row("result", 1, "msg", "Data updated successfully");
    }

    private Map<String, Object> profilePic(JSONObject d) {
        Customer u = l.customers.get(s(d, "cusId"));
        byte[] img;
        try {
            // Whitespace and line breaks are stripped first. Text that is not valid Base64 becomes
            // an empty array, which then fails the format check.
            img = Base64.getDecoder().decode(s(d, "profilePic").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        // Only JPEG (starting FF D8) and PNG (starting 89 'P' 'N' 'G') data is accepted. An
        // unknown customer gets the same "Invalid image" answer.
        boolean jpeg = img.length > 3 && (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8;
        boolean png = img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        if (u == null || !(jpeg || png)) {
            return row("result", 0, "msg", "Invalid image");
        }
        String hash = sha256(img);
        // An image this customer has uploaded before, with the same hash, reuses its stored name
        // and stores no second file.
        String name = u.pics.get(hash);
        if (name == null) {
            // The name counter starts at the number of stored pictures plus one and skips names
            // already in files. Customer 12 with two pictures tries "12_3.jpg" first. PNG data
            // also gets a ".jpg" name.
            int n = u.pics.size() + 1;
            while (l.files.containsKey(u.id + "_" + n + ".jpg")) {
                n++;
            }
            name = u.id + "_" + n + ".jpg";
            u.pics.put(hash, name);
            l.files.put(name, img);
        }
        u.profilePic = name;
        return row("result", 1, "msg", "Profile picture updated", "name", name);
    }

    // ---- contracts, statements, schedules, status ----------------------------------------------

    private Map<String, Object> contractOtp(JSONObject d, boolean whatsapp) {
        Contract c = contract(s(d, "con_ContractNo"));
        if (c == null) {
            return row("result", -1, "msg", "Invalid contract number", "error_code", "E01");
        }
        Customer owner = l.customers.get(c.owner);
        // An owner mobile shorter than 4 characters counts as no number.
        if (owner == null || owner.mobile.length() < 4) {
            return row("result", -1, "msg", "No mobile number is registered for this contract", "error_code", "E02");
        }
        // Contract OTPs are keyed by "contract:" plus the number, so they never replace a
        // customer's login OTP.
        String otp = issueOtp("contract:" + c.no, whatsapp ? "whatsapp" : "sms");
        // Only one pending link per contract is kept. A new request replaces the old one, together
        // with its OTP.
        l.links.removeIf(k -> c.no.equals(k.get("contractNo")));
        l.links.add(row("ownerCode", owner.code, "contractNo", c.no, "otp", otp, "requestedAt", l.stamp()));
        if (whatsapp) {
            return row("result", 1, "msg", "OTP sent on WhatsApp", "OTP", otp);
        }
        // The SMS answer puts the owner's mobile and the contract number, joined by "-", in msg.
        return row("result", 1, "msg", owner.mobile + "-" + c.no, "otp", otp, "cusCode", owner.code, "error_code", "");
    }

    private Map<String, Object> newContractData(Map<String, String> form) {
        String code = form.getOrDefault("cusCode", "");
        Map<String, Object> link = null;
        for (Map<String, Object> k : l.links) {
            // With several links for one owner code, the last one in the list wins.
            if (code.equalsIgnoreCase((String) k.get("ownerCode"))) {
                link = k;
            }
        }
        // The customer who asked is found by the userName mobile in the form, not by the code.
        Customer u = l.byMobile(form.getOrDefault("userName", "").trim());
        if (link == null || u == null) {
            return row("result", -1, "msg", link == null ? "No pending contract request" : "Customer not found");
        }
        Contract c = l.contracts.get(link.get("contractNo")); // the link stays: a retry gets no second row
        List<Object> rows = new ArrayList<>();
        String msg = "This contract is already in your list";
        // The owner, or a customer already linked, gets an empty row list and the "already in your
        // list" message. Only the first successful call adds a row.
        if (!c.owner.equals(u.id) && !c.linked.contains(u.id)) {
            c.linked.add(u.id);
            rows.add(l.contractRow(c));
            msg = "Contract added successfully";
        }
        return row("result", 1, "msg", msg, "data", row("tblContractData", row("data", rows)));
    }

    private Map<String, Object> soa(JSONObject d) {
        Contract c = contract(s(d, "conNum"));
        if (c == null) {
            return row("result", -1, "count", 0, "msg", "No data found");
        }
        List<Object> rows = l.statement(c);
        // The count is the number of statement rows, so it is 0 when the contract has no rows yet.
        return row("result", 1, "count", rows.size(), "data", rows);
    }

    private Map<String, Object> repay(JSONObject d) {
        Customer u = l.byCode(s(d, "cusCode"));
        // An unknown code and a customer without contracts both give the same -1 answer.
        List<Contract> cons = u == null ? List.of() : l.contractsOf(u.id);
        if (cons.isEmpty()) {
            return row("result", -1, "msg", "No data found");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (Contract c : cons) {
            // The data object is keyed by contract number, with one set of repayment rows per
            // contract.
            data.put(c.no, l.repayRows(c));
        }
        return row("result", 1, "msg", "Data available", "data", data);
    }

    private static List<Object> newestFirst(List<Map<String, Object>> recs, String cusId, String... keys) {
        List<Object> out = new ArrayList<>();
        // The list is walked backwards, so records appended later come out first. Only public keys
        // are copied, and the internal _cusId is used only as the filter.
        for (int i = recs.size() - 1; i >= 0; i--) {
            if (cusId.equals(recs.get(i).get("_cusId"))) {
                out.add(pick(recs.get(i), keys));
            }
        }
        return out;
    }

    private Map<String, Object> status(String cusId) {
        // The result is always 1, with three lists that may be empty, even for an unknown customer
        // id.
        return row("result", 1, "data", row(
                "closureData", newestFirst(l.closures, cusId, "crc_ClosureProposalId", "crc_ContractNo", "crc_CreatedDt",
                        "crc_ClosureDate", "crc_ApproveStatus", "crc_ApproveRemarks"),
                "loanData", newestFirst(l.loans, cusId, "req_Id", "req_CreatedAt", "req_CreatedBy", "req_ModifiedAt",
                        "req_Status", "req_Remarks", "req_LoanFor", "req_ReqLoanAmt"),
                "nocData", newestFirst(l.nocs, cusId, "NRQ_Id", "NRQ_ContractNo", "NRQ_CreatedOn", "NRQ_ReqDate",
                        "NRQ_Status", "NRQ_RequestApprovalremarks")));
    }

    private Map<String, Object> statusData(String cusId) {
        if (!l.customers.containsKey(cusId)) {
            return row("result", -1, "msg", "No data found", "data", List.of());
        }
        List<Object> rows = new ArrayList<>();
        for (Receipt r : l.receipts) {
            if (cusId.equals(r.cusId)) {
                // The receipt date is kept in ISO form (updateReceipt writes it with
                // LocalDate.toString) and shown here as day-month-year.
                rows.add(row("receiptNumber", r.number, "receiptDate", LocalDate.parse(r.date).format(Ledger.DMY),
                        "receiptAmount", Ledger.money(r.amount), "status", r.status));
            }
        }
        return row("result", 1, "data", rows);
    }

    // ---- payments ------------------------------------------------------------------------------

    private static LocalTime time(String s) {
        try {
            // Only the first 8 characters are parsed, so "10:30:00.000" is read as "10:30:00".
            // "10:30" also parses because it is shorter.
            return LocalTime.parse(s.length() > 8 ? s.substring(0, 8) : s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> scheduleExecutive(Object data) {
        // A single visit object is wrapped as a one-element array. Any other value becomes an
        // empty array and gets the "invalid" answer.
        JSONArray a = data instanceof JSONArray ? (JSONArray) data
                : data instanceof JSONObject ? new JSONArray().put(data) : new JSONArray();
        Map<String, Object> invalid = row("result", 0, "msg", "Please choose a valid date and time");
        if (a.length() == 0) {
            return invalid;
        }
        List<Map<String, Object>> visits = new ArrayList<>();
        // Every entry is checked before any visit is stored, so one bad entry saves nothing from
        // the request.
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            Contract c = e == null ? null : contract(s(e, "conNo"));
            if (c == null) {
                return row("result", 0, "msg", "Please choose a valid contract");
            }
            LocalDate day = date(s(e, "schDate"), DateTimeFormatter.ISO_LOCAL_DATE);
            LocalTime from = time(s(e, "schFrmTime")), to = time(s(e, "schToTime"));
            // The date must be after today (tomorrow or later), and the start time must be
            // strictly before the end time.
            if (day == null || !day.isAfter(l.today()) || from == null || to == null || !from.isBefore(to)) {
                return invalid;
            }
            // An unknown or missing cusId falls back to the contract's owner.
            String cusId = l.customers.containsKey(s(e, "cusId")) ? s(e, "cusId") : c.owner;
            visits.add(row("contractNo", c.no, "cusId", cusId, "date", day.toString(), "from", from.toString(),
                    "to", to.toString(), "createdAt", l.stamp()));
        }
        String msg = "";
        for (Map<String, Object> v : visits) {
            l.visits.add(v);
            // Each stored visit sends its own notification. The answer's msg describes only the
            // last visit in the request.
            msg = "An executive will visit you on " + LocalDate.parse((String) v.get("date")).format(Ledger.DMY)
                    + " between " + v.get("from") + " and " + v.get("to");
            l.notify((String) v.get("cusId"), "Executive visit", msg + " for " + v.get("contractNo") + ".");
        }
        return row("result", 1, "msg", msg);
    }

    private Map<String, Object> updateReceipt(JSONObject d) {
        JSONObject rd = d == null ? null : d.optJSONObject("receiptData");
        Map<String, Object> invalid = row("result", 0, "msg", "Invalid receipt data");
        String orderId = s(rd, "orderId");
        // An order id and a receipt number are both required. The contract allocations are checked
        // below.
        if (rd == null || orderId.isEmpty() || s(rd, "receiptNumber").isEmpty()) {
            return invalid;
        }
        for (Receipt r : l.receipts) {
            // A receipt whose orderId is already recorded is answered as a success and stored no
            // second time. A resent receipt therefore cannot double the amount.
            if (orderId.equals(r.orderId)) {
                return row("result", 1, "msg", "Receipt recorded");
            }
        }
        JSONArray cd = rd.optJSONArray("contractData");
        Receipt r = new Receipt();
        // Each allocation needs a known contract and a positive amount, or the whole receipt is
        // rejected. The receipt amount is their sum, so allocations of 1500 and 250.50 make
        // 1750.50.
        for (int i = 0; cd != null && i < cd.length(); i++) {
            JSONObject e = cd.optJSONObject(i);
            Contract c = e == null ? null : contract(s(e, "contractNumber"));
            Long amt = e == null ? null : amount(s(e, "contractAmount"));
            if (c == null || amt == null) {
                return invalid;
            }
            Alloc al = new Alloc();
            al.contractNo = c.no;
            al.amount = amt;
            r.allocs.add(al);
            r.amount += amt;
        }
        if (r.allocs.isEmpty()) {
            return invalid;
        }
        Customer u = l.customers.get(s(rd, "createdBy"));
        // An unknown createdBy falls back to the owner of the first allocated contract.
        if (u == null) {
            u = l.customers.get(l.contracts.get(r.allocs.get(0).contractNo).owner);
        }
        LocalDate day = date(s(rd, "receiptDate"), Ledger.DMY);
        r.number = s(rd, "receiptNumber");
        r.orderId = orderId;
        r.cusId = u.id;
        // An unparseable receipt date becomes today. The stored form is always ISO, which
        // statusData parses back.
        r.date = (day == null ? l.today() : day).toString();
        r.mode = s(rd, "receiptMode").isEmpty() ? "OT" : s(rd, "receiptMode");
        // A new receipt starts as "P". updatePayment later moves it to "R" or "C".
        r.status = "P";
        l.receipts.add(r);
        // lastRecNo only grows, so an older receipt number sent later never lowers it.
        u.lastRecNo = Math.max(u.lastRecNo, Ledger.serial(r.number));
        return row("result", 1, "msg", "Receipt recorded");
    }

    private Map<String, Object> updatePayment(String orderId, String txnId, String status) {
        Receipt r = null;
        for (Receipt x : l.receipts) {
            // With several receipts for one order id, the last one wins. An empty order id never
            // matches.
            if (!orderId.isEmpty() && orderId.equals(x.orderId)) {
                r = x;
            }
        }
        if (r == null) {
            return row("result", -1, "msg", "Order not found");
        }
        // TXN_SUCCESS moves any receipt that is not yet "R" (including a "C" one) to "R" and
        // notifies the customer once. A repeated success changes nothing.
        if ("TXN_SUCCESS".equals(status) && !"R".equals(r.status)) {
            r.status = "R";
            r.realisedDate = l.today().toString();
            r.txnId = txnId;
            List<String> nos = new ArrayList<>();
            for (Alloc a : r.allocs) {
                nos.add(a.contractNo);
            }
            l.notify(r.cusId, "Payment received", "Receipt " + r.number + " of Rs. " + Ledger.money(r.amount)
                    + " is realised for " + String.join(", ", nos) + ".");
        } else if ("TXN_FAILURE".equals(status) && "P".equals(r.status)) {
            r.status = "C";
            r.txnId = txnId;
        }
        return row("result", 1, "msg", "Payment updated");
    }

    // ---- foreclosure, NOC, loan request, documents ---------------------------------------------

    private Map<String, Object> foreclosureQuote(JSONObject d) {
        Contract c = contract(s(d, "contractNo"));
        // An unknown contract and one whose ledger status is "C" get the same "No data found".
        if (c == null || "C".equals(l.status(c))) {
            return row("result", -1, "msg", "No data found");
        }
        // The quote date is read first as requestDate in month-day-year form, then as an ISO
        // effectiveDate, then taken as today.
        LocalDate day = date(s(d, "requestDate"), DateTimeFormatter.ofPattern("MM-dd-uuuu"));
        if (day == null) {
            day = date(s(d, "effectiveDate"), DateTimeFormatter.ISO_LOCAL_DATE);
        }
        return row("result", 1, "data", l.quote(c, day == null ? l.today() : day));
    }

    private Map<String, Object> foreclosureRequest(JSONObject d) {
        // The contract number is taken from crc_ClosureProposalNo when crc_ContractNo is empty.
        Contract c = contract(s(d, "crc_ContractNo").isEmpty() ? s(d, "crc_ClosureProposalNo") : s(d, "crc_ContractNo"));
        if (c == null) {
            return row("result", 0, "msg", "Invalid foreclosure data");
        }
        String cusId = l.customers.containsKey(s(d, "crc_CreatedBy")) ? s(d, "crc_CreatedBy") : c.owner;
        LocalDate day = date(s(d, "crc_ClosureDate"), DateTimeFormatter.ISO_LOCAL_DATE);
        Map<String, Object> snapshot = new LinkedHashMap<>();
        // Every request field is kept as text, and foreclosureRows later builds its amounts from
        // this snapshot.
        for (String k : d.keySet()) {
            snapshot.put(k, s(d, k));
        }
        Map<String, Object> req = null;
        // The latest pending request for the contract is reused and updated, so a second
        // submission does not add a request or take a new proposal id.
        for (Map<String, Object> x : l.closures) {
            if (c.no.equals(x.get("crc_ContractNo")) && "Pending".equals(x.get("crc_ApproveStatus"))) {
                req = x;
            }
        }
        if (req == null) {
            req = row("crc_ClosureProposalId", String.valueOf(l.nextClosure++), "crc_ContractNo", c.no,
                    "crc_CreatedDt", l.stamp(), "crc_ApproveStatus", "Pending", "crc_ApproveRemarks", "Request received");
            l.closures.add(req);
        }
        req.put("crc_ClosureDate", (day == null ? l.today() : day).toString());
        req.put("_cusId", cusId);
        req.put("_effectDate", s(d, "crc_EffectDate"));
        req.put("_snapshot", snapshot);
        String id = (String) req.get("crc_ClosureProposalId");
        l.notify(cusId, "Foreclosure request", "Your foreclosure request " + id + " for " + c.no + " is received.");
        return row("result", 1, "msg", "Foreclosure request submitted", "crc_ClosureProposalId", id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> foreclosureRows(JSONObject d) {
        // Both "contractNo" and "contractno" are accepted. With an empty requestNo, the latest
        // closure of the contract is used.
        String no = s(d, "contractNo").isEmpty() ? s(d, "contractno") : s(d, "contractNo");
        String reqNo = s(d, "requestNo");
        Map<String, Object> req = null;
        for (Map<String, Object> x : l.closures) {
            if (x.get("crc_ContractNo").equals(no) && (reqNo.isEmpty() || reqNo.equals(x.get("crc_ClosureProposalId")))) {
                req = x;
            }
        }
        if (req == null) {
            return row("result", -1);
        }
        Map<String, Object> q = (Map<String, Object>) req.get("_snapshot");
        // Each row gives the label, then the snapshot keys for the amount to be paid, the amount
        // paid and the future balance.
        String[][] heads = {{"Principal", "crc_PrincTobePaid", "crc_PrincPaid", "crc_PrincFetureBal"},
                {"Interest", "crc_InterTobePaid", "crc_InterPaid", "crc_InterFetureBal"},
                {"AFC", "crc_AFCTobePaid", "crc_AFCPaid", "crc_AFCFetureBal"},
                {"CRA Charges", "crc_CRAtobepaid", "crc_CRApaid", "crc_CRAfuturebalance"},
                {"Others", "crc_Othertobepaid", "crc_Otherpaid", "crc_Otherfuturebalance"}};
        List<Object> rows = new ArrayList<>();
        String id = (String) req.get("crc_ClosureProposalId");
        for (int i = 0; i < heads.length; i++) {
            // Balance is due minus paid, and gross pay adds the future balance. Due 1000.00, paid
            // 400.00 and future 250.00 give a balance of 600.00 and a gross of 850.00.
            long due = cents(q.get(heads[i][1])), paid = cents(q.get(heads[i][2])), fut = cents(q.get(heads[i][3]));
            // Row ids join the proposal id and the row number as text, so proposal "7" gives "71"
            // to "75".
            rows.add(row("fcOut_Id", id + (i + 1), "fcOut_ConNo", no, "fcOut_FCReqId", id,
                    "fcOut_Particulars", heads[i][0], "fcOut_ToBePaid", Ledger.money(due), "fcOut_Paid", Ledger.money(paid),
                    "fcOut_Balance", Ledger.money(due - paid), "fcOut_FutureBalance", Ledger.money(fut),
                    "fcOut_GrossPay", Ledger.money(due - paid + fut), "fcOut_CreatedBy", req.get("_cusId"),
                    "fcOut_CreatedAt", req.get("crc_CreatedDt"), "fcOut_ModifiedBy", "", "fcOut_ModifiedAt", ""));
        }
        return row("result", 1, "data", rows);
    }

    private static long cents(Object v) {
        try {
            // A missing key arrives as the text "null". Anything Ledger.cents throws on counts as
            // 0.
            return Ledger.cents(String.valueOf(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> noc(JSONObject d, boolean raise) {
        // The number is taken from contractNo, or from NRQ_ReqContractNo when contractNo is empty.
        String no = s(d, "contractNo").isEmpty() ? s(d, "NRQ_ReqContractNo") : s(d, "contractNo");
        Contract c = contract(no);
        Map<String, Object> req = null;
        for (Map<String, Object> x : l.nocs) {
            // The latest NOC request for the contract is used. An unknown contract finds none.
            if (c != null && c.no.equals(x.get("NRQ_ContractNo"))) {
                req = x;
            }
        }
        if (req == null && !raise) {
            return row("result", -1, "msg", "No NOC request found");
        }
        // A request is created only when none exists. requestNOC on a contract that already has
        // one reports that request and creates nothing.
        if (req == null) {
            if (c == null || !"T".equals(l.nocStatus(c)) || !"L".equals(l.status(c))) {
                return row("result", 0, "msg", "This contract is not eligible for NOC");
            }
            LocalDate day = date(s(d, "NRQ_ReqDate"), DateTimeFormatter.ISO_LOCAL_DATE);
            String cusId = l.customers.containsKey(s(d, "cusId")) ? s(d, "cusId") : c.owner;
            req = row("NRQ_Id", String.valueOf(l.nextNoc++), "NRQ_ContractNo", c.no, "NRQ_CreatedOn", l.stamp(),
                    "NRQ_ReqDate", (day == null ? l.today() : day).toString(), "NRQ_Status", "Requested",
                    "NRQ_RequestApprovalremarks", JSONObject.NULL, "_cusId", cusId,
                    "_address", s(d, "NRQ_CustomerAddress"), "_newAddress", s(d, "NRQ_NewAddress"),
                    "_approval", "0", "_dispatch", "0", "_rejected", "0", "_courier", "", "_reason", "");
            l.nocs.add(req);
            l.notify(cusId, "NOC request", "Your NOC request " + req.get("NRQ_Id") + " for " + c.no + " is received.");
        }
        String id = (String) req.get("NRQ_Id");
        // The message follows a fixed order: rejected, then dispatched, then approved, then under
        // process. The flags are the strings "0" and "1".
        String msg = "1".equals(req.get("_rejected")) ? "NOC request " + id + " was rejected"
                : "1".equals(req.get("_dispatch")) ? "The NOC of " + req.get("NRQ_ContractNo") + " is dispatched"
                : "1".equals(req.get("_approval")) ? "NOC request " + id + " is approved and will be dispatched soon"
                : "NOC request " + id + " raised on " + LocalDate.parse((String) req.get("NRQ_ReqDate")).format(Ledger.DMY)
                        + " is under process";
        return row("result", 1, "msg", msg, "approvalStatus", req.get("_approval"), "dispatchStatus", req.get("_dispatch"),
                "rejectedStatus", req.get("_rejected"), "courierDetails", req.get("_courier"),
                "rejectedReason", req.get("_reason"));
    }

    /** First and last name of a PAN in the registry (extra entries and customers' PANs), or null. */
    private String[] panName(String pan) {
        // Only upper-case PANs of five letters, four digits and one letter pass. Callers
        // upper-case the input first.
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return null;
        }
        // Registry entries are checked before customers' PANs, so a registry name wins.
        for (JSONObject p : l.panRegistry) {
            if (pan.equals(p.getString("pan"))) {
                return new String[] {p.getString("firstName"), p.getString("lastName")};
            }
        }
        for (Customer u : l.customers.values()) {
            if (pan.equalsIgnoreCase(u.pan)) {
                String n = u.name.trim().toUpperCase(Locale.ROOT);
                int sp = n.indexOf(' ');
                // The customer's name is split at its first space: "A B C" gives "A" and "B C",
                // and a single word gives an empty last name.
                return sp < 0 ? new String[] {n, ""} : new String[] {n.substring(0, sp), n.substring(sp + 1)};
            }
        }
        return null;
    }

    private Map<String, Object> verifyPan(JSONObject d) {
        String[] n = panName(s(d, "strPan").toUpperCase(Locale.ROOT));
        if (n == null) {
            return row("result", 0, "msg", "Invalid PAN");
        }
        return row("result", 1, "data", row("firstName", n[0], "lastName", n[1]));
    }

    private Map<String, Object> loanRequest(JSONObject d) {
        // The PAN must be found by panName before the other fields are checked.
        if (d == null || panName(s(d, "strPan").toUpperCase(Locale.ROOT)) == null) {
            return row("result", 0, "msg", "PAN could not be verified");
        }
        // The amount must be positive, but the stored req_ReqLoanAmt is the text as sent.
        if (s(d, "strName").isEmpty() || s(d, "strMobile").isEmpty() || amount(s(d, "strReqLoanAmt")) == null) {
            return row("result", 0, "msg", "Please enter the name, mobile number and loan amount");
        }
        String id = String.valueOf(l.nextLoan++);
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String k : d.keySet()) {
            fields.put(k, s(d, k));
        }
        // The creator id is not checked against the customers and may be "". The notification goes
        // to that id as it is.
        String cusId = s(d, "strCusId");
        l.loans.add(row("req_Id", id, "req_CreatedAt", l.stamp(), "req_CreatedBy", cusId, "req_ModifiedAt", JSONObject.NULL,
                "req_Status", "Pending", "req_Remarks", "Under review", "req_LoanFor", s(d, "strLoanFor"),
                "req_ReqLoanAmt", s(d, "strReqLoanAmt"), "_cusId", cusId, "_fields", fields));
        l.notify(cusId, "Loan request", "Your loan request " + id + " is received.");
        return row("result", 1, "msg", "Your loan request is submitted. Reference number " + id + ".");
    }

    private Map<String, Object> uploadDocuments(JSONObject d) {
        // Only a known contract is needed. All other fields are saved as text without checks.
        Contract c = contract(s(d, "conNo"));
        if (c == null) {
            return row("result", 0, "msg", "Invalid contract");
        }
        Map<String, Object> doc = new LinkedHashMap<>();
        for (String k : d.keySet()) {
            doc.put(k, s(d, k));
        }
        doc.put("createdAt", l.stamp());
        l.documents.add(doc);
        // The checks run in order: "insur", then "invoice", then "rc". A type matching none of
        // them stores the document and changes no flag.
        String type = s(d, "docType").toLowerCase(Locale.ROOT);
        if (type.contains("insur")) {
            c.insurance = "0";
        } else if (type.contains("invoice")) {
            c.invoice = "0";
        } else if (type.contains("rc")) {
            c.rcBook = "0";
        }
        return row("result", 1, "msg", "Document details saved");
    }

    // ---- queries -------------------------------------------------------------------------------

    private Map<String, Object> queries(JSONObject d) {
        String no = s(d, "contractNo");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : l.queries) {
            // Queries are found only by contract number, ignoring case. An empty number returns an
            // empty list, still with result 1.
            if (!no.isEmpty() && no.equalsIgnoreCase((String) q.get("query_ContractNo"))) {
                rows.add(pick(q, "query_Id", "query_TypeId", "query_Subject", "query_Description", "query_ContractNo",
                        "query_Status", "query_Comments", "query_ReOpen", "query_ReOpenCount", "query_CusAckment",
                        "query_AssignedTo", "query_CreatedBy", "query_CreatedAt", "query_ModifiedBy", "query_ModifiedAt"));
            }
        }
        return row("result", 1, "data", rows);
    }

    private Map<String, Object> raiseQuery(JSONObject d) {
        String type = s(d, "typeId");
        // The type must equal one of the query type ids. The contract is optional.
        boolean known = false;
        for (JSONObject t : l.queryTypes) {
            known |= t.getString("id").equals(type);
        }
        if (!known) {
            return row("result", 0, "msg", "Please select a valid query type");
        }
        int id = l.nextQuery++;
        String no = s(d, "contractNo"), cusId = s(d, "cusId");
        Contract c = contract(no);
        l.queries.add(row("query_Id", String.valueOf(id), "query_TypeId", type, "query_Subject", s(d, "subject"),
                "query_Description", s(d, "description"), "query_ContractNo", c == null ? no : c.no, "query_Status", "0",
                "query_Comments", "", "query_ReOpen", "0", "query_ReOpenCount", "0", "query_CusAckment", "0",
                "query_AssignedTo", "", "query_CreatedBy", cusId, "query_CreatedAt", l.stamp(), "query_ModifiedBy", "",
                "query_ModifiedAt", "", "_cusId", cusId));
        l.notify(cusId, "Query raised", "Your query " + id + (no.isEmpty() ? "" : " on " + no) + " is registered.");
        // The referenceNo is the numeric query id, and it is also quoted in the message.
        return row("result", 1, "referenceNo", id, "msg", "Your query is registered. Reference number " + id + ".");
    }
}
