package ru.pelrorex;

import android.app.Application;

public class SportsApplication extends Application {
    private AppComponent mComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mComponent = DaggerAppComponent.builder().appModule(new AppComponent.AppModule(this)).build();
    }

    public AppComponent component() {
        return mComponent;
    }
}
