/*
 * Walks the identity and authentication screens under Robolectric with native graphics, so that
 * bitmaps can really be drawn and compressed for the photo uploads. A new user logs in, is routed
 * to SelectIdentityActivity, and chooses the medical staff or the manager form. The forms open the
 * city, unit, section and position pickers, whose choices flow back into the form. Submitting
 * stores the fields on the SERVER user record and opens RealNameAuthActivity with the user type.
 * That screen collects four photos through the picker, and the cropper where it applies, uploads
 * them and submits, ending on MainActivity.
 */
package com.dalvalix.edu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvalix.edu.R;
import com.dalvalix.edu.event.FinishAuthProcessEvent;
import com.dalvalix.edu.event.SelectPositionEvent;
import com.dalvalix.edu.event.SelectSectionEvent;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.views.AuthImageView;
import com.quarevan.cropimagelib.cropper.CropImageActivity;
import com.quarevan.imagepickerlib.ImagePickerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dalvalix.edu.activity.Screens.*;
import static com.selrero.iphptp.TestEduApplication.SERVER;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: choosing an identity, the two forms with their pickers, real-name authentication. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthTest {

    /**
     * An EventBus subscriber that records the names of picked sections and positions in the order
     * they were posted.
     */
    public static class Picks {
        final List<String> names = new ArrayList<>();

        @Subscribe
        public void on(SelectSectionEvent event) {
            names.add(event.getName());
        }

        @Subscribe
        public void on(SelectPositionEvent event) {
            names.add(event.getName());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A new user logs in and is sent to choose an identity; returns the form the choice opens. */
    private static <T extends Activity> T identityForm(String mobile, int option, Class<T> form) {
        // login gives back the finished code-login screen. For a new user, its next activity is
        // the identity choice.
        SelectIdentityActivity identity = next(login(mobile), SelectIdentityActivity.class);
        click(identity, option);
        return next(identity, form);
    }

    private static void pickGender(Activity form, int button) {
        click(form, R.id.layout_select_gender);
        // The gender picker is a dialog, and the latest dialog is the one just opened. The gender
        // button is clicked first, then the confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
    }

    /** Job 1. */
    @Test
    public void identityScreenHighlightsCachedTypeAndOpensForms() {
        login("13800000005");
        SelectIdentityActivity activity = start(SelectIdentityActivity.class);
        // The cached type of this user is medical staff, so that label carries the selected colour
        // and the manager label does not.
        int selected = ContextCompat.getColor(activity, R.color.colorWhite2);
        assertEquals(selected, ((TextView) activity.findViewById(R.id.medicalStaffLabel)).getCurrentTextColor());
        assertTrue(selected != ((TextView) activity.findViewById(R.id.managerLabel)).getCurrentTextColor());
        click(activity, R.id.medicalStaffLayout);
        nextIntent(activity, MedicalStaffAuthActivity.class);
        click(activity, R.id.managerLayout);
        nextIntent(activity, ManagerAuthActivity.class);
        click(activity, R.id.helperButton);
        nextIntent(activity, HelperActivity.class);
        // Posting FinishAuthProcessEvent is enough to make the identity screen finish, with no
        // click at all.
        EventBus.getDefault().post(new FinishAuthProcessEvent());
        await(activity::isFinishing);
    }

    /** Job 2, with the unit, department and title pickers (jobs 4 and 5) as the form opens them. */
    @Test
    public void medicalStaffFormIsSubmittedWithPickedValues() {
        MedicalStaffAuthActivity form = identityForm("13600000011", R.id.medicalStaffLayout, MedicalStaffAuthActivity.class);
        type(form, R.id.name_input, "周医生");
        pickGender(form, R.id.female_button);
        assertEquals("女", text(form, R.id.gender_text));

        click(form, R.id.layout_select_org);
        SelectCityActivity city = next(form, SelectCityActivity.class);
        // City rows load asynchronously, so the test waits for the second list to fill before
        // tapping its first row.
        await(() -> rows(city, R.id.second_list_view) > 0);
        tapRow(city, R.id.second_list_view, 0);
        SelectUnitActivity unit = next(city, SelectUnitActivity.class);
        // The unit screen shows the chosen province and city joined by " > ".
        assertEquals("广东省 > 广州市", text(unit, R.id.regionText));
        await(() -> rows(unit, R.id.listView) > 0);
        tapRow(unit, R.id.listView, 1);
        await(() -> text(form, R.id.org_text).length() > 0);
        // Choosing a unit closes both pickers at once and writes the unit name into the form.
        assertTrue(unit.isFinishing() && city.isFinishing());

        click(form, R.id.layout_select_department);
        SelectSectionActivity section = next(form, SelectSectionActivity.class);
        await(() -> rows(section, R.id.sectionList) > 0);
        // The department text checked below is the name of the section at this row.
        tapRow(section, R.id.sectionList, 1);
        click(form, R.id.layout_select_level);
        SelectPositionsActivity level = next(form, SelectPositionsActivity.class);
        await(() -> rows(level, R.id.listView) > 0);
        // The position at row 2 is the level that the server record receives below.
        tapRow(level, R.id.listView, 2);
        await(() -> text(form, R.id.level_text).length() > 0);
        assertEquals("呼吸内科", text(form, R.id.department_text));

        click(form, R.id.confirm_button);
        // Submission goes through the server, so the test waits until the form has started its
        // next screen.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The next screen gets USER_TYPE 1 for medical staff, the same value stored as userType on
        // the server.
        assertEquals(1, nextIntent(form, RealNameAuthActivity.class).getIntExtra("USER_TYPE", 0));
        JSONObject user = SERVER.user("13600000011");
        assertEquals(1, user.getIntValue("userType"));
        // The gender and hosId values are the codes the form sends for the female pick and for the
        // unit tapped at row 1.
        assertEquals(2, user.getIntValue("gender"));
        assertEquals(2, user.getIntValue("hosId"));
        assertEquals("呼吸内科", user.getString("department"));
        assertEquals("主治医师", user.getString("level"));
    }

    /** Job 3: a manager types the unit in after choosing its city. */
    @Test
    public void managerFormIsSubmittedWithTypedUnit() {
        ManagerAuthActivity form = identityForm("13600000012", R.id.managerLayout, ManagerAuthActivity.class);
        type(form, R.id.name_input, "孙主任");
        pickGender(form, R.id.male_button);
        click(form, R.id.layout_select_org);
        SelectCityActivity city = next(form, SelectCityActivity.class);
        // When opened from the manager form, the city screen hides its top tips.
        assertEquals(View.GONE, city.findViewById(R.id.top_tips).getVisibility());
        await(() -> rows(city, R.id.second_list_view) > 0);
        // For a manager the city leads to InputUnitActivity, where the unit name is typed rather
        // than picked.
        tapRow(city, R.id.second_list_view, 1);
        InputUnitActivity unit = next(city, InputUnitActivity.class);
        type(unit, R.id.unit_name_edit, "深圳市卫生健康委员会");
        click(unit, R.id.confirm_button);
        await(() -> text(form, R.id.org_text).length() > 0);
        assertTrue(unit.isFinishing() && city.isFinishing());
        type(form, R.id.department_input, "医政科");
        type(form, R.id.level_input, "科长");

        click(form, R.id.confirm_button);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(2, nextIntent(form, RealNameAuthActivity.class).getIntExtra("USER_TYPE", 0));
        JSONObject user = SERVER.user("13600000012");
        assertEquals(2, user.getIntValue("userType"));
        assertEquals("深圳市卫生健康委员会", user.getString("orgName"));
        // 102 is the id of the city tapped at row 1. It is checked again below, after the form is
        // refilled from the cache.
        assertEquals("102", user.getString("levelTwoCityId"));
        assertEquals("科长", user.getString("level"));

        // filled in again from the cached manager, the form sends the unit's city without the picker
        UserInfoCache.getInstance().save(JSON.parseObject(user.toJSONString(), UserInfoModel.class));
        ManagerAuthActivity again = start(ManagerAuthActivity.class);
        assertEquals("深圳市卫生健康委员会", text(again, R.id.org_text));
        click(again, R.id.confirm_button);
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("102", SERVER.user("13600000012").getString("levelTwoCityId"));
    }

    @Test
    public void formsRefuseEmptyFieldsAndBadUnitNames() {
        login("13600000013");
        drain();
        MedicalStaffAuthActivity staff = start(MedicalStaffAuthActivity.class);
        String[] toasts = {"姓名不能为空", "请选择性别", "请选择单位", "请选择科室", "请选择职称"};
        int[] fields = {R.id.name_input, R.id.gender_text, R.id.org_text, R.id.department_text, R.id.level_text};
        // Each click shows the toast for the first empty field. Filling that field with any text
        // moves the next click on to the next check, so the order of toasts is the order of the
        // checks.
        for (int i = 0; i < fields.length; i++) {
            click(staff, R.id.confirm_button);
            assertEquals(toasts[i], toast());
            ((TextView) staff.findViewById(fields[i])).setText("男");
        }
        ManagerAuthActivity manager = start(ManagerAuthActivity.class);
        // Only the last message differs for managers, whose department and level are typed fields
        // rather than pickers.
        toasts[4] = "请选择职务";
        fields = new int[]{R.id.name_input, R.id.gender_text, R.id.org_text, R.id.department_input, R.id.level_input};
        for (int i = 0; i < fields.length; i++) {
            click(manager, R.id.confirm_button);
            assertEquals(toasts[i], toast());
            ((TextView) manager.findViewById(fields[i])).setText("男");
        }
        // Neither form started an activity, so no partly filled form was submitted.
        assertNull(shadowOf(staff).getNextStartedActivity());
        assertNull(shadowOf(manager).getNextStartedActivity());

        InputUnitActivity unit = start(InputUnitActivity.class);
        // The raw text is five characters, but the toast for fewer than three shows. So the name
        // is counted without its surrounding spaces, which leaves two.
        type(unit, R.id.unit_name_edit, "  卫生 ");
        click(unit, R.id.confirm_button);
        assertEquals("单位名长度不能少于3个字符", toast());
        // 101 characters, one more than the limit of 100.
        char[] name = new char[101];
        Arrays.fill(name, '院');
        type(unit, R.id.unit_name_edit, new String(name));
        click(unit, R.id.confirm_button);
        assertEquals("单位名长度不能超过100个字符", toast());
        assertTrue(!unit.isFinishing());
    }

    /** Job 4: another province loads its cities; a hospital is found by name, or the empty view shows. */
    @Test
    public void cityPickerAndHospitalSearch() {
        login("13600000014");
        SelectCityActivity city = start(SelectCityActivity.class);
        await(() -> rows(city, R.id.second_list_view) > 0);
        // Tapping row 2 of the province list loads a different province. The await waits for row 1
        // of the city list to show that province's city.
        tapRow(city, R.id.list_view, 2);
        await(() -> "成都市".equals(((com.dalvalix.edu.model.CityModel) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                city.findViewById(R.id.second_list_view)).getRefreshableView().getItemAtPosition(1)).getName()));

        click(city, R.id.search);
        SearchHospitalActivity search = next(city, SearchHospitalActivity.class);
        EditText field = search.findViewById(R.id.search_edit_text);
        // The latest dialog before any search is the screen's own. Sending with the field empty
        // leaves it the latest, so an empty search opens no new dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(loading, ShadowDialog.getLatestDialog());
        field.setText("不存在的医院");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A name with no match shows the empty view.
        await(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        field.setText("人民医院");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> rows(search, R.id.search_list_view) > 0);
        // A search that matches hides the empty view again.
        assertEquals(View.GONE, search.findViewById(R.id.empty_view).getVisibility());
        tapRow(search, R.id.search_list_view, 0);
        // Tapping a hospital closes both the search screen and the city screen.
        await(() -> search.isFinishing() && city.isFinishing());
    }

    /** Job 5: a department shows its sections; a section and a title come back as events. */
    @Test
    public void sectionAndTitlePickersReturnChoice() {
        login("13600000015");
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        SelectSectionActivity section = start(SelectSectionActivity.class);
        // The test waits for more than one department row, because row 1 is tapped next.
        await(() -> rows(section, R.id.departmentList) > 1);
        tapRow(section, R.id.departmentList, 1);
        tapRow(section, R.id.sectionList, 1);
        // Tapping a section finishes the picker at once. The choice comes back as an event rather
        // than as an activity result.
        assertTrue(section.isFinishing());
        SelectPositionsActivity level = start(SelectPositionsActivity.class);
        await(() -> rows(level, R.id.listView) > 0);
        tapRow(level, R.id.listView, 0);
        assertTrue(level.isFinishing());
        // The names arrive in tap order, the section before the position.
        assertEquals(Arrays.asList("骨科", "主任医师"), picks.names);
    }

    /**
     * Writes a 200 by 120 solid-colour PNG into the cache directory and returns its absolute path,
     * giving the picker a real file to hand back.
     */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Picks an image for a slot through the picker (and the crop for the avatar), waits for its upload. */
    private static void fill(RealNameAuthActivity activity, AuthImageView slot, View tap, String name) throws Exception {
        tap.performClick();
        Intent pick = nextIntent(activity, ImagePickerActivity.class);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image(name)));
        // The picker's result is fed back under selectItems, as a list holding one path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        Intent crop = shadowOf(activity).peekNextStartedActivity();
        // The cropper runs only when the next started activity is CropImageActivity. Its own
        // result intent is then delivered back to the auth screen.
        if (crop != null && crop.getComponent().getClassName().equals(CropImageActivity.class.getName())) {
            CropImageActivity cropper = next(activity, CropImageActivity.class);
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        }
        // The upload is asynchronous. The slot's file name appears once it is done, and the server
        // must hold an upload under that name.
        await(() -> slot.getFileName() != null);
        assertNotNull(SERVER.upload(slot.getFileName()));
    }

    /** Job 6: photos are picked, cropped or compressed, uploaded, submitted; the flow ends on the main screen. */
    @Test
    public void realNameAuthUploadsPhotosAndCompletes() throws Exception {
        login("13600000016");
        RealNameAuthActivity activity = start(RealNameAuthActivity.class);
        AuthImageView avatar = activity.findViewById(R.id.avatar);
        AuthImageView front = activity.findViewById(R.id.id_card_front);
        AuthImageView back = activity.findViewById(R.id.id_card_back);
        AuthImageView license = activity.findViewById(R.id.license);
        fill(activity, avatar, avatar, "avatar.png");
        // The ID card front and the license are tapped through their cover image, while the avatar
        // and the back are tapped on the view itself.
        fill(activity, front, front.getCoverImageView(), "front.png");
        fill(activity, back, back, "back.png");
        fill(activity, license, license.getCoverImageView(), "license.png");
        // Tapping the cover of a slot that already holds a photo opens a dialog.
        license.getCoverImageView().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(activity, R.id.submit);
        await(activity::isFinishing);
        nextIntent(activity, MainActivity.class);
        JSONObject user = SERVER.user("13600000016");
        assertEquals(avatar.getFileName(), user.getString("avatar"));
        // The license's file name is stored as a one-element docLicense array, and authStatus
        // becomes 2 after submission.
        assertEquals(Arrays.asList(license.getFileName()), user.getJSONArray("docLicense"));
        assertEquals(2, user.getIntValue("authStatus"));
    }

    @Test
    public void realNameAuthRequiresPhotosAndRespectsStatus() {
        login("13600000017");
        drain();
        RealNameAuthActivity activity = start(RealNameAuthActivity.class);
        // The same ordered-check pattern: each submit names the first missing photo, then setImage
        // fills that slot so the next submit moves on.
        String[] toasts = {"请上传用户头像", "请上传身份证正面图", "请上传身份证背面图", "请上传执业证或资格证或专业资格证"};
        int[] slots = {R.id.avatar, R.id.id_card_front, R.id.id_card_back, R.id.pro_certificate};
        for (int i = 0; i < slots.length; i++) {
            click(activity, R.id.submit);
            assertEquals(toasts[i], toast());
            ((AuthImageView) activity.findViewById(slots[i])).setImage("x" + i + ".png");
        }
        assertTrue(!activity.isFinishing());

        // With AUTH_STATUS 2 or 3 the bottom bar is hidden, and tapping a photo slot starts no
        // activity.
        for (int status : new int[]{2, 3}) {
            RealNameAuthActivity locked = Robolectric.buildActivity(RealNameAuthActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RealNameAuthActivity.class).putExtra("AUTH_STATUS", status)).setup().get();
            assertEquals(View.GONE, locked.findViewById(R.id.bottom).getVisibility());
            ((AuthImageView) locked.findViewById(R.id.license)).getCoverImageView().performClick();
            assertNull(shadowOf(locked).getNextStartedActivity());
        }
    }

    /** A manager may put the photos off: "稍后填写" leaves the auth screens for the main screen. */
    @Test
    public void managerFillsPhotosInLater() {
        RealNameAuthActivity activity = Robolectric.buildActivity(RealNameAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameAuthActivity.class).putExtra("USER_TYPE", 2)).setup().get();
        // With USER_TYPE 2 the head_right button goes to MainActivity and finishes this screen.
        click(activity, R.id.head_right);
        nextIntent(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    /** Job 6: the three sample screens show their images. */
    @Test
    public void sampleScreensShowImages() {
        login("13600000018");
        RealNameAuthActivity activity = start(RealNameAuthActivity.class);
        int[] links = {R.id.sample1, R.id.sample2, R.id.sample3};
        Class<?>[] screens = {UploadDoctorLicenseSampleActivity.class, UploadDoctorCertSampleActivity.class, UploadSpecCertSampleActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(activity, links[i]);
            Activity sample = next(activity, screens[i].asSubclass(Activity.class));
            View image = sample.findViewById(R.id.secondSampleImage);
            // Each sample screen's image must have a positive layout height and a drawable set.
            assertTrue(image.getLayoutParams().height > 0 && ((android.widget.ImageView) image).getDrawable() != null);
        }
    }

    /** Job 7: the screens nothing starts come up with the views their code looks up. */
    @Test
    public void unstartedScreensHaveTheirViews() {
        assertNotNull(start(CameraActivity.class).findViewById(R.id.take_photo_button));
        assertNotNull(start(ImageViewActivity.class).findViewById(R.id.title_linear));
        assertNotNull(start(ReminderActivity.class));
    }
}
