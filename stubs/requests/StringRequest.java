// Stand-in for an HTTP library's StringRequest: only its success listener.
package requests;

public class StringRequest {
    public interface SuccessListener {
        void onSuccess(String response);
    }
}
