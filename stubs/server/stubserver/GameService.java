/*
 * Stand-in for the app maker's game, groups, league, task, membership (sign-in) and remote-log
 * services, the search report, and the citation moderation call (not app code). A plain stand-in that lets the
 * app's code run: every answer is built from what was posted, kept in memory while the server
 * runs. Passwords are compared as sent; nothing is stored on disk.
 */
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Call;

public class GameService implements StubServer.Service {

    static class User {
        int uid;
        String mail, password, name;
        int avatarId, ouid;
    }

    static class Reader {
        int ouid;
        String token;
        String name;
        int avatarId = 1, level = 1, wallet, earned, ilceid, diamonds;
        int latestVersion; // the newest app version the reader's devices reported: the one the update prompt offers
        final Set<String> devices = new LinkedHashSet<>();
        final Map<String, Integer> monthMinutes = new LinkedHashMap<>(); // "yyyy-m" -> minutes
        final Set<String> joinedMonths = new LinkedHashSet<>();
        final Map<String, String> taskStatus = new LinkedHashMap<>(); // "day:taskId" -> status
        final List<Integer> garden = new ArrayList<>(); // bought garden objects
    }

    static class Group {
        int id, owner;
        String name, reward = "", icon = "";
        int contact, showNames, active = 1;
        String created; // epoch seconds
        final Set<Integer> members = new LinkedHashSet<>();
        final Set<Integer> pending = new LinkedHashSet<>();
        final Set<Integer> admins = new LinkedHashSet<>();
    }

    private static final String[][] PLACES = {
            // id, parent, kind, name
            {"1", "0", "ulke", "Türkiye"}, {"2", "0", "ulke", "Almanya"},
            {"10", "1", "sehir", "İstanbul"}, {"11", "1", "sehir", "Ankara"}, {"20", "2", "sehir", "Berlin"},
            {"100", "10", "ilce", "Kadıköy"}, {"101", "10", "ilce", "Üsküdar"}, {"110", "11", "ilce", "Çankaya"},
            {"200", "20", "ilce", "Mitte"}};

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Reader> readers = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<Map<String, String>> remoteLog = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** Garden shop prices by item id, from data/oyun/nesneler.txt ("id price" a line). */
    private final Map<Integer, Integer> prices = new LinkedHashMap<>();

