/*
 * Runs the app's membership session: it shows login, register, forgot-password, profile-edit and
 * avatar-picker dialogs, checks their input, and posts it with HttpRequestBuilder to ApiUrls
 * endpoints. Successful responses are written into the PrefsManager preferences, and the getters
 * read them back, so that store holds the session state: user id, tokens, mail, name, avatar,
 * temporary id and device count. The singleton also keeps UI state that the dialogs share: the
 * current `dialog`, the progress dialog, the avatar id being edited and the ImageView the picker
 * refreshes. Outcomes are sent as MembershipEvent on the EventBus, and device-count changes start
 * or stop MyApplication.scheduler listening.
 */
package membership;

import network.HttpRequestBuilder;
import errors.RequestError;
import network.priority.RequestPriority;
import network.callback.JsonCallback;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.messages.DialogHelper;

import java.util.List;
import java.util.Random;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.AvatarModel;
import org.galmera.risale_inur.extension.uyelik.AutoFitGridLayoutManager;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.analytics.DebugLog;

import app.core.AppUtils;
import core.ApiUrls;
import app.core.NotificationPermissionHelper;
import app.core.PrefsManager;

import app.garden.TaskGardenManager;
import badge.BadgeInfo;
import push.PushManager;

/**
 * Eagerly created singleton. Because dialog, avatarId and avatarView are instance fields, only one
 * login, register or profile flow is tracked at a time.
 */
public class AccountManager {

    /**
     * Built when the class loads, and the field initialisers below run at that moment.
     * MyApplication.context must already be set by then, or context stays null; checkUpdate tests
     * for that case.
     */
    private static volatile AccountManager instance = new AccountManager();
    private Context context = MyApplication.context;
    private PrefsManager prefs = PrefsManager.getInstance();
    /**
     * Only the most recent progress dialog is referenced. showProgress overwrites it and
     * hideProgress dismisses whatever it holds.
     */
    private ProgressDialog progressDialog;
    /**
     * The open login, register, forgot-password or profile dialog. Each of those show methods
     * dismisses the previous one before building its own, and request callbacks dismiss it on
     * success, whichever dialog it holds by then.
     */
    public MaterialDialog dialog;
    /**
     * Avatar id picked in the open register or profile dialog and not yet saved. register sends
     * and stores it, and profile edit compares it with the stored AVATAR_ID_KEY value to decide
     * whether to send it.
     */
    private int avatarId = 1;
    /**
     * Preview image in the open register or profile dialog. The avatar picker reloads it after a
     * choice, and stays null until one of those dialogs has been opened.
     */
    private ImageView avatarView;
    private AvatarAdapter avatarAdapter;
    /**
     * Star icon spans, built on the first buildAchievementText call and reused for every later
     * string.
     */
    private ImageSpan star1Span, star2Span, star3Span;

    /**
     * Carries the register dialog's input to register(). The caller trims and lower-cases email;
     * name and password stay as typed.
     */
    public static class Credentials {
        public String name;
        String email;
        String password;
    }

    private AccountManager() {
    }

