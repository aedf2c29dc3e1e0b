// Stand-in for the measurement SDK's event interceptor.
package app.events;

public interface EventInterceptor {
}
