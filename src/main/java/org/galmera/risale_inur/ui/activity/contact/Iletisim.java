/*
 * Builds a contact and about screen: onCreate assembles an AboutPage from a version row, an email
 * row and a bug report row, then website, social and store links and a description, and makes that
 * page the whole content view. The email and bug report rows both open a mail composer whose body
 * carries the app version, the Android SDK level and release, and a device name from
 * getDeviceName. The bug report row asks through a dialog first. The version row calls
 * AppUtils.openNoteOrHelp with 29 and true. Any options item closes the screen.
 */
package org.galmera.risale_inur.ui.activity.contact;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import aboutpage.AboutPage;
import aboutpage.Element;

import core.ApiUrls;
import app.core.AppUtils;

public class Iletisim extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view created from
        // here on.
        setTheme(ApiUrls.appTheme);
        super.onCreate(savedInstanceState);

        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.drawable.ic_uygulama)
                .addItem(getVersionItem())
                .addItem(getEmailItem())
                .addItem(getBugReportItem())
                .addWebsite(ApiUrls.aboutLink)
                .addFacebook("rnkutuphanesi")
                .addInstagram("rnkutuphanesi")
                .addPlayStore("org.galmera.risale_inur")
                .addTwitter("risalekutuphane")
                .setDescription(getText(R.string.hakkimizda).toString())
                .create();
        setContentView(aboutPage);
        // The up arrow leads to onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    Element getEmailItem() {
        Element emailItem = new Element();
        emailItem.setTitle(getString(R.string.bizimleirtibat));
        emailItem.setIconDrawable(R.drawable.about_icon_email);
        emailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // version starts blank, so if the package lookup throws, the body still has a
                // "Sürüm : " line, just with nothing after it.
                String version = "";
                int sdk;
                try
                {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            getPackageName(), 0);
                    version = info.versionName;
                }
                catch (Exception localException)
                {
                }
                String androidOS = Build.VERSION.RELEASE;

                // Both the SDK level and the release name go into one body line, for example
                // "Android SDK : 30 (11)".
                sdk = Build.VERSION.SDK_INT;
                String sorunHakkinda = "Sürüm : "+version;
                String androidSdk = "Android SDK : "+sdk+" ("+androidOS+")";
                String deviceName = "Cihaz: "+getDeviceName();


                // Subject and body pass through Uri.encode so spaces, newlines and non-ASCII
                // letters survive in the mailto URI. The recipient is taken from the resource as
                // it is. The five leading newlines leave blank space above the device details for
                // the user's own text.
                Uri uri = Uri.parse("mailto:" + getString(R.string.mailadresi2)+"?subject=" + Uri.encode(getString(R.string.mailbaslik))+"&body="+Uri.encode("\n\n\n\n\n"+sorunHakkinda+"\n"+androidSdk+"\n"+deviceName+"\n"));
                // ACTION_SENDTO with mailto data limits the chooser to apps that handle mailto.
                // createChooser shows the picker under a title from resources.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(uri);
                startActivity(Intent.createChooser(i, getString(R.string.yazilimailgonderecegim)));

            }
        });
        return emailItem;
    }

    Element getBugReportItem() {
        Element bugReportItem;
        bugReportItem = new Element();
        bugReportItem.setTitle(getString(R.string.sorunbildir));
        bugReportItem.setIconDrawable(R.drawable.ic_send_black_24dp);
        bugReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(Iletisim.this)
                        .title(R.string.bilgilendirme)
                        .content(R.string.gorselseilet)
                        .positiveText(R.string.yazilimailgonderecegim)
                        .negativeText(R.string.kapat)
                        .onAny((dialog, which) -> {
                            if (which.name().equals("POSITIVE")) {
                                // These steps are the same as in getEmailItem, so both rows
                                // produce an identical mail.
                                String version = "";
                                int sdk;
                                try
                                {
                                    PackageManager manager = getPackageManager();
                                    PackageInfo info = manager.getPackageInfo(
                                            getPackageName(), 0);
                                    version = info.versionName;
                                }
                                catch (Exception localException)
                                {
                                }
                                String androidOS = Build.VERSION.RELEASE;

                                sdk = Build.VERSION.SDK_INT;
                                String sorunHakkinda = "Sürüm : "+version;
                                String androidSdk = "Android SDK : "+sdk+" ("+androidOS+")";
                                String deviceName = "Cihaz: "+getDeviceName();


                                Uri uri = Uri.parse("mailto:" + getString(R.string.mailadresi2)+"?subject=" + Uri.encode(getString(R.string.mailbaslik))+"&body="+Uri.encode("\n\n\n\n\n"+sorunHakkinda+"\n"+androidSdk+"\n"+deviceName+"\n"));
                                Intent i = new Intent(Intent.ACTION_SENDTO);
                                i.setData(uri);
                                startActivity(Intent.createChooser(i, getString(R.string.yazilimailgonderecegim)));
                            } else if (which.name().equals("NEGATIVE")) {
                                // the close button only dismisses the dialog
                            }
                        })

                        .show();
            }
        });
        return bugReportItem;
    }
    Element getVersionItem() {
        Element guncelleItem= new Element();

        // If the package lookup fails, satirlar stays blank and the row gets a blank title.
        String satirlar="";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            // The versionName is inserted as the format argument of the versiyonadi string
            // resource.
            satirlar = getResources().getString(R.string.versiyonadi,info.versionName);
        } catch (Exception e) {}

        guncelleItem.setTitle(satirlar);
        guncelleItem.setOnClickListener(view -> AppUtils.getInstance().openNoteOrHelp(29,true));
        return guncelleItem;
    }

    /**
     * Avoids repeating the maker when the model name already starts with it. For example, maker
     * "acme" with model "X1" gives "Acme X1", and maker "acme" with model "acme X1" gives "Acme
     * X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input. Only the first character is changed, so "x1" becomes
     * "X1" and "X1" is returned as it is.
     */
    private String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, not only home, finishes the screen, and false is returned.
        finish();
        return false;
    }

}
