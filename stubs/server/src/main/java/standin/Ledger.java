// Stand-in for the lender's server, for running and testing the app on this machine.
// This part holds the data set (loaded from seed.json, kept in memory) and derives every computed
// figure from it: repayment schedules, statements, contract rows, foreclosure quotes, receipt series.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

final class Ledger {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Customer {
        String id, code, name, mobile, email, address, pincode, stateId, cityId, dob, pan, gender, profilePic;
        String password = "";
        int privacy;
        boolean registered;
        long lastRecNo;
        final Map<String, String> pics = new HashMap<>(); // picture content hash -> file name
    }

    static final class Charge {
        String kind, date, narration;
        long amount;
    }

    static final class Contract {
        String no, owner, applCode, productCode, productDesc, productCategory, productCategoryId, engineNo, chassisNo,
                vehicleNo, locationId, contractDate, firstDue, rate, statusOverride, nocOverride, invoice, rcBook,
                insurance, insuranceYears;
        long principal;
        int tenure;
        final List<String> linked = new ArrayList<>();
        final List<Charge> charges = new ArrayList<>();
    }

    static final class Alloc {
        String contractNo;
        long amount;
    }

    static final class Receipt {
        String number, cusId, date, mode, status, orderId = "", txnId = "", realisedDate = "";
        long amount;
        final List<Alloc> allocs = new ArrayList<>();
    }

    static final class Inst {
        int k;
        LocalDate date;
        long principal, interest, emi, balance;
    }

    /** One statement line, amounts in paise. */
    private static final class Txn {
        LocalDate date;
        String no, narration, type, realised;
        long inst, adj, rct;
    }

    final Map<String, String> config = new HashMap<>();
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final List<Receipt> receipts = new ArrayList<>();
    final List<JSONObject> pinCodes = new ArrayList<>(), validationTypes = new ArrayList<>(),
            queryTypes = new ArrayList<>(), offerTypes = new ArrayList<>(), offers = new ArrayList<>(),
            faqs = new ArrayList<>(), branches = new ArrayList<>(), panRegistry = new ArrayList<>();
    // Records written by the app; each is a row of named fields, internal fields start with "_".
    final List<Map<String, Object>> notifications = new ArrayList<>(), queries = new ArrayList<>(),
            closures = new ArrayList<>(), nocs = new ArrayList<>(), loans = new ArrayList<>(),
            documents = new ArrayList<>(), tickets = new ArrayList<>(), visits = new ArrayList<>(),
            audit = new ArrayList<>(), links = new ArrayList<>(), otps = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>(); // uploaded files by name (served under /uploads/)
    int nextNotification = 1, nextQuery = 1, nextClosure = 1, nextNoc = 1, nextLoan = 1, nextTicket = 1,
            nextCustomer = 1;

