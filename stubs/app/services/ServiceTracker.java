// Stand-in for an SDK internal: a product of ServiceFactory type 9.
package app.services;

public final class ServiceTracker {
}
