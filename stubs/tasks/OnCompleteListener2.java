// Stand-in for the Play Core library's OnCompleteListener.
package tasks;

public interface OnCompleteListener2<T> {
    void onComplete(Task2<T> task);
}
