/*
 * Stand-in for the app maker's content service (not app code): the shelf catalogue
 * (servis/raflar), book updates (servis/kitapguncelle), the dictionary list (servis/lugatlar),
 * search suggestions (servis/oneriler), and the files the app downloads: book text, index and
 * footnotes (kitap/, fihrist/, hasiye/), fonts (font/), verse translations (meal/), dictionaries
 * (lugat/<language>.txt), share backgrounds (arkaplanlar), audio (ses/dinle/ from data/ses, other ses/ silence), the site's content pages (icerik/), game map files (oyun/dosyalar/<category>/) and images
 * (kapak/, resim/, avatar/, gorev/resim/; drawn here as one plain colour per name).
 * Every answer is computed from the sample data in stubs/server/data and the request.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer.Answer;
import stubserver.StubServer.Call;

public class ContentService implements StubServer.Service {
    private static final Locale TR = new Locale("tr");
    private final File data;

    public ContentService(File data) {
        this.data = data;
    }

    private Map<String, Object> catalogue() throws IOException {
        return Json.obj(Json.parse(read(new File(data, "katalog.json"))));
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public Answer handle(Call call) throws IOException {
        String p = call.path;
        if (p.equals("/servis/raflar")) return Answer.json(shelves(call));
        if (p.equals("/servis/kitapguncelle")) return Answer.json(bookUpdate(call));
        if (p.equals("/servis/lugatlar")) return Answer.json(Json.map("lugatlar", catalogue().get("lugatlar")));
        if (p.equals("/servis/oneriler")) return Answer.json(suggestions(call.get("aranan", "")));
        if (p.equals("/hakkimizda")) {
            return Answer.text("text/html; charset=utf-8", "<html><body><h1>Hakkımızda</h1><p>Deneme sunucusu.</p></body></html>");
        }
        if (p.startsWith("/kitap/") || p.startsWith("/fihrist/") || p.startsWith("/hasiye/")) {
            return file(new File(new File(data, "kitap"), name(p)), "text/plain; charset=utf-8", p);
        }
        if (p.startsWith("/meal/")) {
            String[] parts = p.split("/");
            if (parts.length != 4) return Answer.notFound(p);
            return file(new File(new File(new File(data, "meal"), clean(parts[2])), clean(parts[3])), "application/json; charset=utf-8", p);
        }
        if (p.startsWith("/font/")) return font(name(p), p);
        if (p.startsWith("/lugat/")) return file(new File(new File(data, "lugat"), name(p)), "text/plain; charset=utf-8", p);
        if (p.startsWith("/oyun/dosyalar/")) return gameFile(p);
        if (p.startsWith("/icerik/")) return sitePage(p);
        if (p.equals("/arkaplanlar") || p.matches("/\\d+")) return Answer.json(backgrounds(call));
        if (p.startsWith("/ses/dinle/")) {
            // the listening parts are the files under data/ses/dinle/<book>/; a part not there is missing
            String[] parts = p.split("/");
            if (parts.length != 5) return Answer.notFound(p);
            return file(new File(new File(new File(data, "ses/dinle"), clean(parts[3])), clean(parts[4])), "audio/mpeg", p);
        }
        if (p.startsWith("/ses/")) return new Answer(200, "audio/mpeg", silence());
        if (p.startsWith("/kapak/") || p.startsWith("/resim/") || p.startsWith("/avatar/") || p.startsWith("/gorev/resim/")) {
            return new Answer(200, "image/png", png(p));
        }
        return null;
    }

    private static String name(String path) {
        return clean(path.substring(path.lastIndexOf('/') + 1));
    }

    private static String clean(String s) {
        return s.replace("..", "").replace("\\", "");
    }

    private static Answer file(File f, String type, String path) throws IOException {
        if (!f.isFile()) return Answer.notFound(path);
        return new Answer(200, type, Files.readAllBytes(f.toPath()));
    }

    /** The catalogue for a language (its shelves and the Turkish ones): t=e adds the test shelves; each book gets its file names. */
    private Map<String, Object> shelves(Call call) throws IOException {
        Map<String, Object> cat = catalogue();
        String lang = call.get("dil", "tr");
        boolean test = "e".equals(call.get("t", "h"));
        List<Object> publishers = new ArrayList<>();
        for (Object n : Json.arr(cat.get("nesriyat"))) {
            Map<String, Object> pub = new LinkedHashMap<>(Json.obj(n));
            // the app loads publication and shelf pictures as given (books' pictures it puts after its base)
            pub.put("logo", call.base + pub.get("logo"));
            List<Object> shelves = new ArrayList<>();
            for (Object r : Json.arr(pub.get("raflar"))) {
                Map<String, Object> shelf = new LinkedHashMap<>(Json.obj(r));
                if (Boolean.TRUE.equals(shelf.remove("test")) && !test) continue;
                // another language's list holds the Turkish shelves too (the intro downloads its Turkish ones in any language)
                if (!lang.equals(shelf.get("dilkodu")) && !"tr".equals(shelf.get("dilkodu"))) continue;
                shelf.put("resimurl", call.base + "kapak/raf" + shelf.get("tid") + ".png");
                shelf.put("anakatlogo", call.base + shelf.get("anakatlogo"));
                List<Object> books = new ArrayList<>();
                for (Object k : Json.arr(shelf.get("kitaplar"))) {
                    Map<String, Object> book = completeBook(Json.obj(k), shelf);
                    if (book != null) books.add(book);
                }
                shelf.put("kitaplar", books);
                shelves.add(shelf);
            }
            pub.put("raflar", shelves);
            if (!shelves.isEmpty()) publishers.add(pub);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rafguncelleno", cat.get("rafguncelleno"));
        answer.put("meal", cat.get("meal"));
        answer.put("nesriyat", publishers);
        answer.put("fontlar", cat.get("fontlar"));
        answer.put("lugatlar", cat.get("lugatlar"));
        return answer;
    }

    /** A book with its shelf, language, file names and page range; null when its text is missing. */
    private Map<String, Object> completeBook(Map<String, Object> k, Map<String, Object> shelf) throws IOException {
        String file1 = (String) k.get("file1");
        File text = new File(new File(data, "kitap"), file1 + ".txt");
        if (!text.isFile()) return null;
        Map<String, Object> book = new LinkedHashMap<>(k);
        book.put("tid", shelf.get("tid"));
        book.put("dilkodu", shelf.get("dilkodu"));
        book.put("metin_url", file1 + ".txt");
        book.put("fihrist_url", file1 + "_f.txt");
        book.put("hasiye_url", file1 + "_h.txt");
        book.put("resimurl", "kapak/" + file1 + ".png");
        int pages = read(text).split("#", -1).length - 1;
        book.put("baslangic", 1);
        book.put("bitis", Math.max(1, pages));
        return book;
    }

    private Map<String, Object> findBook(long nid) throws IOException {
        for (Object n : Json.arr(catalogue().get("nesriyat"))) {
            for (Object r : Json.arr(Json.obj(n).get("raflar"))) {
                Map<String, Object> shelf = Json.obj(r);
                for (Object k : Json.arr(shelf.get("kitaplar"))) {
                    Map<String, Object> book = Json.obj(k);
                    if (((Number) book.get("nid")).longValue() == nid) return completeBook(book, shelf);
                }
            }
        }
        return null;
    }

    /** guncelle 1 when the catalogue holds a newer version of the book than the one sent. */
    private Map<String, Object> bookUpdate(Call call) throws IOException {
        Map<String, Object> book = findBook(call.getInt("nid", -1));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rafguncelleno", catalogue().get("rafguncelleno"));
        if (book == null) {
            answer.put("guncelle", 0);
            answer.put("mesaj", "Kitap bulunamadı");
            return answer;
        }
        boolean newer = ((Number) book.get("versiyon")).intValue() > call.getInt("versiyon", 0);
        answer.put("guncelle", newer ? 1 : 0);
        answer.put("mesaj", newer ? "Kitabın yeni sürümü var" : "Kitap güncel");
        answer.put("kitap", book);
        return answer;
    }

    /**
     * Words of the sample books that start with the query (at most 10); for a query of several
     * words, the runs of as many words that start with it (the app keeps those that start with the
     * whole query).
     */
    private Map<String, Object> suggestions(String query) throws IOException {
        String q = query.trim().toLowerCase(TR);
        int count = q.split(" +").length;
        Set<String> words = new LinkedHashSet<>();
        File[] texts = new File(data, "kitap").listFiles((d, n) -> n.endsWith(".txt") && !n.endsWith("_f.txt") && !n.endsWith("_h.txt"));
        if (texts != null && !q.isEmpty()) {
            java.util.Arrays.sort(texts);
            for (File f : texts) {
                String[] w = read(f).split("[^\\p{L}]+");
                for (int i = 0; i + count <= w.length; i++) {
                    String lw = String.join(" ", java.util.Arrays.copyOfRange(w, i, i + count)).toLowerCase(TR);
                    if (lw.startsWith(q) && words.size() < 10) words.add(lw);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (String w : words) list.add(Json.map("tavsiye", w));
        return Json.map("durum", 1, "tavsiyeler", list);
    }

    /**
     * A game map file (the category is the month): images are drawn; text files come from
     * data/oyun/<category>/ when there (a localized messages file falling back to mesajlar.txt),
     * else the path (kordinatlar.txt, "x,y" a line on the 5x6 grid), the messages (mesajlar*.txt:
     * title, then one message a line) and an empty Lottie map (harita.json) are made here.
     */
    private Answer gameFile(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 5) return Answer.notFound(path);
        String file = clean(parts[4]);
        if (file.endsWith(".png")) return new Answer(200, "image/png", png(path));
        if (file.endsWith(".jpg")) return new Answer(200, "image/jpeg", image(path, "jpg", 480, 320));
        File dir = new File(new File(data, "oyun"), clean(parts[3]));
        File f = new File(dir, file);
        if (!f.isFile() && file.startsWith("mesajlar_")) f = new File(dir, "mesajlar.txt");
        if (f.isFile()) return file(f, file.endsWith(".json") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", path);
        int category;
        try {
            category = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            return Answer.notFound(path);
        }
        if (file.equals("kordinatlar.txt")) {
            // a path winding over the 5x6 map grid, row by row; its turns depend on the category
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < 6; row++) {
                int x = (row + category) % 2 == 0 ? 1 : 4;
                b.append(x).append(',').append(row).append('\n');
            }
            return Answer.text("text/plain; charset=utf-8", b.toString());
        }
        if (file.startsWith("mesajlar")) {
            return Answer.text("text/plain; charset=utf-8", "Okuma Yarışı " + category + "\nYola çıktınız, güzel bir başlangıç.\n"
                    + "Yolun dörtte biri geride kaldı.\nYarı yoldasınız.\nSona az kaldı.\nHedefe ulaştınız.\n");
        }
        if (file.equals("harita.json")) {
            // an empty Lottie animation (no layers): the map shows its ground picture only
            return Answer.text("application/json; charset=utf-8", "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":60,"
                    + "\"w\":480,\"h\":320,\"nm\":\"harita" + category + "\",\"ddd\":0,\"assets\":[],\"layers\":[]}");
        }
        return Answer.notFound(path);
    }

    /**
     * The site's content pages shown in the app's web view: icerik/liste/<category> lists the
     * pages of the category (7 important documents, 8 help), icerik/sayfa/<category>/<n> shows
     * one. The pages are the sample books' sections, as plain HTML; icerik/<nid> is a page of
     * data/icerik/.
     */
    private Answer sitePage(String path) throws IOException {
        String[] parts = path.split("/");
        // icerik/<nid>: one page by its number (the app's help items), from data/icerik/<nid>.html
        if (parts.length == 3 && parts[2].matches("\\d+")) {
            return file(new File(new File(data, "icerik"), parts[2] + ".html"), "text/html; charset=utf-8", path);
        }
        File[] indexes = new File(data, "kitap").listFiles((d, n) -> n.endsWith("_f.txt"));
        List<String> titles = new ArrayList<>();
        if (indexes != null) {
            java.util.Arrays.sort(indexes);
            for (File f : indexes) for (String line : read(f).split("\n")) {
                if (!line.trim().isEmpty()) titles.add(line.trim().split("[@|]")[0]);
            }
        }
        if (parts.length == 4 && parts[2].equals("liste")) {
            StringBuilder b = new StringBuilder("<html><body><h2>" + (parts[3].equals("8") ? "Yardım" : "Önemli Dokümanlar") + "</h2><ul>");
            for (int i = 0; i < titles.size(); i++) {
                b.append("<li><a href=\"/icerik/sayfa/").append(clean(parts[3])).append('/').append(i).append("\">")
                        .append(titles.get(i)).append("</a></li>");
            }
            return Answer.text("text/html; charset=utf-8", b.append("</ul></body></html>").toString());
        }
        if (parts.length == 5 && parts[2].equals("sayfa")) {
            int i;
            try {
                i = Integer.parseInt(parts[4]);
            } catch (NumberFormatException e) {
                return Answer.notFound(path);
            }
            if (i < 0 || i >= titles.size()) return Answer.notFound(path);
            return Answer.text("text/html; charset=utf-8", "<html><body><h2>" + titles.get(i)
                    + "</h2><p>Bu sayfa deneme sunucusunun örnek içeriğidir.</p></body></html>");
        }
        return Answer.notFound(path);
    }

    /**
     * Share-picture backgrounds (arkaplanlar, or /<n> for one list position): six drawn pictures
     * each, with their thumbnails, text colours and blur.
     */
    private static List<Object> backgrounds(Call call) {
        String set = call.path.equals("/arkaplanlar") ? "genel" : call.path.substring(1);
        String[] text = {"ffffff", "000000", "ffffff", "202020", "ffffff", "000000"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String name = "arkaplan_" + set + "_" + i + ".png";
            list.add(Json.map("filename", name, "ImageURL", call.base + "resim/arkaplan/" + name,
                    "ImageThumbnailURL", call.base + "resim/arkaplan/kucuk_" + name, "blur", String.valueOf(i % 3),
                    "textcolor", text[i], "watermarkcolor", text[i]));
        }
        return list;
    }

    /** Any other audio file (ses/..., e.g. the verse files): a quarter second of silence, as MPEG-1 Layer III frames. */
    static byte[] silence() {
        byte[] frame = new byte[417]; // 128 kbit/s, 44.1 kHz: 144 * 128000 / 44100 bytes
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        byte[] out = new byte[frame.length * 10];
        for (int i = 0; i < 10; i++) System.arraycopy(frame, 0, out, i * frame.length, frame.length);
        return out;
    }

    /** A listed font name, with or without the i/b/bi variant, gets the placeholder font file. */
    private Answer font(String file, String path) throws IOException {
        if (!file.endsWith(".ttf")) return Answer.notFound(path);
        String base = file.substring(0, file.length() - 4);
        for (Object c : Json.arr(catalogue().get("fontlar"))) {
            for (Object f : Json.arr(Json.obj(c).get("dosyalar"))) {
                String name = (String) Json.obj(f).get("dosyaadi");
                for (String v : new String[]{"", "i", "b", "bi"}) {
                    if (base.equals(name + v)) return file(new File(new File(data, "font"), "ornek.ttf"), "font/ttf", path);
                }
            }
        }
        return Answer.notFound(path);
    }

    /** A plain image whose colour follows its name. */
    static byte[] png(String name) throws IOException {
        return image(name, "png", 60, 80);
    }

    static byte[] image(String name, String format, int width, int height) throws IOException {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