    public GameService(File data) {
        try {
            for (String line : java.nio.file.Files.readAllLines(new File(data, "oyun/nesneler.txt").toPath())) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && !line.startsWith("#")) prices.put(Integer.parseInt(f[0]), Integer.parseInt(f[1]));
            }
        } catch (java.io.IOException e) {
            // no shop items: every purchase is refused
        }
        try {
            loadSampleGroup(new File(data, "oyun/gruplar.txt"));
        } catch (java.io.IOException e) {
            // no sample group
        }
    }

    /** The sample group of data/oyun/gruplar.txt, founded some months ago, its readers and their minutes. */
    private void loadSampleGroup(File file) throws java.io.IOException {
        Group g = null;
        java.time.YearMonth founded = null;
        for (String line : java.nio.file.Files.readAllLines(file.toPath())) {
            String[] f = line.split("\\|");
            if (f[0].equals("grup")) {
                g = new Group();
                g.id = ids.incrementAndGet();
                g.name = f[1];
                founded = java.time.YearMonth.now().minusMonths(Integer.parseInt(f[2]));
                g.created = "" + founded.atDay(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
                groups.put(g.id, g);
            } else if (f[0].equals("uye") && g != null) {
                User u = new User();
                u.uid = ids.incrementAndGet();
                u.mail = f[1];
                u.password = f[2];
                u.name = f[3];
                u.avatarId = 1;
                Reader r = reader(0);
                r.name = u.name;
                u.ouid = r.ouid;
                users.put(u.mail, u);
                String[] minutes = f[4].split(",");
                for (int i = 0; i < minutes.length; i++) {
                    java.time.YearMonth m = founded.plusMonths(i);
                    r.monthMinutes.put(m.getYear() + "-" + m.getMonthValue(), Integer.parseInt(minutes[i]));
                }
                if (g.members.isEmpty()) g.owner = r.ouid;
                g.members.add(r.ouid);
            }
        }
    }

    @Override
    public synchronized Answer handle(Call c) {
        switch (c.path) {
            case "/uye/giris": return Answer.json(login(c));
            case "/uye/kayit": return Answer.json(register(c));
            case "/uye/sifre": return Answer.json(passwordReset(c));
            case "/uye/cikis": return Answer.json(logout(c));
            case "/uye/profil": return Answer.json(profile(c));
            case "/oyun/okuma": return Answer.json(readingUpdate(c));
            case "/oyun/aykatil": return Answer.json(monthJoin(c));
            case "/oyun/konumlar": return Answer.json(places(c));
            case "/oyun/bolge": return Answer.json(region(c.getInt("ilceid", 0)));
            case "/oyun/birlikte": return Answer.json(together(c));
            case "/oyun/okuyucugecmisi": return Answer.json(readerHistory(c));
            case "/oyun/lig": return Answer.json(ranking(inLeague(reader(c)), c, month(c)));
            case "/oyun/siralama": return Answer.json(ranking(inRegion(c.get("bolge", "ulke"), c.get("bolgeid", "")), c, month(c)));
            case "/grup/liste": return Answer.json(groupList(c, null));
            case "/grup/ara": return Answer.json(groupList(c, c.get("aranan", "")));
            case "/grup/siralama": return Answer.json(groupRanking(c, month(c)));
            case "/grup/istatistik":
                return Answer.json(groupRanking(c, c.get("gecmisyil", "0") + "-" + c.get("gecmisay", "0")));
            case "/grup/islem": return Answer.json(groupAction(c));
            case "/grup/kaydet": return Answer.json(saveGroup(c));
            case "/gorev/gunluk": return Answer.json(dailyTasks(c));
            case "/gorev/durum": return Answer.json(taskStatus(c));
            case "/servis/kayit": return Answer.json(remoteLog(c));
            case "/servis/aramarapor":
                remoteLog.add(new LinkedHashMap<>(c.params));
                return Answer.json(Json.map("durum", c.get("aranan", "").isEmpty() ? 0 : 1, "mesaj", ""));
            case "/atif/atif-tasi":
                return Answer.json(Json.map("success", 1, "message", "tasi".equals(c.get("tasi", "")) ? "Atıf taşındı" : "Atıf silindi"));
        }
        return null;
    }

    // ---- membership

    private Reader reader(int ouid) {
        Reader r = readers.get(ouid);
        if (r == null) {
            r = new Reader();
            r.ouid = ouid > 0 ? ouid : ids.incrementAndGet();
            r.token = "t" + r.ouid;
            r.name = "Okuyucu " + r.ouid;
            readers.put(r.ouid, r);
        }
        return r;
    }

    private Reader reader(Call c) {
        Reader r = reader(c.getInt("ouid", 0));
        String device = c.get("cihazidsi", c.get("cihazid", ""));
        if (!device.isEmpty()) r.devices.add(device);
        return r;
    }

    private Map<String, Object> signedIn(User u, Reader r) {
        return Json.map("success", 1, "uid", u.uid, "uidtoken", "u" + u.uid, "adsoyad", u.name,
                "avatarid", u.avatarId, "yon", 0, "ouid", r.ouid, "ouidtoken", r.token, "seviye", r.level,
                "cihazsayim", r.devices.size(), "message", "");
    }

    private Map<String, Object> login(Call c) {
        User u = users.get(c.get("mail", "").trim().toLowerCase());
        if (u == null || !u.password.equals(c.get("sifre", ""))) {
            return Json.map("success", 0, "message", "E-posta ya da şifre yanlış");
        }
        Reader r = reader(u.ouid);
        String device = c.get("cihazidsi", "");
        if (!device.isEmpty()) r.devices.add(device);
        return signedIn(u, r);
    }

    private Map<String, Object> register(Call c) {
        String mail = c.get("mail", "").trim().toLowerCase();
        if (mail.isEmpty() || users.containsKey(mail)) {
            return Json.map("success", 0, "message", mail.isEmpty() ? "E-posta gerekli" : "Bu e-posta zaten kayıtlı");
        }
        User u = new User();
        u.uid = ids.incrementAndGet();
        u.mail = mail;
        u.password = c.get("sifre", "");
        u.name = c.get("adsoyad", "");
        u.avatarId = c.getInt("avatarid", 1);
        Reader r = reader(c);
        for (User o : users.values()) if (o.ouid == r.ouid) r = reader(0); // the device's reader is another account's
        r.name = u.name;
        r.avatarId = u.avatarId;
        u.ouid = r.ouid;
        users.put(mail, u);
        return signedIn(u, r);
    }

    private Map<String, Object> passwordReset(Call c) {
        boolean known = users.containsKey(c.get("mail", "").trim().toLowerCase());
        return Json.map("success", known ? 1 : 0, "message", known ? "Şifre bilgisi gönderildi" : "Bu e-posta kayıtlı değil");
    }

    private Map<String, Object> logout(Call c) {
        User u = users.get(c.get("mail", "").trim().toLowerCase());
        if (u != null && u.password.equals(c.get("sifre", ""))) reader(u.ouid).devices.remove(c.get("cihazidsi", ""));
        return Json.map("success", 1, "message", "");
    }

    private Map<String, Object> profile(Call c) {
        User u = users.get(c.get("mail", "").trim().toLowerCase());
        if (u == null || !u.password.equals(c.get("sifre", ""))) return Json.map("response", 0, "isimkaydedildi", 0);
        int nameSaved = 0;
        String name = c.get("adsoyad", "-");
        if (!name.equals("-")) {
            boolean taken = false;
            for (User o : users.values()) if (o != u && o.name.equalsIgnoreCase(name)) taken = true;
            nameSaved = taken ? 2 : 1;
            if (!taken) {
                u.name = name;
                reader(u.ouid).name = name;
            }
        }
        int avatar = c.getInt("avatarid", 0);
        if (avatar != 0) {
            u.avatarId = avatar;
            reader(u.ouid).avatarId = avatar;
        }
        return Json.map("response", 1, "isimkaydedildi", nameSaved);
    }

    // ---- game

    private static String month(Call c) {
        return c.get("yil", "0") + "-" + c.get("ay", "0");
    }

    private void record(Reader r, Call c) {
        if (c.params.containsKey("aytoplami")) r.monthMinutes.put(month(c), c.getInt("aytoplami", 0));
        if (c.params.containsKey("elmas")) r.diamonds = c.getInt("elmas", r.diamonds);
        if (c.getInt("ilceid", 0) > 0) r.ilceid = c.getInt("ilceid", 0);
        if (c.params.containsKey("seviyeatla")) r.level = Math.max(r.level, c.getInt("seviyeatla", 0));
        r.latestVersion = Math.max(r.latestVersion, c.getInt("versiyon", 0));
    }

    private Map<String, Object> readingUpdate(Call c) {
        Reader r = reader(c);
        record(r, c);
        return Json.map("durum", 1, "mesaj", "", "ouid", r.ouid, "ouidtoken", r.token, "cihazsayim", r.devices.size());
    }

    private Map<String, Object> monthJoin(Call c) {
        Reader r = reader(c);
        r.joinedMonths.add(c.get("yilay", ""));
        return Json.map("durum", 1, "mesaj", "Bu aya katıldınız");
    }

    private Map<String, Object> places(Call c) {
        String kind = c.get("islem", "ulke");
        String parent = kind.equals("ulke") ? "0" : c.get("id", "0");
        List<Object> list = new ArrayList<>();
        for (String[] p : PLACES) {
            if (p[2].equals(kind) && p[1].equals(parent)) list.add(Json.map("id", Integer.parseInt(p[0]), "ad", p[3]));
        }
        return Json.map("durum", 1, "cekildi", 1, "yerler", list);
    }

    /** Readers whose district lies in the given country, city or district. */
    private List<Integer> inRegion(String kind, String id) {
        List<Integer> list = new ArrayList<>();
        for (Reader r : readers.values()) {
            String[] d = place(String.valueOf(r.ilceid));
            if (d == null) continue;
            String[] city = place(d[1]);
            String match = kind.equals("ilce") ? d[0] : kind.equals("sehir") ? city[0] : city[1];
            if (match.equals(id)) list.add(r.ouid);
        }
        return list;
    }

    /** Readers in the same league as this one (ten levels a league). */
    private List<Integer> inLeague(Reader me) {
        List<Integer> list = new ArrayList<>();
        for (Reader r : readers.values()) if ((r.level + 9) / 10 == (me.level + 9) / 10) list.add(r.ouid);
        return list;
    }

    private static String[] place(String id) {
        for (String[] p : PLACES) if (p[0].equals(id)) return p;
        return null;
    }

    private Map<String, Object> region(int ilceid) {
        String[] d = place(String.valueOf(ilceid));
        if (d == null || !d[2].equals("ilce")) return Json.map("durum", 0, "mesaj", "Konum bulunamadı");
        String[] s = place(d[1]);
        String[] u = place(s[1]);
        return Json.map("durum", 1, "mesaj", "", "ulkeid", Integer.parseInt(u[0]), "ulkeadi", u[3],
                "sehirid", Integer.parseInt(s[0]), "sehiradi", s[3], "ilceid", ilceid, "ilceadi", d[3]);
    }

    private Map<String, Object> together(Call c) {
        Reader r = reader(c);
        record(r, c);
        int total = 0, n = 0;
        for (Reader o : readers.values()) {
            Integer m = o.monthMinutes.get(month(c));
            if (m != null) {
                total += m;
                n++;
            }
        }
        int mineNow = r.monthMinutes.getOrDefault(month(c), 0), rank = 1;
        for (Reader o : readers.values()) if (o.monthMinutes.getOrDefault(month(c), -1) > mineNow) rank++;
        List<Object> mine = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.contains(r.ouid)) mine.add(groupJson(g, r.ouid, month(c)));
        // this month's race as "year,month,rank,participants"
        String thisMonth = c.get("yil", "0") + "," + c.get("ay", "0") + "," + rank + "," + Math.max(n, 1);
        Map<String, Object> a = Json.map("durum", 1, "mesaj", "", "cihazsayim", r.devices.size(), "ouid", r.ouid,
                "ouidtoken", r.token, "uidtoken", "", "buayverisi", thisMonth, "gelecekayverisi", "", "kazanimlar", achievements(r, month(c)),
                "aytoplamioncekikayit", r.monthMinutes.getOrDefault(month(c), 0),
                "benimortalamam", c.getInt("yedigunort", 0), "genelortalama", n == 0 ? 0 : total / n,
                "versiyon", r.latestVersion, "resimurl", "");
        a.put("benimgruplar", mine);
        return a;
    }

    /** The reader's first three places in other months, as "month.year @place" (the app draws @1..@3 as stars). */
    private String achievements(Reader r, String except) {
        StringBuilder text = new StringBuilder();
        for (String month : r.monthMinutes.keySet()) {
            int rank = sortedBy(new ArrayList<>(readers.keySet()), month).indexOf(r) + 1;
            if (!month.equals(except) && r.monthMinutes.get(month) > 0 && rank >= 1 && rank <= 3) {
                String[] ym = month.split("-");
                text.append(text.length() > 0 ? "  " : "").append(ym[1]).append('.').append(ym[0]).append(" @").append(rank);
            }
        }
        return text.toString();
    }

    private Map<String, Object> readerHistory(Call c) {
        Reader r = reader(c);
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : r.monthMinutes.entrySet()) {
            String[] ym = e.getKey().split("-");
            List<Reader> all = sortedBy(new ArrayList<>(readers.keySet()), e.getKey());
            int rank = 0, count = 0;
            for (Reader o : all) {
                if (o.monthMinutes.containsKey(e.getKey())) count++;
                if (o == r) rank = count;
            }
            rows.add(Json.map("ay", Integer.parseInt(ym[1]), "yil", Integer.parseInt(ym[0]),
                    "gunlukyazisi", e.getValue() + " dk", "toplamdk", e.getValue(), "katilimci", count, "sira", rank));
        }
        return Json.map("durum", 1, "mesaj", "", "veriler", rows);
    }

    private List<Reader> sortedBy(List<Integer> ouids, String month) {
        List<Reader> list = new ArrayList<>();
        for (int id : ouids) if (readers.containsKey(id)) list.add(readers.get(id));
        list.sort(Comparator.comparingInt((Reader o) -> o.monthMinutes.getOrDefault(month, 0)).reversed());
        return list;
    }

    private Map<String, Object> readerRow(Reader o, int rank, Reader me, String month) {
        return Json.map("sira", rank, "adsoyad", o.name, "puan", o.monthMinutes.getOrDefault(month, 0),
                "avatarid", o.avatarId, "ouid", o.ouid, "baslik", o.name, "benmiyim", o == me ? 1 : 0, "seviye", o.level,
                "elmassayisi", o.diamonds, "kackezbirinci", 0, "gecmisbasaritext", "", "online", "", "tel", "",
                "gunlukyazisi", o.monthMinutes.getOrDefault(month, 0) + " dk");
    }

    /** Readers of the list ranked by their minutes in the month, 20 a page (shno from 1). */
    private Map<String, Object> ranking(List<Integer> ouids, Call c, String month) {
        Reader me = reader(c);
        List<Reader> sorted = sortedBy(ouids, month);
        int page = Math.max(1, c.getInt("shno", 1));
        List<Object> rows = new ArrayList<>();
        int myRank = 0, total = 0, done = 0;
        for (int i = 0; i < sorted.size(); i++) {
            Reader o = sorted.get(i);
            int minutes = o.monthMinutes.getOrDefault(month, 0);
            total += minutes;
            if (minutes > 0) done++;
            if (o == me) myRank = i + 1;
            if (i >= (page - 1) * 20 && i < page * 20) rows.add(readerRow(o, i + 1, me, month));
        }
        int avg = sorted.isEmpty() ? 0 : total / sorted.size();
        Map<String, Object> a = Json.map("durum", 1, "mesaj", "", "katilimci", sorted.size(), "bitiren", done,
                "sayfaadet", Math.max(1, (sorted.size() + 19) / 20), "toplamokunandk", total, "ortalamadk", avg,
                "ortalamadkmetin", avg + " dk", "onlinekisibilgi", "", "sira", myRank);
        a.put("okuyucular", rows);
        a.put("onaybekleyenler", new ArrayList<>());
        return a;
    }

    // ---- groups

    private Map<String, Object> groupJson(Group g, int me, String month) {
        int total = 0;
        for (int m : g.members) total += reader(m).monthMinutes.getOrDefault(month, 0);
        int avg = g.members.isEmpty() ? 0 : total / g.members.size();
        int rank = 1;
        for (Group o : groups.values()) {
            int t = 0;
            for (int m : o.members) t += reader(m).monthMinutes.getOrDefault(month, 0);
            if (t > total) rank++;
        }
        int mine = 0;
        for (Group o : groups.values()) if (o.members.contains(me)) mine++;
        return Json.map("id", g.id, "simgeadi", g.icon, "katilimci", g.members.size(), "adi", g.name, "ouid", g.owner,
                "benimouid", me, "grupsahibiadi", reader(g.owner).name, "olusturulma", g.created,
                "odulaciklama", g.reward, "iletisimvarmi", g.contact, "isimvarmi", g.showNames,
                "kacgrubadahilim", mine, "kayittalebivar", g.pending.contains(me) || g.members.contains(me) ? 1 : 0,
                "durum", g.active, "kabuledildimmi", g.members.contains(me) ? 1 : 0,
                "sira", rank, "toplamdk", total, "ortalamadk", avg, "ortalamadkmetin", avg + " dk",
                "onlinekisibilgi", "", "onaybekleyenuyesayisi", g.pending.size(), "onlinekisisayi", 0);
    }

    /** All groups (or those whose name holds the query), 20 a page, and the caller's groups. */
    private Map<String, Object> groupList(Call c, String query) {
        Reader me = reader(c);
        List<Group> found = new ArrayList<>();
        for (Group g : groups.values()) {
            if (query == null || g.name.toLowerCase().contains(query.toLowerCase())) found.add(g);
        }
        int page = Math.max(1, c.getInt("shno", 1));
        List<Object> rows = new ArrayList<>(), mine = new ArrayList<>();
        for (int i = (page - 1) * 20; i < Math.min(found.size(), page * 20); i++) rows.add(groupJson(found.get(i), me.ouid, month(c)));
        for (Group g : groups.values()) if (g.members.contains(me.ouid)) mine.add(groupJson(g, me.ouid, month(c)));
        Map<String, Object> a = Json.map("grupsayisi", found.size(), "sayfaadet", Math.max(1, (found.size() + 19) / 20), "onlinekisibilgi", "");
        a.put("gruplar", rows);
        a.put("benimgruplar", mine);
        return a;
    }

    private Map<String, Object> groupRanking(Call c, String month) {
        Group g = groups.get(c.getInt("gid", -1));
        if (g == null) return Json.map("durum", 0, "mesaj", "Grup bulunamadı");
        Map<String, Object> a = ranking(new ArrayList<>(g.members), c, month);
        List<Object> pending = new ArrayList<>();
        for (int p : g.pending) pending.add(readerRow(reader(p), 0, null, month));
        a.put("onaybekleyenler", pending);
        return a;
    }

    private Map<String, Object> groupAction(Call c) {
        Reader me = reader(c);
        Group g = groups.get(c.getInt("gid", -1));
        if (g == null) return Json.map("durum", 0, "mesaj", "Grup bulunamadı");
        String action = c.get("islem", "");
        int member = c.getInt("uyeouid", 0);
        boolean admin = g.owner == me.ouid || g.admins.contains(me.ouid);
        String message;
        switch (action) {
            case "grubuver": message = ""; break;
            case "katilimtalebi":
                if (g.members.contains(me.ouid)) message = "Zaten bu gruptasınız";
                else { g.pending.add(me.ouid); message = "Katılım talebiniz iletildi"; }
                break;
            case "katilimdanvazgec": g.pending.remove(me.ouid); message = "Talebiniz geri alındı"; break;
            case "gruptanayril":
                if (g.owner == me.ouid) return Json.map("durum", 0, "mesaj", "Grup sahibi gruptan ayrılamaz");
                g.members.remove(me.ouid); g.admins.remove(me.ouid); message = "Gruptan ayrıldınız";
                break;
            case "katilimkabul": case "katilimred": case "yoneticiaktifet": case "yoneticipasifet": case "yoneticisil":
                if (!admin) return Json.map("durum", 0, "mesaj", "Bu işlem için yetkiniz yok");
                if (action.equals("katilimkabul") && g.pending.remove(member)) g.members.add(member);
                if (action.equals("katilimred") && !g.pending.remove(member) && member != g.owner) g.members.remove(member);
                if (action.equals("yoneticiaktifet")) g.active = 1;
                if (action.equals("yoneticipasifet")) g.active = 0;
                if (action.equals("yoneticisil") && member != g.owner) { g.members.remove(member); g.admins.remove(member); }
                message = "İşlem yapıldı";
                break;
            case "grubusil":
                if (g.owner != me.ouid) return Json.map("durum", 0, "mesaj", "Grubu yalnız sahibi silebilir");
                groups.remove(g.id);
                return Json.map("durum", 1, "mesaj", "Grup silindi", "grup", groupJson(g, me.ouid, month(c)));
            case "grububildir": message = "Bildiriminiz alındı"; break;
            default: return Json.map("durum", 0, "mesaj", "Bilinmeyen işlem: " + action);
        }
        return Json.map("durum", 1, "mesaj", message, "grup", groupJson(g, me.ouid, month(c)));
    }

    private Map<String, Object> saveGroup(Call c) {
        Reader me = reader(c);
        Group g;
        if ("duzenle".equals(c.get("islem", ""))) {
            g = groups.get(c.getInt("gid", -1));
            if (g == null || g.owner != me.ouid) return Json.map("durum", 0, "mesaj", "Grup düzenlenemedi");
        } else {
            g = new Group();
            g.id = ids.incrementAndGet();
            g.owner = me.ouid;
            g.members.add(me.ouid);
            g.created = "" + System.currentTimeMillis() / 1000;
            groups.put(g.id, g);
        }
        g.name = c.get("grupAdi", g.name == null ? "" : g.name);
        g.contact = c.getInt("iletisimvarmi", g.contact);
        g.showNames = c.getInt("isimvarmi", g.showNames);
        g.reward = c.get("odulaciklama", g.reward);
        if (c.files.containsKey("image")) g.icon = "grup" + g.id + ".png";
        else if ("1".equals(c.get("resimsil", "0"))) g.icon = "";
        return Json.map("durum", 1, "mesaj", "Grup kaydedildi", "grup", groupJson(g, me.ouid, month(c)));
    }

    // ---- tasks

    private static final Object[][] TASKS = {
            // id, type, name, description, reward, minutes
            {1, "okuma", "Günlük okuma", "Bugün 10 dakika okuyun.", 5, 10},
            {2, "vecizepaylas", "Söz paylaş", "Bir güzel sözü paylaşın.", 3, 0},
            {3, "testsorusu", "Soru çöz", "Okuduğunuzla ilgili soruyu yanıtlayın.", 4, 0},
            {4, "isaretolustur", "İşaret koy", "Okuduğunuz bir yere işaret koyun.", 5, 0},
            {5, "notolustur", "Not al", "Okuduğunuz bir yere not yazın.", 2, 0}};

    private Map<String, Object> dailyTasks(Call c) {
        Reader r = reader(c);
        record(r, c);
        String day = month(c) + "-" + c.get("gun", "0");
        List<Object> tasks = new ArrayList<>();
        for (Object[] t : TASKS) {
            String question = t[1].equals("testsorusu")
                    ? Json.write(java.util.Collections.singletonList(Json.map("text", "Bahar notlarında ilk çiçeği hangi ağaç açtı?",
                    "optionA", "Erik", "optionB", "Elma", "optionC", "Kiraz", "optionD", "Ceviz", "correctAnswer", 1)))
                    : "";
            tasks.add(Json.map("gorevid", t[0], "gorevturu", t[1], "kitapturu", "", "aciklama", t[3], "ad", t[2],
                    "odul", t[4], "shbas", 0, "shson", 0, "gorevdurumu", r.taskStatus.getOrDefault(day + ":" + t[0], "gityap"),
                    "stringData", question, "btnbaslik", "Başla", "intData", 0, "kacdk", t[5], "file1", ""));
        }
        Map<String, Object> a = Json.map("durum", 1, "cuzdan", r.wallet, "seviye", Math.max(1, r.level), "gunluknesne", 8, "suredk", 0, "suresn", 0);
        a.put("gorevler", tasks);
        return a;
    }

    private Map<String, Object> taskStatus(Call c) {
        Reader r = reader(c);
        int id = c.getInt("gorevid", -1);
        Object[] task = null;
        for (Object[] t : TASKS) if ((Integer) t[0] == id) task = t;
        if (task == null) return Json.map("durum", 0, "mesaj", "Görev bulunamadı");
        java.time.LocalDate today = java.time.LocalDate.now();
        String key = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + ":" + id;
        String status = c.get("gorevdurumu", "yapildi");
        int done = 0;
        if ("yapildi".equals(status) && !"yapildi".equals(r.taskStatus.get(key))) {
            r.wallet += (Integer) task[4];
            r.earned += (Integer) task[4];
        }
        r.taskStatus.put(key, status);
        for (String v : r.taskStatus.values()) if (v.equals("yapildi")) done++;
        return Json.map("durum", 1, "mesaj", "Görev kaydedildi", "seviye", Math.max(1, r.level), "cuzdan", r.wallet,
                "toplamkazanc", r.earned, "bitengorev", done);
    }

    // ---- remote log (also the generic action endpoint)

    private Map<String, Object> remoteLog(Call c) {
        Reader r = reader(c);
        remoteLog.add(new LinkedHashMap<>(c.params));
        String action = c.get("islem", "");
        if (action.equals("nesneal")) {
            List<Integer> bought = new ArrayList<>();
            int cost = 0;
            for (String id : c.get("stringData", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                Integer price = prices.get(Integer.parseInt(id.trim()));
                if (price == null) return Json.map("durum", 0, "mesaj", "Nesne bulunamadı", "cuzdan", r.wallet);
                bought.add(Integer.parseInt(id.trim()));
                cost += price;
            }
            if (cost > r.wallet) return Json.map("durum", 0, "mesaj", "Yeterli cevheriniz yok", "cuzdan", r.wallet);
            r.wallet -= cost;
            r.garden.addAll(bought);
            return Json.map("durum", 1, "mesaj", "Bahçenize eklendi", "cuzdan", r.wallet);
        }
        if (action.equals("karsibahce")) {
            int id = c.getInt("intData", -1);
            Reader other = readers.get(id);
            for (User u : users.values()) if (u.uid == id) other = readers.get(u.ouid);
            if (other == null) return Json.map("durum", 0, "mesaj", "Bahçe bulunamadı");
            java.time.LocalDate today = java.time.LocalDate.now();
            int minutes = other.monthMinutes.getOrDefault(today.getYear() + "-" + today.getMonthValue(), 0), done = 0;
            for (String v : other.taskStatus.values()) if (v.equals("yapildi")) done++;
            return Json.map("durum", 1, "mesaj", "", "bahcejson",
                    Json.write(Json.map("gun", other.taskStatus.size(), "nesne", new ArrayList<Object>(other.garden))),
                    "toplamdk", minutes, "ortdk", minutes / today.getDayOfMonth(), "bitengorev", done, "puan", other.earned);
        }
        return Json.map("durum", 1, "mesaj", "kaydedildi", "kayitsayisi", remoteLog.size());
    }
}
