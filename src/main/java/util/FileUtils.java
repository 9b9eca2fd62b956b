/*
 * Static helpers read text from assets or files, write text, copy files and delete directory
 * trees. They also parse a book's section index (_f.txt) and footnote list (_h.txt) stored under
 * filesDir/kitaplar/<name>/. Both parsers read through readFile, which returns "" when the file is
 * absent or cannot be read, so a missing book yields an empty list rather than an exception.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import app.analytics.DebugLog;

import app.core.BookSection;
import app.core.AppUtils;
import gb.Footnote;
import org.galmera.risale_inur.MyApplication;

public class FileUtils {

    /**
     * Reads the whole asset into one buffer and decodes it with the platform default charset; any
     * IOException yields "".
     */
    public static String readAsset(Context c, String filename) {

        try {
            InputStream stream =  c.getAssets().open(filename);

            int size = stream.available();
            byte[] buffer = new byte[size];

            stream.read(buffer);
            stream.close();

            return new String(buffer);

        } catch(IOException e) {
        }
        return "";
    }

    /**
     * The directory and file name are joined with no separator, so the directory must end with
     * one: "a/" plus "b" gives "a/b".
     */
    public static void deleteFile(String directory, String file){
        File f = new File(directory + file);
        deleteRecursive(f);
        f = null;
    }

    /**
     * FileOutputStream without append replaces any existing content. Text is encoded with the
     * default charset, and an IOException is printed, not rethrown.
     */
    public static void writeFile(String str, String fileLocation){
        try{
            File fFile = new File(fileLocation);

            FileOutputStream fos = new FileOutputStream(fFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            try {
                osw.write(str);
                osw.flush();
                osw.close();
            } finally {
                fos.close();
            }
            fos = null;
            osw = null;
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since a directory that still has
     * entries cannot be deleted.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] childEntries = fileOrDirectory.list();
            for(int i = 0; i < childEntries.length; i++)
                deleteRecursive(new File(fileOrDirectory, childEntries[i]));
        }
        fileOrDirectory.delete();
    }

    /**
     * Creates or overwrites dst with a channel transfer starting at offset 0. The nested finally
     * blocks close the input even when opening the output throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * Returns "" both for a missing file and for a read failure, so callers cannot tell the two
     * apart.
     */
    public static String readFile(String file) {
        try {
            File fXmlFile = new File(file);
            if (fXmlFile.exists()) {
                FileInputStream fileInputStream = new FileInputStream(fXmlFile);
                int size = fileInputStream.available();
                byte[] buffer = new byte[size];
                fileInputStream.read(buffer);
                fileInputStream.close();
                String str = new String(buffer);
                return str;
            }
        } catch (IOException e) {
        }
        return "";
    }

    public static ArrayList<BookSection> loadBookSections(String kitapAdi) {
        ArrayList<BookSection> sectionsList = new ArrayList<BookSection>();
        try {
            String str = readFile(MyApplication.context.getFilesDir() + "/kitaplar/" + kitapAdi + "/" + kitapAdi + "_f.txt");
            String[] tmp1 = str.split("\\n");
            int idx = 0, a = 0, b = 0, fnstart = 0, fnend = 0, cida = 0;
            String kisimAdiTmp = null, kisimAdi = null;
            for (String line : tmp1) {
                String[] t = line.split("\\%");
                String[] tmp2 = t[0].toString().split("\\|");
                // adlar [0]... sayfa infoları [1]
                String[] tmpSs = tmp2[0].split("\\@");
                if (t.length > 1) {
                    String[] tt = t[1].split("\\|");
                    fnstart = Integer.valueOf(tt[0]);
                    fnend = tt.length > 1 ? Integer.valueOf(tt[1]) : 0;
                } else {
                    fnstart = 0;
                    fnend = 0;
                }
                if (tmpSs.length > 1) {
                    kisimAdiTmp = tmpSs[0].trim().toLowerCase();
                    kisimAdi = tmpSs[1].replace(":", "").trim();
                } else {
                    kisimAdiTmp = tmpSs[0].trim().toLowerCase();
                    kisimAdi = tmpSs[0].replace(":", "").trim();
                }
                // Level counts the whitespace that trim removes, which is the indentation when a
                // line has no trailing spaces.
                int level = line.length() - line.trim().length();
                String numbersplit = kisimAdiTmp;
                // Lines of level 0 to 2 become parents: a takes their own index and b counts them.
                // Deeper lines keep a as the index of the last such parent and get their number
                // words rewritten.
                if (3 > level) {
                    a = idx;
                    b++;
                } else {
                    // Compound words are replaced before the shorter words they end with. If
                    // "birinci" ran first, "yirmibirinci" would become "yirmi1." and never match
                    // its own entry.
                    numbersplit = numbersplit.replace("otuzüçüncü", "33.");
                    numbersplit = numbersplit.replace("otuzikinci", "32.");
                    numbersplit = numbersplit.replace("otuzbirinci", "31.");
                    numbersplit = numbersplit.replace("otuzuncu", "30.");
                    numbersplit = numbersplit.replace("yirmidokuzuncu", "29.");
                    numbersplit = numbersplit.replace("yirmisekizinci", "28.");
                    numbersplit = numbersplit.replace("yirmiyedinci", "27.");
                    numbersplit = numbersplit.replace("yirmialtıncı", "26.");
                    numbersplit = numbersplit.replace("yirmibeşinci", "25.");
                    numbersplit = numbersplit.replace("yirmidördüncü", "24.");
                    numbersplit = numbersplit.replace("yirmiüçüncü", "23.");
                    numbersplit = numbersplit.replace("yirmiikinci", "22.");
                    numbersplit = numbersplit.replace("yirmibirinci", "21.");
                    numbersplit = numbersplit.replace("yirminci", "20.");
                    numbersplit = numbersplit.replace("ondokuzuncu", "19.");
                    numbersplit = numbersplit.replace("onsekizinci", "18.");
                    numbersplit = numbersplit.replace("onyedinci", "17.");
                    numbersplit = numbersplit.replace("onaltıncı", "16.");
                    numbersplit = numbersplit.replace("onbeşinci", "15.");
                    numbersplit = numbersplit.replace("ondördüncü", "14.");
                    numbersplit = numbersplit.replace("onüçüncü", "13.");
                    numbersplit = numbersplit.replace("onikinci", "12.");
                    numbersplit = numbersplit.replace("onbirinci", "11.");
                    numbersplit = numbersplit.replace("onuncu", "10.");
                    numbersplit = numbersplit.replace("dokuzuncu", "9.");
                    numbersplit = numbersplit.replace("sekizinci", "8.");
                    numbersplit = numbersplit.replace("yedinci", "7.");
                    numbersplit = numbersplit.replace("altıncı", "6.");
                    numbersplit = numbersplit.replace("beşinci", "5.");
                    numbersplit = numbersplit.replace("dördüncü", "4.");
                    numbersplit = numbersplit.replace("üçüncü", "3.");
                    numbersplit = numbersplit.replace("ikinci", "2.");
                    numbersplit = numbersplit.replace("birinci", "1.");
                }
                String kisimAdiTTMMpp;
                // Levels 0 and 1 keep the raw key's case. Deeper levels use the rewritten
                // lowercase key with its first letter upper-cased, or the whole key upper-cased
                // for the book "taniyanlar".
                if (level <= 1) {
                    kisimAdiTTMMpp = tmpSs[0].trim();
                } else {
                    if (kitapAdi.equals("taniyanlar"))
                        kisimAdiTTMMpp = numbersplit.toUpperCase();
                    else kisimAdiTTMMpp = numbersplit.substring(0, 1).toUpperCase() + numbersplit.substring(1, numbersplit.length());
                }

                // A missing or non-numeric page part throws; the catch below then ends parsing,
                // keeping the sections already added. An empty file fails on its first line and
                // gives an empty list.
                int pageNumber = Integer.valueOf(tmp2[1].trim());

                // cida is a running count of level-1 lines, including the current one, and is
                // stored on every section.
                if (level == 1)
                    cida++;

                BookSection cls = new BookSection();

                cls.title = kisimAdiTTMMpp;
                cls.name = kisimAdi;
                cls.page = pageNumber;
                cls.level = level;
                cls.chapterCount = cida;
                cls.footnoteStart = fnstart;
                cls.footnoteEnd = fnend;
                cls.parentIndex = a;
                cls.topLevelCount = b;
                cls.index = idx;
                cls.lowerName = kisimAdiTmp;
                cls.searchKey = AppUtils.getInstance().simplifyTurkish(kisimAdiTmp);
                sectionsList.add(cls);

                idx++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sectionsList;
    }

    /**
     * Each line of the footnote file becomes one Footnote, in file order; an empty or missing file
     * gives an empty list, and the count is logged either way.
     */
    public static ArrayList<Footnote> loadFootnotes(String kitapAdi) {
        ArrayList<Footnote> hasiyeler = new ArrayList<Footnote>();
        String str = FileUtils.readFile(MyApplication.context.getFilesDir() + "/kitaplar/" + kitapAdi + "/" + kitapAdi + "_h.txt");

        if (str.length() > 0 ) {
            String[] mitmp = str.split("\\n");
            for (String line : mitmp) {
                hasiyeler.add(new Footnote(line));
            }
        }
        DebugLog.logError("hasiyes", "" + hasiyeler.size());
        return hasiyeler;
    }
}