    Ledger(JSONObject seed) {
        JSONObject cf = seed.optJSONObject("config");
        if (cf != null) {
            for (String k : cf.keySet()) {
                config.put(k, cf.optString(k));
            }
        }
        addAll(seed, "pinCodes", pinCodes);
        addAll(seed, "validationTypes", validationTypes);
        addAll(seed, "queryTypes", queryTypes);
        addAll(seed, "offerTypes", offerTypes);
        addAll(seed, "offers", offers);
        addAll(seed, "faqs", faqs);
        addAll(seed, "branches", branches);
        addAll(seed, "panRegistry", panRegistry);
        for (JSONObject o : list(seed, "customers")) {
            Customer u = new Customer();
            u.id = o.getString("id");
            u.code = o.getString("code");
            u.name = o.getString("name");
            u.mobile = o.optString("mobile");
            u.email = o.optString("email");
            u.address = o.optString("address");
            u.pincode = o.optString("pincode");
            u.stateId = o.optString("stateId");
            u.cityId = o.optString("cityId");
            u.dob = o.optString("dob");
            u.pan = o.optString("pan");
            u.gender = o.optString("gender");
            u.profilePic = o.optString("profilePic");
            u.privacy = o.optInt("privacy");
            u.registered = o.optBoolean("registered");
            u.lastRecNo = o.optLong("lastRecNo");
            customers.put(u.id, u);
            nextCustomer = Math.max(nextCustomer, Integer.parseInt(u.id) + 1);
        }
        for (JSONObject o : list(seed, "contracts")) {
            Contract c = new Contract();
            c.no = o.getString("no");
            c.owner = o.getString("owner");
            JSONArray ln = o.optJSONArray("linked");
            for (int i = 0; ln != null && i < ln.length(); i++) {
                c.linked.add(ln.getString(i));
            }
            c.applCode = o.optString("applCode");
            c.productCode = o.optString("productCode");
            c.productDesc = o.optString("productDesc");
            c.productCategory = o.optString("productCategory");
            c.productCategoryId = o.optString("productCategoryId");
            c.engineNo = o.optString("engineNo");
            c.chassisNo = o.optString("chassisNo");
            c.vehicleNo = o.optString("vehicleNo");
            c.locationId = o.optString("locationId");
            c.contractDate = o.getString("contractDate");
            c.firstDue = o.getString("firstDue");
            c.principal = cents(o.getString("principal"));
            c.rate = o.getString("rate");
            c.tenure = o.getInt("tenure");
            c.statusOverride = o.optString("status");
            c.nocOverride = o.optString("nocStatus");
            c.invoice = o.optString("invoice", "0");
            c.rcBook = o.optString("rcBook", "0");
            c.insurance = o.optString("insurance", "0");
            c.insuranceYears = o.optString("insuranceYears", "1");
            for (JSONObject ch : list(o, "charges")) {
                Charge g = new Charge();
                g.kind = ch.getString("kind");
                g.date = ch.getString("date");
                g.amount = cents(ch.getString("amount"));
                g.narration = ch.optString("narration");
                c.charges.add(g);
            }
            contracts.put(c.no, c);
        }
        for (JSONObject o : list(seed, "receipts")) {
            Receipt r = new Receipt();
            r.number = o.getString("number");
            r.cusId = o.getString("cusId");
            r.date = o.getString("date");
            r.mode = o.optString("mode", "CH");
            r.status = o.optString("status", "R");
            r.realisedDate = o.optString("realisedDate", "R".equals(r.status) ? r.date : "");
            r.orderId = o.optString("orderId");
            r.txnId = o.optString("txnId");
            for (JSONObject a : list(o, "allocations")) {
                Alloc al = new Alloc();
                al.contractNo = a.getString("contractNo");
                al.amount = cents(a.getString("amount"));
                r.allocs.add(al);
                r.amount += al.amount;
            }
            receipts.add(r);
        }
        for (JSONObject o : list(seed, "notifications")) {
            notifications.add(row("notifi_Id", o.getString("id"), "notifi_ReadStatus", o.optString("read", "0"),
                    "notifi_Heading", o.optString("heading"), "notifi_Message", o.optString("message"),
                    "notifi_CreatedAt", o.getString("createdAt"), "_cusId", o.getString("cusId")));
            nextNotification = Math.max(nextNotification, Integer.parseInt(o.getString("id")) + 1);
        }
        for (JSONObject o : list(seed, "queries")) {
            queries.add(row("query_Id", String.valueOf(o.getInt("id")), "query_TypeId", o.getString("typeId"),
                    "query_Subject", o.optString("subject"), "query_Description", o.optString("description"),
                    "query_ContractNo", o.getString("contractNo"), "query_Status", o.optString("status", "0"),
                    "query_Comments", o.optString("comments"), "query_ReOpen", o.optString("reOpen", "0"),
                    "query_ReOpenCount", o.optString("reOpenCount", "0"), "query_CusAckment", o.optString("ack", "0"),
                    "query_AssignedTo", o.optString("assignedTo"), "query_CreatedBy", o.getString("cusId"),
                    "query_CreatedAt", o.optString("createdAt"), "query_ModifiedBy", "",
                    "query_ModifiedAt", o.optString("modifiedAt"), "_cusId", o.getString("cusId")));
            nextQuery = Math.max(nextQuery, o.getInt("id") + 1);
        }
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static void addAll(JSONObject o, String key, List<JSONObject> to) {
        to.addAll(list(o, key));
    }

    // ---- small helpers -------------------------------------------------------------------------

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static long cents(String s) {
        return new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static String money(long c) {
        return (c < 0 ? "-" : "") + Math.abs(c) / 100 + "." + String.format("%02d", Math.abs(c) % 100);
    }

    /** The configured value: a system property wins over the seed's config. */
    String conf(String key, String property, String dflt) {
        String p = System.getProperty(property);
        if (p != null && !p.isEmpty()) {
            return p;
        }
        String v = config.get(key);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** The clock; system property standin.today ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") fixes it. */
    LocalDateTime now() {
        String t = System.getProperty("standin.today", "").trim();
        if (t.isEmpty()) {
            return LocalDateTime.now().withNano(0);
        }
        if (t.length() == 10) {
            return LocalDate.parse(t).atTime(LocalTime.now().withNano(0));
        }
        return LocalDateTime.parse(t.replace(' ', 'T'));
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    String stamp() {
        return now().format(TS);
    }

    static long serial(String receiptNo) {
        Matcher m = Pattern.compile("(\\d{1,18})\\D*$").matcher(receiptNo == null ? "" : receiptNo);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    // ---- look-ups ------------------------------------------------------------------------------

    Customer byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (Customer u : customers.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    Customer byCode(String code) {
        for (Customer u : customers.values()) {
            if (u.code.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    List<Contract> contractsOf(String cusId) {
        List<Contract> out = new ArrayList<>();
        for (Contract c : contracts.values()) {
            if (c.owner.equals(cusId) || c.linked.contains(cusId)) {
                out.add(c);
            }
        }
        return out;
    }

    String cusType(Customer u) {
        return contractsOf(u.id).isEmpty() ? "2" : "1";
    }

    JSONObject pin(String pin) {
        for (JSONObject p : pinCodes) {
            if (p.getString("pin").equals(pin)) {
                return p;
            }
        }
        return null;
    }

    void notify(String cusId, String heading, String message) {
        if (cusId == null || !customers.containsKey(cusId)) {
            return;
        }
        notifications.add(row("notifi_Id", String.valueOf(nextNotification++), "notifi_ReadStatus", "0",
                "notifi_Heading", heading, "notifi_Message", message, "notifi_CreatedAt", stamp(), "_cusId", cusId));
    }

    // ---- derived values ------------------------------------------------------------------------

    List<Inst> schedule(Contract c) {
        double r = Double.parseDouble(c.rate) / 1200;
        int n = Math.max(1, c.tenure);
        long emi = r == 0 ? Math.round((double) c.principal / n)
                : Math.round(c.principal * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1));
        List<Inst> out = new ArrayList<>();
        long bal = c.principal;
        LocalDate first = LocalDate.parse(c.firstDue);
        for (int k = 1; k <= n; k++) {
            Inst i = new Inst();
            i.k = k;
            i.date = first.plusMonths(k - 1);
            i.interest = Math.round(bal * r);
            i.principal = k == n ? bal : emi - i.interest;
            i.emi = i.principal + i.interest;
            bal -= i.principal;
            i.balance = bal;
            out.add(i);
        }
        return out;
    }

    /** Realised allocations to the contract: {receipt, amount} per receipt. */
    private List<Object[]> realised(Contract c) {
        List<Object[]> out = new ArrayList<>();
        for (Receipt r : receipts) {
            if (!"R".equals(r.status)) {
                continue;
            }
            for (Alloc a : r.allocs) {
                if (a.contractNo.equals(c.no)) {
                    out.add(new Object[] {r, a.amount});
                }
            }
        }
        return out;
    }

    long paid(Contract c) {
        long s = 0;
        for (Object[] o : realised(c)) {
            s += (Long) o[1];
        }
        return s;
    }

    private List<Txn> txns(Contract c, LocalDate t) {
        List<Txn> out = new ArrayList<>();
        for (Inst i : schedule(c)) {
            if (!i.date.isAfter(t)) {
                Txn x = txn(i.date, "RPS-" + c.no + "-" + i.k, "Instalment " + i.k + " due", "RPS", "");
                x.inst = i.emi;
                out.add(x);
            }
        }
        for (int j = 0; j < c.charges.size(); j++) {
            Charge g = c.charges.get(j);
            LocalDate d = LocalDate.parse(g.date);
            if (!d.isAfter(t)) {
                Txn x = txn(d, g.kind + "-" + c.no + "-" + (j + 1), g.narration, g.kind, "");
                x.adj = g.amount;
                out.add(x);
            }
        }
        for (Object[] o : realised(c)) {
            Receipt r = (Receipt) o[0];
            LocalDate d = LocalDate.parse(r.realisedDate);
            if (!d.isAfter(t)) {
                Txn x = txn(d, r.number, "Receipt " + r.number + ("CH".equals(r.mode) ? " cash"
                        : "OT".equals(r.mode) ? " online" : ""), "RCT", r.realisedDate);
                x.rct = (Long) o[1];
                out.add(x);
            }
        }
        out.sort((a, b) -> a.date.compareTo(b.date));
        return out;
    }

    private static Txn txn(LocalDate d, String no, String narration, String type, String realised) {
        Txn x = new Txn();
        x.date = d;
        x.no = no;
        x.narration = narration;
        x.type = type;
        x.realised = realised;
        return x;
    }

    /** Statement rows: instalments, charges and realised receipts dated up to today, ascending. */
    List<Object> statement(Contract c) {
        List<Object> out = new ArrayList<>();
        for (Txn x : txns(c, today())) {
            out.add(row("aft_VoucherDate", x.date.toString(), "aft_VoucherNo", x.no, "aft_TransNarration", x.narration,
                    "Installment_Amt", money(x.inst), "Adj_Plus", money(x.adj), "Receipt_Amt", money(x.rct),
                    "Adj_Minus", "0.00", "aft_VoucherType", x.type, "aft_LinkReferance", c.no,
                    "aft_RealisationDt", x.realised));
        }
        return out;
    }

    long overdue(Contract c) {
        long s = 0;
        for (Txn x : txns(c, today())) {
            s += x.inst + x.adj - x.rct;
        }
        return Math.max(0, s);
    }

    String nocStatus(Contract c) {
        if (!c.nocOverride.isEmpty()) {
            return c.nocOverride;
        }
        long total = 0;
        for (Inst i : schedule(c)) {
            total += i.emi;
        }
        for (Charge g : c.charges) {
            total += g.amount;
        }
        return paid(c) >= total ? "T" : "";
    }

    String status(Contract c) {
        if (!c.statusOverride.isEmpty()) {
            return c.statusOverride;
        }
        for (Map<String, Object> q : nocs) {
            if (c.no.equals(q.get("NRQ_ContractNo")) && "1".equals(q.get("_dispatch"))) {
                return "C";
            }
        }
        return "L";
    }

    static String rateText(String rate) {
        return new BigDecimal(rate.trim()).stripTrailingZeros().toPlainString();
    }

    /** A tblContractData row. */
    Map<String, Object> contractRow(Contract c) {
        List<Inst> s = schedule(c);
        LocalDate t = today();
        long paid = paid(c);
        int months = 0;
        long cum = 0;
        for (Inst i : s) {
            cum += i.emi;
            if (cum > paid) {
                break;
            }
            months = i.k;
        }
        LocalDate due = s.get(s.size() - 1).date;
        for (Inst i : s) {
            if (i.date.isAfter(t)) {
                due = i.date;
                break;
            }
        }
        return row("con_ContractNo", c.no, "con_ApplCode", c.applCode, "con_EngineNo", c.engineNo,
                "con_ChassisNo", c.chassisNo, "con_ContractDate", c.contractDate, "con_StartDate", s.get(0).date.toString(),
                "con_EndDate", s.get(s.size() - 1).date.toString(), "con_DueDate", due.toString(),
                "con_LocationId", c.locationId, "con_ProductCode", c.productCode, "con_ProductDesc", c.productDesc,
                "con_ProductCategory", c.productCategory, "con_ProductCategoryId", c.productCategoryId,
                "con_LoanAmount", money(c.principal), "con_FinanPerVehicle", money(c.principal),
                "con_FinanInterest", rateText(c.rate), "con_Tenure", String.valueOf(c.tenure),
                "con_EMIAmount", money(s.get(0).emi), "con_AmountPaid", money(paid),
                "con_NoOfMonthsPaid", String.valueOf(months), "con_OverDue", money(overdue(c)),
                "con_status", status(c), "con_NOCStatus", nocStatus(c), "con_Invoice", c.invoice,
                "con_RCBook", c.rcBook, "con_Insurance", c.insurance, "con_InsuranceYears", c.insuranceYears);
    }

    /** Repayment schedule rows of one contract, instalment order. */
    List<Object> repayRows(Contract c) {
        List<Object> out = new ArrayList<>();
        long paid = paid(c), cum = 0;
        for (Inst i : schedule(c)) {
            cum += i.emi;
            out.add(row("pdc_PdcSequence", String.valueOf(i.k), "pdc_ApplCode", c.applCode, "pdc_ContractNo", c.no,
                    "pdc_InstalNo", String.valueOf(i.k), "pdc_InstalDate", i.date.toString(),
                    "pdc_Principal", money(i.principal), "pdc_Interest", money(i.interest), "pdc_EMI", money(i.emi),
                    "pdc_PrinBalance", money(i.balance), "pdc_PDCStatus", cum <= paid ? "P" : "O"));
        }
        return out;
    }

    /** The 48-key foreclosure quote of a contract as of date d. */
    Map<String, Object> quote(Contract c, LocalDate d) {
        long pr = 0, in = 0, future = 0, afc = 0, cra = 0, oth = 0, afcAll = 0;
        LocalDate lastDue = null;
        for (Inst i : schedule(c)) {
            if (!i.date.isAfter(d)) {
                pr += i.principal;
                in += i.interest;
                lastDue = i.date;
            } else {
                future += i.principal;
            }
        }
        for (Charge g : c.charges) {
            boolean due = !LocalDate.parse(g.date).isAfter(d);
            if ("AFC".equals(g.kind)) {
                afcAll += g.amount;
                afc += due ? g.amount : 0;
            } else if ("CRA".equals(g.kind)) {
                cra += due ? g.amount : 0;
            } else {
                oth += due ? g.amount : 0;
            }
        }
        long dues = pr + in + afc + cra + oth;
        long received = paid(c);
        long paidTot = Math.min(received, dues);
        long futBal = Math.max(0, future - (received - paidTot));
        long rem = paidTot;
        long othP = Math.min(rem, oth);
        rem -= othP;
        long craP = Math.min(rem, cra);
        rem -= craP;
        long afcP = Math.min(rem, afc);
        rem -= afcP;
        long inP = Math.min(rem, in);
        rem -= inP;
        long prP = Math.min(rem, pr);
        double rate = Double.parseDouble(c.rate);
        long days = Math.max(0, ChronoUnit.DAYS.between(lastDue != null ? lastDue : LocalDate.parse(c.contractDate), d));
        long broken = Math.round(futBal * rate / 100 * days / 365);
        String pct = conf("foreclosurePercent", "standin.fcPercent", "4");
        long fcCharges = Math.round(futBal * Double.parseDouble(pct) / 100);
        long gross = dues + futBal + fcCharges + broken;
        String z = "0";
        return row("crc_PrincTobePaid", money(pr), "crc_InterTobePaid", money(in),
                "crc_AFCTobePaid", money(afc), "crc_CRAtobepaid", money(cra), "crc_Othertobepaid", money(oth),
                "crc_PaidTot", money(paidTot), "crc_PrincFetureBal", money(futBal),
                "crc_PrincPaid", money(prP), "crc_PrincWaiver", z, "crc_InterPaid", money(inP), "crc_InterWaiver", z,
                "crc_InterFetureBal", z, "crc_AFCPaid", money(afcP), "crc_AFCBalance", money(afc - afcP),
                "crc_AFCWaiver", z, "crc_AFCFetureBal", z,
                "crc_AFCPercentage", conf("afcPercent", "standin.afcPercent", "2"),
                "crc_CRApaid", money(craP), "crc_CRAwaiver", z, "crc_CRAfuturebalance", z,
                "crc_Otherpaid", money(othP), "crc_Otherwaiver", z, "crc_Otherfuturebalance", z,
                "crc_GrossPayable", money(gross), "crc_NetPayable", money(gross - paidTot),
                "crc_ForeClosureCharges", money(fcCharges), "crc_ForeClosurePercent", pct,
                "crc_InterestBrokenPeriod", money(broken), "crc_OverDuesAmount", money(dues - paidTot),
                "crc_SOAAFCAmount", money(afcAll), "crc_AchievedIRR", rateText(c.rate),
                "crc_StandardIRR", rateText(c.rate), "crc_ResaleValue", z, "crc_ProfitLoss", z, "crc_LegalLoss", z,
                "crc_ClosureType", "FC", "crc_Status", z, "crc_ApproveLevel", z, "crc_ApproveStatus", "Pending",
                "crc_ApproveRemarks", "", "crc_ApprStatus", z, "crc_ApprRejectUserId", "",
                "crc_ApprRejectRemarks", "", "crc_ReceiptStatus", z, "crc_LocationId", c.locationId,
                "crc_CreatedDt", stamp(), "crc_ModifiedBy", "", "crc_Buyername", "");
    }

    /** A tblMasCustomer row (exactly one is sent). */
    Map<String, Object> customerRow(Customer u) {
        return row("cus_ID", u.id, "cus_Name", u.name, "cus_CustomerCode", u.code, "cus_CurrenMobile", u.mobile,
                "cus_CurrenAddress", u.address, "cus_CurrenPincode", u.pincode, "cus_CurrenEmail", u.email,
                "cus_CurrenStatId", u.stateId, "cus_CurrenCityId", u.cityId, "cus_DOB", u.dob,
                "cus_AsCurrenAddress", "1", "cus_PAN", u.pan, "cus_Gender", u.gender);
    }

    /** The customer's realised receipts as ReceiptHistory's deposit rows and pushed-receipt rows. */
    List<List<Object>> depositRows(Customer u) {
        List<Object> dcs = new ArrayList<>(), pushed = new ArrayList<>();
        List<Receipt> mine = new ArrayList<>();
        for (Receipt r : receipts) {
            if (u.id.equals(r.cusId) && "R".equals(r.status)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(serial(a.number), serial(b.number)));
        for (Receipt r : mine) {
            String id = String.valueOf(serial(r.number));
            dcs.add(row("receiptMapId", id, "dcl_DcsNo", "DCS" + id, "dcl_DepositDate", r.realisedDate,
                    "dcl_PayMode", r.mode == null || r.mode.isEmpty() ? "OT" : r.mode, "dcl_DepositedAmount", money(r.amount)));
            for (Alloc a : r.allocs) {
                pushed.add(row("dataPushId", id, "receiptNumber", r.number, "contractNumber", a.contractNo,
                        "contractAmount", money(a.amount), "rcGeneratedOn", LocalDate.parse(r.date).format(DMY),
                        "travelDebit", "", "chCharges", "", "rcCreatedBy", u.id));
            }
        }
        return Arrays.asList(dcs, pushed);
    }
}
