// Stand-in for Play Billing's fixed results (codes: 0 OK, 1 user canceled, 3 billing unavailable, 5 developer error, 6 error, -1 disconnected, -3 timeout).
package billing;

public final class BillingResults {
    public static final BillingResponse OK = new BillingResponse(0, "");
    public static final BillingResponse CONNECTED = OK;
    public static final BillingResponse CANCELED = new BillingResponse(1, "User canceled.");
    public static final BillingResponse CONNECTING = new BillingResponse(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResponse DISCONNECTED = new BillingResponse(-1, "Service disconnected.");
    public static final BillingResponse UNAVAILABLE = new BillingResponse(3, "Billing service unavailable on device.");
    public static final BillingResponse MISSING_TOKEN = new BillingResponse(5, "Invalid purchase token.");
    public static final BillingResponse UNSUPPORTED = new BillingResponse(3, "Client does not support acknowledging purchases.");
    public static final BillingResponse TIMEOUT = new BillingResponse(-3, "Timeout communicating with service.");
    public static final BillingResponse ERROR = new BillingResponse(6, "An internal error occurred.");
}
