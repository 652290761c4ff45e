/*
 * Stand-in for the MIUI SDK's application delegate: a ContextWrapper over the application that
 * receives its onCreate.
 */
package miui.external;

import android.content.ContextWrapper;

public class ApplicationDelegate extends ContextWrapper {

    public ApplicationDelegate() {
        super(null);
    }

    public void attach(android.app.Application application) {
        attachBaseContext(application);
    }

    public void onCreate() {
    }
}