    /**
     * The cast requires an Activity context. The dialog is built inside a runnable on the UI
     * thread, so this can be called from request callbacks; the progressDialog field is assigned
     * in that runnable rather than before this method returns.
     */
    private void showProgress(final Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    /**
     * The null check skips posting when no progress dialog has ever been assigned. Dismissal also
     * goes through the Activity's UI thread, so the context must again be an Activity.
     */
    private void hideProgress(final Context context) {
        if (progressDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * The "gunlkbildirm" flag becomes true only after a successful subscription in
     * setDailyNotification. A failed attempt leaves it false, so the next call tries again.
     */
    public void ensureNotificationSubscribed(final Activity activity) {
        if (!prefs.preferences.getBoolean("gunlkbildirm", false)) {
            setDailyNotification(activity, true);
        }
    }

    /**
     * Compares the installed version code from getVersionCode(false) with latestVersion. It
     * returns quietly when context or prefs is null, which happens if the singleton was created
     * before MyApplication.context was set.
     */
    public void checkUpdate(int latestVersion, final Activity activity) {
        if (context == null || prefs == null) {
            return;
        }
        int deviceVersion = AppUtils.getInstance().getVersionCode(false);
        if (deviceVersion < latestVersion) {
            // The update prompt is shown at most three times per version
            int shownCount = prefs.preferences.getInt("versoruldu" + latestVersion, 0);
            // Example: with latestVersion 42 and version 40 installed, the key "versoruldu42" goes
            // 0→1→2→3 over three calls, and the fourth call shows nothing. Version 43 then starts
            // its own counter at 0.
            if (shownCount < 3) {
                // The count is raised before the dialog is shown, so a prompt counts even when the
                // user leaves it without choosing.
                prefs.editor.putInt("versoruldu" + latestVersion, shownCount + 1).apply();
                new MaterialDialog.Builder(activity).title(R.string.guncellemevar).content(R.string.yenibirguncelleme).positiveText(R.string.guncelle).negativeText(R.string.dahasonra).onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                // rateApp takes an AppCompatActivity, so the activity passed to
                                // checkUpdate must be one, or this cast throws ClassCastException
                                // when the user taps the button.
                                AppUtils.getInstance().rateApp((AppCompatActivity) activity);
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
            }
        }
    }

    private static void onProfileDialogAction(MaterialDialog dialog, DialogAction which) {
    }

    private static void onLoginDialogAction(MaterialDialog dialog, DialogAction which) {
    }

    private static void onRegisterDialogAction(MaterialDialog dialog, DialogAction which) {
    }

    private static void onEditDialogAction(MaterialDialog dialog, DialogAction which) {
    }

    /**
     * Here `dialog` is the parameter, the guest-choice dialog, which shadows the field. Dismissing
     * it after opening the next dialog closes only the chooser. NEGATIVE has no case and just
     * reaches the dismiss.
     */
    private void onGuestChoice(final Context context, MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                showLoginDialog(context);
                break;
            case NEUTRAL:
                showRegisterDialog(context);
                break;
        }
        dialog.dismiss();
    }

    /**
     * Posts the credentials along with the temporary id, Firebase token and device id. On success
     * it saves the session, refreshes level and push registration, and broadcasts "girisbasarili".
     * On any failure it posts that event with false and leaves the login dialog open for another
     * try.
     */
    private void login(final Context context, final String email, final String password) {
        showProgress(context, context.getString(R.string.girisyapiliyor));
        DebugLog.logError("getFirebasetoken()", getFirebaseToken());
        HttpRequestBuilder.post(ApiUrls.LOGIN)
                .addBodyParameter("mail", email)
                .addBodyParameter("sifre", password)
                .addBodyParameter("ouid", "" + getTempUserId())
                .addBodyParameter("fbtoken", "" + getFirebaseToken())
                .addBodyParameter("cihazidsi", getDeviceId())
                .setTag(this)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        DebugLog.logError("gelen", "success=" + json.optInt("success"));
                        try {
                            // A success value other than 1 takes the else branch with the server's
                            // message. A missing key throws JSONException, which is only printed,
                            // and hideProgress below still runs.
                            if (json.getInt("success") == 1) {
                                // These puts are only queued; the single apply() below writes the
                                // whole session together.
                                prefs.editor.putInt("uyeuid", json.getInt("uid"));
                                prefs.editor.putString("uyeuidtoken", json.getString("uidtoken"));
                                prefs.editor.putString("uyemail", email);
                                prefs.editor.putString(ApiUrls.USER_NAME_KEY, json.getString("adsoyad"));
                                prefs.editor.putString(ApiUrls.PASSWORD_KEY, password);
                                prefs.editor.putBoolean("uyegirdimi", true);
                                prefs.editor.putInt(ApiUrls.AVATAR_ID_KEY, json.getInt("avatarid"));
                                prefs.editor.putBoolean("atifyon", json.getInt("yon") == 1);
                                // A positive ouid in the response replaces the stored temporary id
                                // and its token. Zero or less keeps the local ones.
                                if (json.getInt("ouid") > 0) {
                                    prefs.editor.putInt("geciciuyeuid1", json.getInt("ouid"));
                                    prefs.editor.putString("geciciuyetoken", json.getString("ouidtoken"));
                                }
                                prefs.editor.apply();
                                int normalizedLevel = json.getInt("seviye");
                                TaskGardenManager.getInstance().setLevel(normalizedLevel);
                                // getTempUserId is read after the apply above, so push is
                                // registered again under any ouid just stored.
                                PushManager.getInstance().unregister();
                                PushManager.getInstance().register(getTempUserId());
                                DialogHelper.getInstance().showLongNotice(context.getString(R.string.girisyapildi));
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Subscribers hear of the login before the scheduler sync starts
                                // and before the device count is updated.
                                EventBus.getDefault().post(new MembershipEvent("girisbasarili", true));
                                MyApplication.scheduler.syncAll();
                                // If the account was on one device and the server now reports
                                // more, updateDeviceCount starts the scheduler listening.
                                updateDeviceCount(json.getInt("cihazsayim"));
                            } else {
                                DialogHelper.getInstance().showLongNotice((String) json.get("message"));
                                EventBus.getDefault().post(new MembershipEvent("girisbasarili", false));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so the progress dialog closes on success, on
                        // a server refusal and on a JSON error alike.
                        hideProgress(context);
                    }

                    @Override
                    public void onError(RequestError requestError) {
                        hideProgress(context);
                        DialogHelper.getInstance().showLongNotice((String) context.getText(R.string.girisyapilamadi));
                        EventBus.getDefault().post(new MembershipEvent("girisbasarili", false));
                    }
                });
    }

    /**
     * Same request shape as login, plus the typed name and the picked avatarId. On success it
     * stores the local name and avatar instead of values from the response.
     */
    private void register(final Context context, final Credentials credentials) {
        showProgress(context, context.getString(R.string.baglantikuruluyor));
        HttpRequestBuilder.post(ApiUrls.REGISTER)
                .addBodyParameter("adsoyad", credentials.name)
                .addBodyParameter("mail", credentials.email)
                .addBodyParameter("sifre", credentials.password)
                .addBodyParameter("avatarid", "" + avatarId)
                .addBodyParameter("ouid", "" + getTempUserId())
                .addBodyParameter("fbtoken", "" + getFirebaseToken())
                .addBodyParameter("cihazidsi", getDeviceId())
                .setTag(this)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        DebugLog.logError("gelen", "success=" + json.optInt("success"));
                        try {
                            if (json.getInt("success") == 1) {
                                // Unlike login, the device count is updated before the session
                                // prefs are written.
                                updateDeviceCount(json.getInt("cihazsayim"));
                                prefs.editor.putInt("uyeuid", json.getInt("uid"));
                                prefs.editor.putString("uyeuidtoken", json.getString("uidtoken"));
                                prefs.editor.putString("uyemail", credentials.email);
                                prefs.editor.putString(ApiUrls.USER_NAME_KEY, credentials.name);
                                prefs.editor.putString(ApiUrls.PASSWORD_KEY, credentials.password);
                                prefs.editor.putBoolean("uyegirdimi", true);
                                // avatarId is either the picker's choice or the 1 set when the
                                // register dialog opened.
                                prefs.editor.putInt(ApiUrls.AVATAR_ID_KEY, avatarId);
                                prefs.editor.putBoolean("atifyon", json.getInt("yon") == 1);
                                if (json.getInt("ouid") > 0) {
                                    prefs.editor.putInt("geciciuyeuid1", json.getInt("ouid"));
                                    prefs.editor.putString("geciciuyetoken", json.getString("ouidtoken"));
                                }
                                prefs.editor.apply();
                                DialogHelper.getInstance().showLongNotice((String) context.getText(R.string.uyelikyapildi));
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Unlike login, success here does not touch the garden level, push
                                // registration or scheduler sync.
                                EventBus.getDefault().post(new MembershipEvent("kayitbasarili", true));
                            } else {
                                DialogHelper.getInstance().showLongNotice((String) json.get("message"));
                                EventBus.getDefault().post(new MembershipEvent("kayitbasarili", false));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideProgress(context);
                    }

                    @Override
                    public void onError(RequestError requestError) {
                        DebugLog.logError("hata", requestError.getErrorBody());
                        hideProgress(context);
                        DialogHelper.getInstance().showLongNotice((String) context.getText(R.string.birsorunolustu));
                        EventBus.getDefault().post(new MembershipEvent("kayitbasarili", false));
                    }
                });
    }

