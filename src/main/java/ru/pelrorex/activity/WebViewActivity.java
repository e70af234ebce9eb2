/*
 * Hosts a WebViewFragment for a URL and title passed as intent extras, under an action bar with an
 * up button and a tinted background. Callers build the intent with makeIntent, whose extra keys
 * onCreate reads back.
 */
package ru.pelrorex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import ru.pelrorex.activity.fragment.WebViewFragment;
import ru.pelrorex.dneprmogilev.R;
import ru.pelrorex.utils.ColorUtils;

public class WebViewActivity extends BaseAppActivity {


    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("arg.WebViewActivityUrl", url);
        intent.putExtra("arg.WebViewActivityTitle", title);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getABDrawable());
        // Without a title extra the activity keeps its default title.
        String title = getIntent().getStringExtra("arg.WebViewActivityTitle");
        if (title != null) {
            setTitle(title);
        }
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate; a missing URL leaves the frame empty.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("arg.WebViewActivityUrl");
            if (url != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                        WebViewFragment.newInstance(url)).commit();
            }
        }
    }

    /**
     * Action bar background is the action-bar color resource with alpha 75 applied through
     * ColorUtils.
     */
    private Drawable getABDrawable() {
        int alpha = 75;
        int colorWithAlpha = ColorUtils.applyAlpha(
                getResources().getColor(R.color.action_bar_background_color), alpha);
        return new ColorDrawable(colorWithAlpha);
    }

    /**
     * Empty body, so this screen adds no ad banner.
     */
    @Override
    protected void bindAdBanner() {}
}
