// Stand-in for an SDK internal: the default product of ServiceFactory.
package app.defaults;

public final class DefaultService {
}