    /**
     * Resets the session keys to logged-out defaults. cihazid1, the Firebase token and
     * "geciciuyetoken" are kept, while the temporary id goes back to 0.
     */
    private void clearSession() {
        // Runs first so that an account seen on several devices stops the scheduler listening (any
        // count above 1 down to 1).
        updateDeviceCount(1);
        prefs.editor.putInt("uyeuid", 0);
        prefs.editor.putInt("geciciuyeuid1", 0);
        prefs.editor.putBoolean("atifyon", false);
        prefs.editor.putString("uyemail", "");
        prefs.editor.putString(ApiUrls.USER_NAME_KEY, "");
        prefs.editor.putString(ApiUrls.PASSWORD_KEY, "");
        prefs.editor.putBoolean("uyegirdimi", false);
        prefs.editor.putInt(ApiUrls.AVATAR_ID_KEY, 1);
        prefs.editor.putString("uyeuidtoken", "");
        prefs.editor.putBoolean("birlkteaktif2", false);
        prefs.editor.putBoolean("gkatildi", false);
        prefs.editor.apply();
        // The garden level returns to 1 together with the cleared account.
        TaskGardenManager.getInstance().setLevel(1);
    }

    /**
     * Subscribes to or unsubscribes from the Firebase topic "gunlukbildirim". Only a successful
     * subscribe sets the "gunlkbildirm" flag; the unsubscribe branch only logs and leaves the flag
     * as it was.
     */
    public void setDailyNotification(final Activity activity, final boolean enabled) {
        if (enabled) {
            FirebaseMessaging.getInstance().subscribeToTopic("gunlukbildirim")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                DebugLog.logError("FIREBASETOKEN", "abone olundu");
                                prefs.editor.putBoolean("gunlkbildirm", true);
                                // commit() writes synchronously, so the flag is on disk before the
                                // permission request starts.
                                prefs.editor.commit();
                                // activity can be null here when the chain began at
                                // refreshFirebaseToken, which calls fetchFirebaseToken(null).
                                NotificationPermissionHelper.getInstance().requestNotificationPermission(activity, true);
                            } else {
                                DebugLog.logError("FIREBASETOKEN", "abone olunamadı");
                            }
                        }
                    });
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("gunlukbildirim")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                DebugLog.logError("FIREBASETOKEN", "abonelikten çıkıldı");
                            } else {
                                DebugLog.logError("FIREBASETOKEN", "abonelikten çıkılamadı");
                            }
                        }
                    });
        }
    }

    /**
     * Passing null also means the daily-topic check that fetchFirebaseToken runs gets a null
     * activity.
     */
    public void refreshFirebaseToken() {
        fetchFirebaseToken(null);
    }

    /**
     * The server's message is shown and the dialog dismissed whatever the outcome. Only the
     * event's boolean tells success (success == 1) from failure.
     */
    private void sendPasswordReset(final Context context, final String email) {
        showProgress(context, context.getString(R.string.bekleyiniz));
        HttpRequestBuilder.post(ApiUrls.PASSWORD_RESET)
                .addBodyParameter("mail", email)
                .setTag(this)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        DebugLog.logError("gelen", json.toString());
                        try {
                            DialogHelper.getInstance().showLongNotice((String) json.get("message"));
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            EventBus.getDefault().post(new MembershipEvent("sifreunuttumgoredildi", json.getInt("success") == 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideProgress(context);
                    }

                    @Override
                    public void onError(RequestError requestError) {
                        hideProgress(context);
                        DialogHelper.getInstance().showLongNotice((String) context.getText(R.string.birsorunolustu));
                    }
                });
    }

    /**
     * 1 is the default when no count is stored, so a fresh install counts as a single device.
     */
    public int getDeviceCount() {
        return prefs.preferences.getInt("cihazsayim", 1);
    }

    public void updateDeviceCount(int updatedCount) {
        DebugLog.logError("realtime-cik", "cik " + updatedCount);
        // previousCount must be read before the put below. Example: 1→3 starts listening and
        // returns, 3→2 changes nothing, 2→1 stops, and 1→1 does nothing.
        int previousCount = getDeviceCount();
        prefs.editor.putInt("cihazsayim", updatedCount).apply();
        // The scheduler only runs while the account is used on more than one device
        if (previousCount == 1 && updatedCount > 1) {
            MyApplication.scheduler.startListening();
            return;
        }
        if (previousCount > 1 && updatedCount == 1) {
            MyApplication.scheduler.stopListening();
        }
    }

    /**
     * Uses the stored "yakazanim" text, which is empty until setLastAchievement has been called;
     * empty text gives an empty span.
     */
    public SpannableString getAchievementText() {
        return buildAchievementText(getLastAchievement());
    }

    // Replaces the "@1", "@2" and "@3" markers with star icons
    public SpannableString buildAchievementText(String achievement) {
        // The three spans are built once from the application context, sized 22dp converted to
        // pixels, and then shared by every string this returns.
        if (star1Span == null) {
            int starSize = AppUtils.getInstance().dpToPx(22.0F);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.oyun_basari1_kucuk);
            drawable.setBounds(0, 0, starSize, starSize);
            star1Span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.oyun_basari2_kucuk);
            drawable2.setBounds(0, 0, starSize, starSize);
            star2Span = new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE);
            Drawable drawable3 = ContextCompat.getDrawable(context, R.drawable.oyun_basari3_kucuk);
            drawable3.setBounds(0, 0, starSize, starSize);
            star3Span = new ImageSpan(drawable3, ImageSpan.ALIGN_BASELINE);
        }
        SpannableString formatted = new SpannableString(achievement);
        // indexOf finds only the first occurrence of each marker, so a second "@1" stays plain
        // text. Example: in "Won @2 today", "@2" is at index 4 and its icon covers characters 4 to
        // 6, replacing both marker characters.
        int star1Index = achievement.indexOf("@1");
        int star2Index = achievement.indexOf("@2");
        int star3Index = achievement.indexOf("@3");
        if (star1Index >= 0) {
            formatted.setSpan(star1Span, star1Index, star1Index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (star2Index >= 0) {
            formatted.setSpan(star2Span, star2Index, star2Index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (star3Index >= 0) {
            formatted.setSpan(star3Span, star3Index, star3Index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return formatted;
    }

    /**
     * When no id is stored, builds "android_" plus two numbers, each from nextInt(900000000) +
     * 100000000, so always nine digits between 100000000 and 999999999. commit() stores it
     * synchronously, so later calls return the same id.
     */
    public String getDeviceId() {
        String deviceId = prefs.preferences.getString("cihazid1", "");
        if (deviceId.equals("")) {
            deviceId = "android_" + (new Random().nextInt(900000000) + 100000000) + "_" + (new Random().nextInt(900000000) + 100000000);
            prefs.editor.putString("cihazid1", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * Avatar 1 is the default when none is stored, matching clearSession.
     */
    private int getAvatarId() {
        return prefs.preferences.getInt(ApiUrls.AVATAR_ID_KEY, 1);
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * When the cache is empty this call returns "" and starts an asynchronous fetch. Callers get
     * the real token only on a later call, after fetchFirebaseToken has stored it.
     */
    public String getFirebaseToken() {
        String token = prefs.preferences.getString(ApiUrls.FIREBASE_TOKEN_KEY, "");
        if (token.equals("")) {
            refreshFirebaseToken();
        }
        return token;
    }

    /**
     * Stores the token when the task succeeds and only logs a failure.
     * ensureNotificationSubscribed runs right away, without waiting for the token task.
     */
    public void fetchFirebaseToken(final Activity activity) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            DebugLog.logError("FIREBASE TOKEN", "getInstanceId failed " + task.getException());
                        } else {
                            String token = task.getResult();
                            DebugLog.logError("firebase", token);
                            prefs.editor.putString(ApiUrls.FIREBASE_TOKEN_KEY, token).apply();
                        }
                    }
                });
        ensureNotificationSubscribed(activity);
    }

    /**
     * 0 means no temporary id is stored; clearSession resets it to 0.
     */
    public int getTempUserId() {
        DebugLog.logError("getOyunkimlikId()", "" + prefs.preferences.getInt("geciciuyeuid1", 0));
        return prefs.preferences.getInt("geciciuyeuid1", 0);
    }

    private String getUserPassword() {
        return prefs.preferences.getString(ApiUrls.PASSWORD_KEY, "");
    }

    /**
     * Writes only the first positive id. Example: with 0 stored, setTempUserId(57) stores 57 and
     * registers push; a later setTempUserId(60) is ignored, and so is any value of 0 or less.
     */
    public void setTempUserId(int userId) {
        if (userId > 0 && getTempUserId() == 0) {
            prefs.editor.putInt("geciciuyeuid1", userId).apply();
            PushManager.getInstance().register(userId);
        }
    }

    public String getTempToken() {
        return prefs.preferences.getString("geciciuyetoken", "");
    }

    /**
     * An empty token is ignored, and the preference is written only when the value changes.
     */
    public void setTempToken(String token) {
        if (token.length() > 0 && !getTempToken().equals(token)) {
            prefs.editor.putString("geciciuyetoken", token).apply();
        }
    }

    public String getUserMail() {
        return prefs.preferences.getString("uyemail", "");
    }

    /**
     * Trimmed on read, so surrounding spaces in the stored name never reach callers or
     * comparisons.
     */
    public String getUserName() {
        return prefs.preferences.getString(ApiUrls.USER_NAME_KEY, "").trim();
    }

    public String getAvatarUrl() {
        return buildAvatarUrl(getAvatarId());
    }

    /**
     * Example: id 7 gives AVATAR_BASE_URL followed by "7.png".
     */
    public String buildAvatarUrl(int avatarId) {
        return ApiUrls.AVATAR_BASE_URL + avatarId + ".png";
    }

    public void setLastAchievement(String achievement) {
        prefs.editor.putString("yakazanim", achievement).apply();
    }

    public String getLastAchievement() {
        return prefs.preferences.getString("yakazanim", "");
    }

    /**
     * Combines the garden level with the stored avatar id.
     */
    public BadgeInfo getLevelInfo() {
        return new BadgeInfo(TaskGardenManager.getInstance().getLevel(), getAvatarId());
    }

    public int getUserId() {
        return prefs.preferences.getInt("uyeuid", 0);
    }

    /**
     * Same rule as setTempToken: an empty or unchanged token is not written.
     */
    public void setUserToken(String token) {
        if (token.length() > 0 && !getUserToken().equals(token)) {
            prefs.editor.putString("uyeuidtoken", token).apply();
        }
    }

    public String getUserToken() {
        return prefs.preferences.getString("uyeuidtoken", "");
    }

    /**
     * Logged in means a positive "uyeuid". Login and register set it, and clearSession puts it
     * back to 0.
     */
    public Boolean isUserLoggedIn() {
        return getUserId() > 0;
    }

    public boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    /**
     * Reads the flag that login and register set from the response field "yon" being 1, and
     * clearSession sets back to false.
     */
    public Boolean isAutoLoginEnabled() {
        return prefs.preferences.getBoolean("atifyon", false);
    }

    public void logout(final Context context) {
        logoutRemote(context);
    }

    /**
     * Returns at once when hasInternetOrToast reports no connection. Local session data is cleared
     * only after the server answers success 1, so a failed logout leaves the device logged in.
     */
    private void logoutRemote(final Context context) {
        if (!AppUtils.getInstance().hasInternetOrToast()) {
            return;
        }
        // The try/catch lets the request go ahead even if showing progress fails, for example with
        // a non-Activity context.
        try {
            showProgress(context, context.getString(R.string.cikisyapililacak));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestBuilder.post(ApiUrls.LOGOUT)
                .addBodyParameter("mail", getUserMail())
                .addBodyParameter("sifre", getUserPassword())
                .addBodyParameter("cihazidsi", getDeviceId())
                .setTag(this)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            if (json.getInt("success") == 1) {
                                clearSession();
                                EventBus.getDefault().post(new MembershipEvent("cikisyapildi"));
                                try {
                                    DialogHelper.getInstance().showLongNotice(context.getString(R.string.cikisyapildi));
                                } catch (Exception e) {
                                }
                            }
                            // Runs for both outcomes, so on success the server's message follows
                            // the local logged-out notice.
                            DialogHelper.getInstance().showLongNotice((String) json.get("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideProgress(context);
                    }

                    @Override
                    public void onError(RequestError requestError) {
                        hideProgress(context);
                        DialogHelper.getInstance().showLongNotice((String) context.getText(R.string.birsorunolustu));
                    }
                });
    }

    public String getNotificationFlag() {
        return PrefsManager.getInstance().preferences.getString("bildrmacklama", "");
    }

    /**
     * Dismisses any tracked dialog, but the chooser built here is not stored in `dialog`. Its
     * buttons are routed through onGuestChoice.
     */
    public void showLoginRequired(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        new MaterialDialog.Builder(context).iconRes(R.drawable.ic_user).title(R.string.uyelikgirisiyapmalisiniz).content(R.string.uyelikledepola, true).positiveText(R.string.giris).negativeText(R.string.vazgec).neutralText(R.string.kayit).onAny((materialDialog, dialogAction) -> onGuestChoice(context, materialDialog, dialogAction)).show();
    }

    /**
     * The action buttons get their own click listeners, which replace the listeners the builder
     * attached. The dialog therefore stays open when validation fails, and closes through Cancel,
     * the forgot-password switch or a successful login.
     */
    public void showLoginDialog(final Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog.Builder(context).title(R.string.uyelikgiris).iconRes(R.drawable.ic_user).customView(R.layout.bulut_uyegiris, true).positiveText(R.string.giris).negativeText(R.string.vazgec).neutralText(R.string.sifremiunuttum).onPositive((materialDialog, dialogAction) -> onLoginDialogAction(materialDialog, dialogAction)).build();
        final EditText emailField = (EditText) dialog.getCustomView().findViewById(R.id.etUyeadi);
        final EditText passwordField = (EditText) dialog.getCustomView().findViewById(R.id.etSifre);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailField.getText().toString().trim().toLowerCase();
                String password = passwordField.getText().toString();
                if (!email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                    Toast.makeText(context, context.getText(R.string.uyemailolmali), 1).show();
                } else if (password.equals("")) {
                    Toast.makeText(context, context.getText(R.string.doluolmali), 1).show();
                } else if (AppUtils.getInstance().hasInternetOrToast()) {
                    login(context, email, password);
                }
            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showForgotPassword dismisses this login dialog and puts its own in the `dialog`
                // field.
                showForgotPassword(context);
            }
        });
        dialog.show();
    }

    private void showForgotPassword(final Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog.Builder(context).title(R.string.sifremiunuttum).iconRes(R.drawable.ic_user).customView(R.layout.bulut_sifreunuttum, true).positiveText(R.string.sifremiyenile).negativeText(R.string.vazgec).onPositive((materialDialog, dialogAction) -> onProfileDialogAction(materialDialog, dialogAction)).build();
        final EditText emailField = (EditText) dialog.getCustomView().findViewById(R.id.etUyeadi);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike login, the address is trimmed here but not lower-cased before it is
                // checked and sent.
                String email = emailField.getText().toString().trim();
                if (!email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                    Toast.makeText(context, context.getText(R.string.uyemailolmali), 1).show();
                } else if (AppUtils.getInstance().hasInternetOrToast()) {
                    sendPasswordReset(context, email);
                }
            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showRegisterDialog(final Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog.Builder(context).title(R.string.uyelikkayit).iconRes(R.drawable.ic_user).customView(R.layout.bulut_uyekayit, true).positiveText(R.string.kaydet).negativeText(R.string.vazgec).onPositive((materialDialog, dialogAction) -> onRegisterDialogAction(materialDialog, dialogAction)).build();
        final EditText nameField = (EditText) dialog.getCustomView().findViewById(R.id.etUyeadi);
        final EditText emailField = (EditText) dialog.getCustomView().findViewById(R.id.etUyemail);
        final EditText passwordField = (EditText) dialog.getCustomView().findViewById(R.id.etSifre);
        final EditText passwordConfirmField = (EditText) dialog.getCustomView().findViewById(R.id.etSifre2);
        // Reset on each opening, so an avatar picked in an earlier dialog does not carry into the
        // registration.
        avatarId = 1;
        avatarView = (ImageView) dialog.getCustomView().findViewById(R.id.ivAvatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarPicker(context);
            }
        });
        // The name field is prefilled with the stored user name, which is empty after
        // clearSession.
        nameField.setText(getUserName());
        RequestBuilder request = (RequestBuilder) Glide.with(context).load(getAvatarUrl()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_uyeprofil_48);
        ((RequestBuilder) request.dontAnimate()).into(avatarView);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameField.getText().toString();
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String confirmPassword = passwordConfirmField.getText().toString();
                // Example: "ab" typed twice fails the length check, while "abc" and "abd" fail as
                // a mismatch. The name is measured untrimmed here, unlike in profile edit.
                if (!email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                    Toast.makeText(context, context.getText(R.string.uyemailolmali), 1).show();
                } else if (password.length() < 3 || !password.equals(confirmPassword)) {
                    Toast.makeText(context, context.getText(R.string.sifreesitdegil), 1).show();
                } else if (name.length() < 3) {
                    Toast.makeText(context, context.getText(R.string.aduckarakter), 1).show();
                } else if (AppUtils.getInstance().hasInternetOrToast()) {
                    Credentials credentials = new Credentials();
                    credentials.name = name;
                    credentials.password = password;
                    // Only the email is normalised, and only after it has passed the check on the
                    // raw text.
                    credentials.email = email.trim().toLowerCase();
                    register(context, credentials);
                }
            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showProfileEdit(final Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog.Builder(context).title(R.string.profilduzenle).iconRes(R.drawable.ic_user).customView(R.layout.bulut_uyeduzenle, true).positiveText(R.string.kaydet).negativeText(R.string.vazgec).neutralText(R.string.hesaptancik).onPositive((materialDialog, dialogAction) -> onEditDialogAction(materialDialog, dialogAction)).build();
        final EditText nameField = (EditText) dialog.getCustomView().findViewById(R.id.etUyeadi);
        avatarView = (ImageView) dialog.getCustomView().findViewById(R.id.ivAvatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarPicker(context);
            }
        });
        // Starting from the stored avatar makes an untouched dialog compare equal below, so saving
        // it sends no request.
        avatarId = getAvatarId();
        nameField.setText(getUserName());
        RequestBuilder request = (RequestBuilder) Glide.with(context).load(getAvatarUrl()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_uyeprofil_48);
        ((RequestBuilder) request.dontAnimate()).into(avatarView);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameField.getText().toString().trim();
                // Both the name and the avatar are unchanged, so the dialog closes without
                // contacting the server.
                if (name.equals(getUserName()) && getAvatarId() == avatarId) {
                    dialog.dismiss();
                    return;
                }
                if (name.length() < 3) {
                    Toast.makeText(context, context.getText(R.string.aduckarakter), 1).show();
                } else if (AppUtils.getInstance().hasInternetOrToast()) {
                    // "-" and "0" tell the server that the name or the avatar is unchanged
                    final String nameParam = name.equals(getUserName()) ? "-" : name;
                    // Example: with avatar 5 stored, picking 12 sends "12" and picking 5 again
                    // sends "0"; an unchanged name likewise goes as "-".
                    final String avatarParam = getAvatarId() == avatarId ? "0" : ("" + avatarId);
                    // The request proves identity with the stored mail and password. No progress
                    // dialog is shown for it, and the profile dialog stays open until a reply
                    // arrives.
                    HttpRequestBuilder.post(ApiUrls.PROFILE_UPDATE)
                            .addBodyParameter("os", "android")
                            .addBodyParameter("adsoyad", nameParam)
                            .addBodyParameter("mail", getUserMail())
                            .addBodyParameter("sifre", getUserPassword())
                            .addBodyParameter("avatarid", avatarParam)
                            .setTag(this)
                            .setPriority(RequestPriority.MEDIUM)
                            .build()
                            .getAsJSONObject(new JsonCallback() {
                                @Override
                                public void onResponse(JSONObject body) {
                                    DebugLog.logError("gelen", body.toString());
                                    try {
                                        // This endpoint reports in "response", not "success". Any
                                        // other value, and any transport error, leaves the dialog
                                        // open.
                                        if (body.getInt("response") == 1) {
                                            boolean updated = true;
                                            if (!avatarParam.equals("0")) {
                                                // The new avatar is saved at once, even if the name
                                                // is rejected below.
                                                prefs.editor.putInt(ApiUrls.AVATAR_ID_KEY, avatarId).apply();
                                            }
                                            if (!nameParam.equals("-")) {
                                                // A value of 2 means the name was not saved. A toast
                                                // is shown, the stored name is kept and updated
                                                // stays false, so the dialog remains open for
                                                // another name.
                                                if (body.getInt("isimkaydedildi") == 2) {
                                                    Toast.makeText(context, context.getText(R.string.buisimkullanimda), 1).show();
                                                    updated = false;
                                                } else {
                                                    prefs.editor.putString(ApiUrls.USER_NAME_KEY, name);
                                                }
                                            }
                                            prefs.editor.apply();
                                            // Posted even when the name was rejected, since the
                                            // avatar may already have changed.
                                            EventBus.getDefault().post(new MembershipEvent("profilguncellendi"));
                                            if (updated) {
                                                dialog.dismiss();
                                                DialogHelper.getInstance().showLongNotice(context.getString(R.string.kaydedildi));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(RequestError requestError) {
                                    DialogHelper.getInstance().showLongNotice((String) context.getText(R.string.birsorunolustu));
                                }
                            });
                }
            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context must be an AppCompatActivity for both casts. The profile dialog closes
                // right after logout is started, before the server has answered.
                DialogHelper.getInstance().showConfirmDialog((AppCompatActivity) context, new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(DialogAction dialogAction) {
                        if (dialogAction == DialogAction.POSITIVE) {
                            AccountManager.getInstance().logout((AppCompatActivity) context);
                            dialog.dismiss();
                        }
                    }
                }, R.string.cikis, R.string.uyelikcikisiyapilsinmi);
            }
        });
        dialog.show();
    }

    /**
     * Needs a connection, since the previews are loaded from avatar URLs. Each opening resets
     * avatarId to the stored avatar rather than to a pick not yet saved.
     */
    private void showAvatarPicker(final Context context) {
        if (!AppUtils.getInstance().hasInternetOrToast()) {
            return;
        }
        avatarId = getAvatarId();
        // A fixed JSON array parsed with Gson into avatar ids 1 to 144. Each id has a "lig" value
        // from 1 to 10 that never falls as the id rises.
        final List<AvatarModel> avatars = (List) new Gson().fromJson("[{\"id\":1,\"lig\":1}, {\"id\":2,\"lig\":1}, {\"id\":3,\"lig\":1}, {\"id\":4,\"lig\":1}, {\"id\":5,\"lig\":1}, {\"id\":6,\"lig\":1}, {\"id\":7,\"lig\":1}, {\"id\":8,\"lig\":1}, {\"id\":9,\"lig\":1}, {\"id\":10,\"lig\":1}, {\"id\":11,\"lig\":1}, {\"id\":12,\"lig\":1}, {\"id\":13,\"lig\":1}, {\"id\":14,\"lig\":1}, {\"id\":15,\"lig\":1}, {\"id\":16,\"lig\":1}, {\"id\":17,\"lig\":1}, {\"id\":18,\"lig\":1}, {\"id\":19,\"lig\":1}, {\"id\":20,\"lig\":1}, {\"id\":21,\"lig\":1}, {\"id\":22,\"lig\":1}, {\"id\":23,\"lig\":1}, {\"id\":24,\"lig\":1}, {\"id\":25,\"lig\":1}, {\"id\":26,\"lig\":1}, {\"id\":27,\"lig\":1}, {\"id\":28,\"lig\":1}, {\"id\":29,\"lig\":1}, {\"id\":30,\"lig\":1}, {\"id\":31,\"lig\":2}, {\"id\":32,\"lig\":2}, {\"id\":33,\"lig\":2}, {\"id\":34,\"lig\":2}, {\"id\":35,\"lig\":2}, {\"id\":36,\"lig\":2}, {\"id\":37,\"lig\":2}, {\"id\":38,\"lig\":2}, {\"id\":39,\"lig\":2}, {\"id\":40,\"lig\":2}, {\"id\":41,\"lig\":2}, {\"id\":42,\"lig\":2}, {\"id\":43,\"lig\":2}, {\"id\":44,\"lig\":2}, {\"id\":45,\"lig\":3}, {\"id\":46,\"lig\":3}, {\"id\":47,\"lig\":3}, {\"id\":48,\"lig\":3}, {\"id\":49,\"lig\":3}, {\"id\":50,\"lig\":3}, {\"id\":51,\"lig\":3}, {\"id\":52,\"lig\":3}, {\"id\":53,\"lig\":3}, {\"id\":54,\"lig\":3}, {\"id\":55,\"lig\":3}, {\"id\":56,\"lig\":3}, {\"id\":57,\"lig\":3}, {\"id\":58,\"lig\":3}, {\"id\":59,\"lig\":4}, {\"id\":60,\"lig\":4}, {\"id\":61,\"lig\":4}, {\"id\":62,\"lig\":4}, {\"id\":63,\"lig\":4}, {\"id\":64,\"lig\":4}, {\"id\":65,\"lig\":4}, {\"id\":66,\"lig\":4}, {\"id\":67,\"lig\":4}, {\"id\":68,\"lig\":4}, {\"id\":69,\"lig\":4}, {\"id\":70,\"lig\":4}, {\"id\":71,\"lig\":4}, {\"id\":72,\"lig\":4}, {\"id\":73,\"lig\":5}, {\"id\":74,\"lig\":5}, {\"id\":75,\"lig\":5}, {\"id\":76,\"lig\":5}, {\"id\":77,\"lig\":5}, {\"id\":78,\"lig\":5}, {\"id\":79,\"lig\":5}, {\"id\":80,\"lig\":5}, {\"id\":81,\"lig\":5}, {\"id\":82,\"lig\":5}, {\"id\":83,\"lig\":5}, {\"id\":84,\"lig\":5}, {\"id\":85,\"lig\":6}, {\"id\":86,\"lig\":6}, {\"id\":87,\"lig\":6}, {\"id\":88,\"lig\":6}, {\"id\":89,\"lig\":6}, {\"id\":90,\"lig\":6}, {\"id\":91,\"lig\":6}, {\"id\":92,\"lig\":6}, {\"id\":93,\"lig\":6}, {\"id\":94,\"lig\":6}, {\"id\":95,\"lig\":6}, {\"id\":96,\"lig\":6}, {\"id\":97,\"lig\":7}, {\"id\":98,\"lig\":7}, {\"id\":99,\"lig\":7}, {\"id\":100,\"lig\":7}, {\"id\":101,\"lig\":7}, {\"id\":102,\"lig\":7}, {\"id\":103,\"lig\":7}, {\"id\":104,\"lig\":7}, {\"id\":105,\"lig\":7}, {\"id\":106,\"lig\":7}, {\"id\":107,\"lig\":7}, {\"id\":108,\"lig\":7}, {\"id\":109,\"lig\":8}, {\"id\":110,\"lig\":8}, {\"id\":111,\"lig\":8}, {\"id\":112,\"lig\":8}, {\"id\":113,\"lig\":8}, {\"id\":114,\"lig\":8}, {\"id\":115,\"lig\":8}, {\"id\":116,\"lig\":8}, {\"id\":117,\"lig\":8}, {\"id\":118,\"lig\":8}, {\"id\":119,\"lig\":8}, {\"id\":120,\"lig\":8}, {\"id\":121,\"lig\":9}, {\"id\":122,\"lig\":9}, {\"id\":123,\"lig\":9}, {\"id\":124,\"lig\":9}, {\"id\":125,\"lig\":9}, {\"id\":126,\"lig\":9}, {\"id\":127,\"lig\":9}, {\"id\":128,\"lig\":9}, {\"id\":129,\"lig\":9}, {\"id\":130,\"lig\":9}, {\"id\":131,\"lig\":9}, {\"id\":132,\"lig\":9}, {\"id\":133,\"lig\":10}, {\"id\":134,\"lig\":10}, {\"id\":135,\"lig\":10}, {\"id\":136,\"lig\":10}, {\"id\":137,\"lig\":10}, {\"id\":138,\"lig\":10}, {\"id\":139,\"lig\":10}, {\"id\":140,\"lig\":10}, {\"id\":141,\"lig\":10}, {\"id\":142,\"lig\":10}, {\"id\":143,\"lig\":10}, {\"id\":144,\"lig\":10}]", new TypeToken<List<AvatarModel>>() {
        }.getType());
        // The adapter receives the current avatarId along with the list, and its selectedPosition
        // is read back when OK is tapped.
        avatarAdapter = new AvatarAdapter(context, avatars, avatarId);
        AppUtils appUtils = AppUtils.getInstance();
        // Given the context and 110dp converted to pixels, which sizes the grid cells.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(context, appUtils.dpToPx(110.0F));
        new MaterialDialog.Builder(context).title(R.string.avatarsec).adapter(avatarAdapter, layoutManager).positiveText(R.string.tamam).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                // selectedPosition is mapped back to the model's id. Only avatarId and the preview
                // change here; nothing is stored until the register or profile request succeeds.
                avatarId = ((AvatarModel) avatars.get(avatarAdapter.selectedPosition)).id;
                if (avatarView != null) {
                    RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(context).load(getInstance().buildAvatarUrl(avatarId)).placeholder(R.drawable.ic_uyeprofil_48)).dontAnimate();
                    request.into(avatarView);
                }
            }
        }).show();
    }
}
