/*
 * Dagger graph that SplashActivity and BaseAppActivity use to fill their @Inject fields, built
 * once with the app Context bound as an instance. Its @Singleton scope gives one
 * DefaultPreferences and one MyAnalytics per component, while unscoped classes such as
 * ShowAdHolder and MoPubManager are built anew for each injection.
 */
package ru.pelrorex;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.SplashActivity;

@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {
    void inject(SplashActivity activity);

    void inject(BaseAppActivity activity);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Context context);
    }

    @Module
    class AppModule {
        /**
         * GoogleApiAvailability has no injectable constructor, so its process-wide instance is
         * handed out here.
         */
        @Provides
        static GoogleApiAvailability provideGoogleApi() {
            return GoogleApiAvailability.getInstance();
        }
    }
}
