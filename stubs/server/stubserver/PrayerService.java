/*
 * Stand-in for the Diyanet prayer-times SOAP 1.1 service (wsNamazVakti.svc; not app code). It
 * answers Ulkeler, Sehirler(UlkeID), Ilceler(EyaletSehirID) from a short location list it ships,
 * and AylikNamazVakti(IlceID) with 30 days of times from today, computed for the district's
 * position (sun position; dawn 18°, night 17°, Hanafi-free Asr with shadow factor 1, small
 * safety minutes). Credentials are not checked. An unknown method or id answers a SOAP fault.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Call;

public class PrayerService implements StubServer.Service {

    // country id, name
    private static final String[][] COUNTRIES = {{"2", "TÜRKİYE"}, {"13", "ALMANYA"}};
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
        double[] t = times(day, lat, lng, zone);
        HijrahDate h = HijrahDate.from(day);
        return item("MiladiTarihKisa", day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                "HicriTarihKisa", h.get(ChronoField.DAY_OF_MONTH) + "." + h.get(ChronoField.MONTH_OF_YEAR) + "." + h.get(ChronoField.YEAR),
                "Imsak", hm(t[0]), "Gunes", hm(t[1]), "Ogle", hm(t[2]), "Ikindi", hm(t[3]), "Aksam", hm(t[4]), "Yatsi", hm(t[5]));
    }

    private static String hm(double hours) {
        int minutes = (int) Math.round(hours * 60);
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static double sin(double deg) { return Math.sin(Math.toRadians(deg)); }
    private static double cos(double deg) { return Math.cos(Math.toRadians(deg)); }
    private static double tan(double deg) { return Math.tan(Math.toRadians(deg)); }
    private static double asin(double x) { return Math.toDegrees(Math.asin(x)); }
    private static double acos(double x) { return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, x)))); }
    private static double atan2(double y, double x) { return Math.toDegrees(Math.atan2(y, x)); }
    private static double fix(double a, double b) { a = a - b * Math.floor(a / b); return a < 0 ? a + b : a; }

    /** Declination and equation of time for a Julian day. */
    private static double[] sun(double jd) {
        double dd = jd - 2451545.0;
        double g = fix(357.529 + 0.98560028 * dd, 360);
        double q = fix(280.459 + 0.98564736 * dd, 360);
        double l = fix(q + 1.915 * sin(g) + 0.020 * sin(2 * g), 360);
        double e = 23.439 - 0.00000036 * dd;
        double ra = fix(atan2(cos(e) * sin(l), cos(l)) / 15, 24);
        return new double[]{asin(sin(e) * sin(l)), q / 15 - ra};
    }

    /** Dawn, sunrise, noon, afternoon, sunset, night, in local hours. */
    static double[] times(LocalDate day, double lat, double lng, double zone) {
        double jd = day.toEpochDay() + 2440587.5 - lng / 360;
        double[] r = new double[6];
        double[] base = {5, 6, 12, 13, 18, 18};
        for (int i = 0; i < 6; i++) {
            double[] s = sun(jd + base[i] / 24);
            double decl = s[0], noon = fix(12 - s[1], 24);
            double angle;
            switch (i) {
                case 0: angle = 18; break;
                case 1: case 4: angle = 0.833; break;
                case 5: angle = 17; break;
                case 3: angle = -Math.toDegrees(Math.atan(1 / (1 + tan(Math.abs(lat - decl))))); break;
                default: angle = Double.NaN;
            }
            double t = noon;
            if (!Double.isNaN(angle)) {
                double h = acos((-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat))) / 15;
                t = (i == 0 || i == 1) ? noon - h : noon + h;
            }
            r[i] = t + zone - lng / 15;
        }
        r[1] -= 7 / 60.0;
        r[2] += 5 / 60.0;
        r[3] += 4 / 60.0;
        r[4] += 7 / 60.0;
        return r;
    }
}
