/*
 * Builds the app's Dagger component once in onCreate; activities fetch it through component() to
 * inject themselves.
 */
package ru.pelrorex;

import android.app.Application;

public class SportsApplication extends Application {
    private AppComponent mComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mComponent = DaggerAppComponent.factory().create(this);
    }

    public AppComponent component() {
        return mComponent;
    }
}
