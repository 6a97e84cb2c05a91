package com.huawutong.jushengzhuan;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Net;

/**
 * The README's start: the server stand-in, then the app in Robolectric with the seed's account; prints the
 * home screen once its data has arrived. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends Net {

    @Test
    public void start() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.main_tabs)).getChildCount() > 1
                && texts(main.getWindow().getDecorView()).size() > 40);
        System.out.println("=== home screen ===");
        for (String text : texts(main.getWindow().getDecorView())) {
            if (!text.trim().isEmpty()) System.out.println(text.trim());
        }
    }
}
