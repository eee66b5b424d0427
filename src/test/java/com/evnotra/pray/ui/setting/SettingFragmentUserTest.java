package com.evnotra.pray.ui.setting;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings' user part (GET USER_URL) and its page rows; login and share are in SettingFragmentTest. */
public class SettingFragmentUserTest extends AppTest {

    @Test
    public void settingsShowsTheSavedUserAndTheServersFiguresAndOpensItsPages() throws Exception {
        loginAsTourist();
        // as a platform login saves it
        AppPreferences.getInstance().saveUserIcon(ApiUrls.BASE_URL + "avatar/settings.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView posts = main.findViewById(R.id.lv);
        waitFor(() -> posts.getCount() > 0); // the temple visit of today

        main.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> settings.tvDonation.length() > 0);
        assertEquals(AppPreferences.getInstance().getLoginTourist().getNickname(), settings.tvUsername.getText().toString());
        assertEquals("0功德", settings.tvDonation.getText().toString());
        assertEquals("连续1天", settings.tvLoginDays.getText().toString());
        assertEquals(View.GONE, settings.tvComplete.getVisibility());
        // the stub server's 40px picture, not the 48px default
        waitFor(() -> settings.ivHead.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) settings.ivHead.getDrawable()).getBitmap().getWidth() == 40);

        // each click idles after it: butterknife takes clicks again once its posted reset has run
        settings.getView().findViewById(R.id.ll_pray).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiUrls.PRAY_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        settings.getView().findViewById(R.id.ll_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiUrls.FEEDBACK_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
