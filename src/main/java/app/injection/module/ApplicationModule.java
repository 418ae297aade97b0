/*
 * Holds the Application passed at construction in a final public field.
 */
package app.injection.module;

import android.app.Application;

public class ApplicationModule {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }
}
