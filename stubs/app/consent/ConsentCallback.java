// Stand-in for the consent SDK's callback: gets the consent result's message.
package app.consent;

public interface ConsentCallback {
    void onResult(String message);
}
