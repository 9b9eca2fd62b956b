/*
 * Stand-in for the Diyanet prayer-times SOAP 1.1 service (wsNamazVakti.svc; not app code). It
 * answers Ulkeler, Sehirler(UlkeID), Ilceler(EyaletSehirID) from a short location list it ships,
 * and AylikNamazVakti(IlceID) with 30 days of times from today, computed for the district's
 * position with the adhan library (dawn 18°, night 17°, Shafi Asr, small safety minutes). Credentials are not checked. An unknown method or id answers a SOAP fault.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerAdjustments;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Call;

public class PrayerService implements StubServer.Service {

    // country id, name (Türkiye, id 2, is not listed: the app puts it first itself)
    private static final String[][] COUNTRIES = {{"13", "ALMANYA"}};
    // city id, country id, name
    private static final String[][] CITIES = {{"540", "2", "İSTANBUL"}, {"506", "2", "ANKARA"}, {"880", "13", "BERLIN"}};
    // district id, city id, name, latitude, longitude, UTC offset in hours
    private static final String[][] DISTRICTS = {
            {"9541", "540", "İSTANBUL", "41.0082", "28.9784", "3"},
            {"9542", "540", "KADIKÖY", "40.9903", "29.0290", "3"},
            {"9206", "506", "ANKARA", "39.9334", "32.8597", "3"},
            {"11002", "880", "BERLIN", "52.5200", "13.4050", "1"}};

    private static final String NS = "http://tempuri.org/";

    @Override
    public Answer handle(Call call) {
        if (!call.path.endsWith("/wsNamazVakti.svc")) return null;
        String xml = new String(call.body, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?(AylikNamazVakti|Ilceler|Sehirler|Ulkeler)[\\s/>]").matcher(xml);
        if (!m.find()) return fault("Bilinmeyen istek");
        String method = m.group(1);
        StringBuilder items = new StringBuilder();
        switch (method) {
            case "Ulkeler":
                for (String[] c : COUNTRIES) items.append(item("UlkeAdi", c[1], "UlkeID", c[0]));
                break;
            case "Sehirler": {
                String country = param(xml, "UlkeID");
                for (String[] c : CITIES) if (c[1].equals(country)) items.append(item("SehirAdi", c[2], "SehirID", c[0]));
                break;
            }
            case "Ilceler": {
                String city = param(xml, "EyaletSehirID");
                for (String[] d : DISTRICTS) if (d[1].equals(city)) items.append(item("IlceAdi", d[2], "IlceID", d[0]));
                break;
            }
            default: {
                String id = param(xml, "IlceID");
                String[] d = null;
                for (String[] x : DISTRICTS) if (x[0].equals(id)) d = x;
                if (d == null) return fault("İlçe bulunamadı: " + id);
                LocalDate day = LocalDate.now();
                for (int i = 0; i < 30; i++, day = day.plusDays(1)) items.append(month(day, d));
            }
        }
        String body = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + method
                + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + items + "</" + method + "Result></"
                + method + "Response></s:Body></s:Envelope>";
        return Answer.text("text/xml; charset=utf-8", body);
    }

    private static String param(String xml, String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "[^>]*>\\s*([^<]*?)\\s*<").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String item(String... kv) {
        StringBuilder b = new StringBuilder("<Item>");
        for (int i = 0; i + 1 < kv.length; i += 2) b.append('<').append(kv[i]).append('>').append(kv[i + 1]).append("</").append(kv[i]).append('>');
        return b.append("</Item>").toString();
    }

    private static Answer fault(String text) {
        String body = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>" + text + "</faultstring></s:Fault></s:Body></s:Envelope>";
        return new Answer(500, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String month(LocalDate day, String[] d) {
        double lat = Double.parseDouble(d[3]), lng = Double.parseDouble(d[4]), zone = Double.parseDouble(d[5]);
        String[] t = times(day, lat, lng, zone);
        HijrahDate h = HijrahDate.from(day);
        return item("MiladiTarihKisa", day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                "HicriTarihKisa", h.get(ChronoField.DAY_OF_MONTH) + "." + h.get(ChronoField.MONTH_OF_YEAR) + "." + h.get(ChronoField.YEAR),
                "Imsak", t[0], "Gunes", t[1], "Ogle", t[2], "Ikindi", t[3], "Aksam", t[4], "Yatsi", t[5]);
    }

    private static String hm(Date time, double zone) {
        ZonedDateTime local = time.toInstant().atZone(ZoneOffset.ofTotalSeconds((int) Math.round(zone * 3600)));
        return String.format("%02d:%02d", local.getHour(), local.getMinute());
    }

    /** Dawn, sunrise, noon, afternoon, sunset, night, computed by adhan (dawn 18°, night 17°, Shafi Asr). */
    static String[] times(LocalDate day, double lat, double lng, double zone) {
        CalculationParameters parameters = new CalculationParameters(18.0, 17.0);
        parameters.madhab = Madhab.SHAFI;
        parameters.adjustments = new PrayerAdjustments(0, -7, 5, 4, 7, 0);
        PrayerTimes t = new PrayerTimes(new Coordinates(lat, lng),
                new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), parameters);
        return new String[]{hm(t.fajr, zone), hm(t.sunrise, zone), hm(t.dhuhr, zone), hm(t.asr, zone),
                hm(t.maghrib, zone), hm(t.isha, zone)};
    }
}
