// Stand-in for the Play in-app review library's ReviewException.
package u1;

public class a_2 extends Exception {
    public a_2(int errorCode, int unused) {
        super("In-app review error " + errorCode);
    }
}
