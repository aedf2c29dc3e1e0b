// Stand-in for an SDK internal: a product of ServiceFactory type 8.
package app.services;

public final class ServiceState {
}
