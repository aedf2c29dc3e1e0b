// Stand-in for the Play Core library's OnFailureListener.
package tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
