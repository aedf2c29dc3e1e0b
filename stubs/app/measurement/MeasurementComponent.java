// Stand-in for the measurement SDK's component: the checks it makes and the worker it runs on.
package app.measurement;

public interface MeasurementComponent {
    void zzaw();

    Worker zzaz();

    interface Worker {
        void zzg();

        void zzp(Runnable runnable);
    }
}
