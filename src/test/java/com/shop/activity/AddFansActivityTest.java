/*
 * Tests of AddFansActivity, which lists a merchant's fans ten to a page, sorts them, filters them
 * by area and industry, and writes their numbers into contacts. Screens are built directly from an
 * Intent: either the one the merchant login started, or one carrying id 201. names() waits for a
 * given row count and then reads the names. A Phone content provider is registered under the
 * contacts authority to catch what the screen writes.
 */
package com.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.google.gson.JsonArray;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import support.Phone;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.provider.ContactsContract.AUTHORITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddFansActivityTest extends MallNet {

    /** The screen as ManagerStoreLoginActivity opens it for merchant 201. */
    private AddFansActivity fans() {
        login();
        return build(AddFansActivity.class, new Intent(getApplication(), AddFansActivity.class).putExtra("id", "201"));
    }

    /** The names shown, top to bottom, once the list holds n rows (the tall screen shows all). */
    private static List<String> names(AddFansActivity aty, int n) {
        waitFor(() -> rows(aty) == n);
        waitFor(() -> true);
        // Each row shows two texts with the name first, so the even indices hold the names: [马超,
        // …, 孙丽, …] gives [马超, 孙丽].
        List<String> out = new ArrayList<>(), shown = texts(list(aty));
        for (int i = 0; i < shown.size(); i += 2) out.add(shown.get(i));
        return out;
    }

    @Test
    public void merchantLoginFromTheMallListsItsFansTenAPageAndAddsThemToContacts() {
        // Logs in as merchant mz201 on the store login screen. Once that screen finishes, the
        // Intent it started is used to build the fans screen.
        ManagerStoreLoginActivity login = build(ManagerStoreLoginActivity.class, module(shop(), "fanmaster"));
        ((EditText) login.findViewById(R.id.sotre_phone)).setText("mz201");
        ((EditText) login.findViewById(R.id.store_password)).setText("888888");
        login.findViewById(R.id.store_login).performClick();
        waitFor(login::isFinishing);
        AddFansActivity aty = build(AddFansActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(List.of("马超", "孙丽", "徐斌"), names(aty, 10).subList(0, 3));
        // A pull-up appends the next page, bringing the total to thirteen fans, so the second page
        // holds three. A pull-down refresh then returns to the first ten.
        pull(aty, -300);
        assertEquals(List.of("李娜", "王芳", "张伟"), names(aty, 13).subList(10, 13));
        pull(aty, 300);
        names(aty, 10);

        Phone contacts = Robolectric.setupContentProvider(Phone.class, AUTHORITY);
        shadowOf(getApplication()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS);
        aty.findViewById(R.id.introduceText).performClick();
        // With permission granted, the ten fans shown are written to contacts and the success
        // toast follows; two of their numbers are then checked.
        waitFor(() -> "联系人数据添加成功".equals(ShadowToast.getTextOfLatestToast()) && contacts.numbers.size() == 10);
        assertTrue(contacts.numbers.containsAll(List.of("13800000013", "13800000004")));
    }

    @Test
    public void sortTabFlipsTheOrderAndTheAreaWalkAndIndustryPopupFilterTheFans() {
        AddFansActivity aty = fans();
        assertEquals("马超", names(aty, 10).get(0));
        // layoutThree reverses the order, so 张伟, 王芳 and 李娜, the last three of the thirteen, now
        // come first.
        aty.findViewById(R.id.layoutThree).performClick();
        waitFor(() -> names(aty, 10).get(0).equals("张伟"));
        assertEquals(List.of("张伟", "王芳", "李娜"), names(aty, 10).subList(0, 3));

        aty.findViewById(R.id.layoutOne).performClick();
        // The area choice walks through province, city and district dialogs, each listing only
        // what lies under the previous choice. Once 深圳市 is chosen, its district list lacks 天河区.
        View provinces = dialog("广东省");
        assertTrue(texts(provinces).contains("浙江省"));
        tap(provinces, "广东省");
        View cities = dialog("深圳市");
        assertTrue(texts(cities).contains("广州市") && !texts(cities).contains("杭州市"));
        tap(cities, "深圳市");
        View districts = dialog("南山区");
        assertFalse(texts(districts).contains("天河区"));
        settled(aty);
        tap(districts, "南山区");
        // Choosing 南山区 leaves three fans, and the industry popup then narrows them to one.
        assertEquals(List.of("刘洋", "黄涛", "孙丽"), names(aty, 3));

        industry(aty, "服装");
        assertEquals(List.of("刘洋"), names(aty, 1));
    }

    @Test
    public void addingToContactsNeedsThePermissionAndSomeNumbers() {
        // An empty fans array means there are no numbers. First the denied permission is reported;
        // then, once permission is granted, 没有号码 is shown.
        server.state.add("fans", new JsonArray());
        AddFansActivity aty = fans();
        shadowOf(getApplication()).denyPermissions(READ_CONTACTS, WRITE_CONTACTS);
        aty.findViewById(R.id.introduceText).performClick();
        assertEquals("android.permission.READ_CONTACTS \n is refused you can not do next things", ShadowToast.getTextOfLatestToast());
        shadowOf(getApplication()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS);
        aty.findViewById(R.id.introduceText).performClick();
        assertEquals("没有号码", ShadowToast.getTextOfLatestToast());
    }
}
