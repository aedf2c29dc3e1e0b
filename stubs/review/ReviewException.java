// Stand-in for the Play in-app review library's ReviewException.
package review;

public class ReviewException extends Exception {
    public ReviewException(int errorCode, int unused) {
        super("In-app review error " + errorCode);
    }
}
