package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.DebugLog;
import dialog.NetDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Uygulama genelinde dil yönetimini sağlayan sınıf.
 */
public class LanguageManager {

    private Context context;
    private ArrayList<Locale> locales;
    private PrefsManager prefs;
    /**
     * getDisplayNames sets this to the position of dilpref in locales. It stays at its last value
     * if dilpref is not in the list.
     */
    public int selectedIndex = 0;
    private int savedIndex = 0;


    /**
     * Locale (Yerel Ayar) almak için kaynak türlerini belirtir.
     */
    public enum LocaleSource {
        TELEFON,    //telefon ayarlarından
        UYGULAMA,   //uygulama ayarlarından
        AKTiViTE,
        SECiLi
    }

    public LanguageManager(Context context) {
        this.context = context;
        this.prefs = PrefsManager.getInstance();
        // The order here sets the indexes used by setLanguage, getStringInLocale and
        // selectedIndex. Inserting or reordering entries changes which language an index selects.
        this.locales = new ArrayList<>();
        locales.add(new Locale("tr"));
        locales.add(new Locale("en"));
        locales.add(new Locale("de"));
        locales.add(new Locale("ru"));
        locales.add(new Locale("ur"));
        locales.add(new Locale("zh"));
    }

    /**
     * Belirtilen kaynaktan dil kodunu alır.
     *
     * @param context Uygulama context'i
     * @param source  Dil kodunu almak için kaynak
     * @return İki harfli dil kodu (örn: "tr", "en")
     */
    public static String getLanguageCode(Context context, LocaleSource source) {
        String deviceLocale = "";
        Resources resources = null;

        // If TELEFON lookup throws NameNotFoundException, resources stays null and the result is
        // "". Only the default branch fills deviceLocale. SECiLi falls to the default branch,
        // which reads Locale.getDefault(); wrapContext sets that.
        switch (source) {
            case TELEFON:
                try {
                    resources = context.getApplicationContext().getPackageManager()
                            .getResourcesForApplication(context.getApplicationContext().getApplicationInfo());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case AKTiViTE:
                resources = context.getResources();
                break;
            case UYGULAMA:
                resources = context.getApplicationContext().getResources();
                break;
            default:
                deviceLocale = Locale.getDefault().getLanguage();
                break;
        }

        return resources != null ? getLocale(resources).getLanguage() : deviceLocale;
    }

    /**
     * Resources nesnesinden locale bilgisini alır.
     *
     * @param resources Kaynaklar nesnesi
     * @return Mevcut locale
     */
    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        // API 24 and later read the first entry of the locale list; older versions read the single
        // locale field.
        return isSdkAtLeast(Build.VERSION_CODES.N) ? config.getLocales().get(0) : config.locale;
    }

    /**
     * Activity başlığını manifest'teki etiketten alır.
     *
     * @param activity Başlığı ayarlanacak activity
     */
    public static void setActivityTitle(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            // A labelRes of 0 means the manifest gives no label resource, so the title is left
            // unchanged.
            if (info.labelRes != 0) {
                activity.setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Desteklenen dillerin görüntülenecek isimlerini döndürür.
     *
     * @return Dil isimleri dizisi
     */
    public CharSequence[] getDisplayNames() {
        CharSequence[] names = new CharSequence[locales.size()];
        int i = 0;
        for (Locale locale : locales) {
            // Each name is shown in its own language, e.g. "de" is shown as "Deutsch".
            names[i] = locale.getDisplayName(locale);
            if (locale.getLanguage().equals(getPreferredLanguage())) {
                selectedIndex = i;
            }
            i++;
        }
        savedIndex = selectedIndex;
        return names;
    }

    /**
     * Varsayılan dili başlangıçta ayarlar.
     */
    public void initDefaultLanguage() {
        // This runs only once, because dilscildimi is set to true below. Later device language
        // changes never overwrite dilpref. An unsupported device language falls back to "tr".
        if (!prefs.preferences.getBoolean("dilscildimi", false)) {
            String deviceLanguage = getLanguageCode(context, LocaleSource.TELEFON);
            boolean isSupported = false;
            for (Locale locale : locales) {
                if (locale.getLanguage().equals(deviceLanguage)) {
                    isSupported = true;
                }
            }
            prefs.editor.putString("dilpref", isSupported ? deviceLanguage : "tr").apply();
            prefs.editor.putBoolean("dilscildimi", true).apply();
        }
    }

    /**
     * Belirtilen dilde string döndürür.
     *
     * @param activity Activity
     * @param index    Dil indeksi
     * @param id       String resource ID
     * @return Belirtilen dilde string
     */
    public String getStringInLocale(AppCompatActivity activity, int index, int id) {
        Configuration conf = new Configuration(activity.getResources().getConfiguration());
        // index must be 0..5 for the six locales above; any other value throws
        // IndexOutOfBoundsException.
        conf.locale = locales.get(index);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = new Resources(activity.getAssets(), metrics, conf);
        return resources.getString(id);
    }

    /**
     * Yeni dili uygular ve context'i döndürür.
     *
     * @param index Dil indeksi
     * @return Yeni locale ile güncellenmiş context
     */
    public Context setLanguage(int index) {
        // The same 0..5 index range applies here. commit writes synchronously, so wrapContext
        // reads the new dilpref.
        String lang = locales.get(index).getLanguage();
        prefs.editor.putString("dilpref", lang).commit();
        return wrapContext(context);
    }

    /**
     * Context'i mevcut dil ayarıyla sarmalar.
     *
     * @param context Sarmalanacak context
     * @return Güncellenmiş context
     */
    public Context wrapContext(Context context) {
        Locale newLocale = new Locale(getPreferredLanguage());
        // This also changes the JVM default locale, which SECiLi lookups and
        // DailyChainDialog.formatDate read.
        Locale.setDefault(newLocale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // On API 17 and later a new context is returned, and callers must use it. Older versions
        // update the given resources in place and return the same context.
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            config.setLocale(newLocale);
            context = context.createConfigurationContext(config);
        } else {
            //noinspection deprecation
            config.locale = newLocale;
            //noinspection deprecation
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

    /**
     * Telefon ve aktivite dilinin ikisi de İngilizce mi kontrolü yapar.
     *
     * @return İkisi de İngilizce ise true
     */
    public boolean isEnglish() {
        DebugLog.logError("dil1", "" + LanguageManager.getLanguageCode(context, LocaleSource.TELEFON));
        DebugLog.logError("dil2", "" + LanguageManager.getLanguageCode(context, LocaleSource.AKTiViTE));
        // Both must be "en". A failed TELEFON lookup yields "" and so gives false.
        return LanguageManager.getLanguageCode(context, LocaleSource.TELEFON).equals("en") && LanguageManager.getLanguageCode(context, LocaleSource.AKTiViTE).equals("en");
    }


    /**
     * NetDialog'u gösterir.
     *
     * @param activity Activity
     */
    public static void showNetDialog(AppCompatActivity activity) {
        NetDialog netDialog = new NetDialog();
        netDialog.show(activity.getSupportFragmentManager(), "netagi");
    }

    /**
     * Cihazın SDK sürümü en az belirtilen sürüm mü kontrolü yapar.
     *
     * @param version SDK sürüm kodu
     * @return Mevcut SDK sürümü belirtilenden büyük veya eşitse true
     */
    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Kullanıcının tercih ettiği dil kodunu döndürür.
     *
     * @return Dil kodu (örn: "tr", "en")
     */
    public String getPreferredLanguage() {
        return prefs.preferences.getString("dilpref", "tr");
    }
}
