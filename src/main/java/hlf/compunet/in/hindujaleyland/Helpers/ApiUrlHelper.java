package hlf.compunet.in.hindujaleyland.Helpers;

/**
 * The lender's server. Its address is a setting: the system property "hlf.server"
 * (e.g. http://127.0.0.1:8080/), else the portal that the app's own pages name.
 */
public class ApiUrlHelper {

    private static final String SERVER = server();

    private static String server() {
        String base = System.getProperty("hlf.server", "");
        if (base.isEmpty()) {
            base = "http://connect.portal.example:86/";
        }
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getUrl() {
        return SERVER + "customerapi/";
    }

    public static String getUrlUpload() {
        return SERVER + "uploads/";
    }
}
