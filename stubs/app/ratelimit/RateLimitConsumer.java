// Stand-in for an SDK internal: a component that reports under the rate limits.
package app.ratelimit;

public interface RateLimitConsumer {
}
