/*
 * Callback that receives each new state value, which is declared non-null.
 */
package app.receiver;

import androidx.annotation.NonNull;

public interface StateListener<StateT> {

    void onStateChanged(@NonNull StateT state);
}
