// Stand-in for the Play Core library's OnCompleteListener.
package tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
