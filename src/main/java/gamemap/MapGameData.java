package gamemap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.harita.views.Point2;

import app.game.DailyGoalManager;
import membership.AccountManager;
import util.DateUtils;

/**
 * One month of the reading race as the map shows it: the path from kordinatlar.txt (one "x,y"
 * point a line on the 5x6 map grid), the month's diamonds, the reader's minutes and place, and the
 * map title and encouragement messages from mesajlar.txt (first line the title, then one message a
 * line, spread evenly over the progress).
 */
public class MapGameData {
    private final DailyGoalManager fileManager;
    private final AccountManager member;
    private final OyunYarisRecord monthRecord;
    private final List<Point2> turnPoints = new ArrayList<>();
    private final List<OyunElmasRecord> diamonds;
    private final List<String> messages = new ArrayList<>();
    private String title = "";
    private final int totalMinutes;

    public MapGameData(DailyGoalManager fileManager, AccountManager member, OyunYarisRecord monthRecord) {
        this.fileManager = fileManager;
        this.member = member;
        this.monthRecord = monthRecord;
        this.diamonds = OyunElmasRecord.yil_ve_ay_ile_elmasKayitlariniVer(monthRecord);
        this.totalMinutes = OyunGecmisiRecord.getBuAyOkunmusDk(monthRecord.getYil(), monthRecord.getAy());

        for (String line : fileManager.readMapFile(DailyGoalManager.MapFileType.KORDINATLAR, getMapId()).split("\n")) {
            String[] xy = line.trim().split("[,;\\s]+");
            if (xy.length >= 2) {
                turnPoints.add(new Point2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
            }
        }
        for (String line : fileManager.readMapFile(DailyGoalManager.MapFileType.MESAJLAR, getMapId()).split("\n")) {
            if (line.trim().length() > 0) {
                messages.add(line.trim());
            }
        }
        if (messages.size() > 0) {
            title = messages.remove(0);
        } else {
            title = MyApplication.context.getString(R.string.okumayarisi);
        }
    }

    public int getMapId() {
        return monthRecord.getAy();
    }

    public String getTitle() {
        return title;
    }

    public DailyGoalManager getFileManager() {
        return fileManager;
    }

    public AccountManager getMember() {
        return member;
    }

    public OyunYarisRecord getMonthRecord() {
        return monthRecord;
    }

    public List<Point2> getTurnPoints() {
        return turnPoints;
    }

    public List<OyunElmasRecord> getDiamonds() {
        return diamonds;
    }

    public int getParticipantCount() {
        return monthRecord.getKatilimci();
    }

    public boolean isParticipating() {
        return monthRecord.getDurum() == OyunYarisRecord.YARIS_DURUMU.KATILDI;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public int getRank() {
        return monthRecord.getSira();
    }

    public int getDiamondCount() {
        int count = 0;
        for (OyunElmasRecord diamond : diamonds) {
            if (diamond.getDurum() == OyunElmasRecord.ELMAS_TURU.ALINMIS) count++;
        }
        return count;
    }

    /** True while the race month is the current month. */
    public boolean isActive() {
        return DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO) == monthRecord.getAy()
                && DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO) == monthRecord.getYil();
    }

    public int getDaysLeft() {
        return DateUtils.getDateValue(DateUtils.DateField.AYSONUNA_KAC_GUN_VAR);
    }

    public int getProgressPercent() {
        if (monthRecord.getAylikhedef() <= 0) return 0;
        return Math.min(100, totalMinutes * 100 / monthRecord.getAylikhedef());
    }

    /** Where the daily goal says the reader should be today, in percent of the path; 0 = no flag. */
    public int getMessagePercent() {
        if (!isActive() || monthRecord.getAylikhedef() <= 0) return 0;
        int day = DateUtils.now().get(Calendar.DAY_OF_MONTH);
        return Math.min(100, day * monthRecord.getGunlukhedef() * 100 / monthRecord.getAylikhedef());
    }

    /** Minutes the reader is behind the daily-goal pace (the flag). */
    public int getBonusMinutes() {
        int day = DateUtils.now().get(Calendar.DAY_OF_MONTH);
        return Math.max(0, day * monthRecord.getGunlukhedef() - totalMinutes);
    }

    public String getSendMessage() {
        if (messages.isEmpty()) return "";
        return messages.get(Math.min(messages.size() - 1, getProgressPercent() * messages.size() / 100));
    }

    /** Index of today's diamond while it can still be taken, else -1. */
    public int getZamanKonumu() {
        if (!isActive()) return -1;
        int day = DateUtils.now().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < OyunElmasRecord.elmasKonumOranlariGun.length && i < diamonds.size(); i++) {
            if (OyunElmasRecord.elmasKonumOranlariGun[i] == day
                    && diamonds.get(i).getDurum() == OyunElmasRecord.ELMAS_TURU.ALINABILIR) {
                return i;
            }
        }
        return -1;
    }

    /** Hours left today to take today's diamond before it turns grey; 0 when there is none. */
    public int getSaatSayisi() {
        if (getZamanKonumu() < 0) return 0;
        return 24 - DateUtils.now().get(Calendar.HOUR_OF_DAY);
    }

    public List<OyunElmasRecord> getElmaslar() {
        return diamonds;
    }
}
