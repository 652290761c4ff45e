/*
 * Stand-in for the MIUI SDK's application class, which the app gets from the device's system.
 * It creates the app's delegate, attaches it to itself and forwards onCreate to it.
 */
package miui.external;

public abstract class Application extends android.app.Application {
    private ApplicationDelegate delegate;

    public abstract ApplicationDelegate onCreateApplicationDelegate();

    @Override
    public void onCreate() {
        super.onCreate();
        delegate = onCreateApplicationDelegate();
        delegate.attach(this);
        delegate.onCreate();
    }
}
