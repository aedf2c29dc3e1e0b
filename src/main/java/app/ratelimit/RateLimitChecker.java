/*
 * Contract for looking up the rate-limit status code of a string key.
 */
package app.ratelimit;

import androidx.annotation.NonNull;

public interface RateLimitChecker {
    int getRateLimitStatus(@NonNull String str);
}
