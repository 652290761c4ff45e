/*
 * Stand-in for the MIUI SDK's activity: the platform activity as it is.
 */
package miui.app;

public class Activity extends android.app.Activity {
}
