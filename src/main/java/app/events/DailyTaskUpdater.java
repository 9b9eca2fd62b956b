/*
 * Updates today's daily task records when some activity happens, and the constructors do all the
 * work by running the private update once. For okuma it uses the task tied to the book's file1, or
 * else the first of today's okuma tasks whose kitapturu matches the book. It then adds
 * harcananZahmet to that task's progress, marks it yapildi once the target is reached, and saves
 * it. For any other type, each of today's tasks of that type with status gityap or bekleniyor
 * becomes yapildi.
 */
package app.events;

import java.util.List;

import app.analytics.DebugLog;

import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;

import task.TaskStatus;
import tasks.TaskType;

public class DailyTaskUpdater {

    /**
     * The amount added to a reading task's yapilankisim; it stays 0 with the one-argument
     * constructor.
     */
    private int harcananZahmet = 0;

    public TaskType taskType;
    public BookRecord book;

    /**
     * With only a type, book is still null, so an okuma update changes nothing, while other types
     * are marked yapildi.
     */
    public DailyTaskUpdater(TaskType taskType) {
        this.taskType = taskType;
        gorevIlerlemesiniArtir();
    }

    private void gorevIlerlemesiniArtir() {
        if (taskType == TaskType.okuma) {
            if (book == null) {
                return;
            }

            String kitapturu = book.getOrtakTur();
            DebugLog.logError("logggg", kitapturu);

            // A task linked directly to this book's file1 takes precedence over matching by kind.
            GunlukGorevRecord gorev = GunlukGorevRecord.file1ileGorevVer(book.getFile1());
            if (gorev == null) {
                List<GunlukGorevRecord> gorevler = GunlukGorevRecord.bugununGorevleriniTureGoreVer(taskType);
                for (GunlukGorevRecord xg : gorevler) {
                    DebugLog.logError("logggg", xg.ad);
                    boolean devam = false;

                    // For risale books, a file1 containing emirdag, kastamonu, barla or tarihce
                    // needs a lahika task, and any other risale book needs a risale task. Any
                    // other kind needs kitapturu equal to file1. Example: file1 containing barla
                    // skips risale tasks and takes the first lahika task.
                    if (kitapturu.equals("risale")) {
                        if (book.getFile1().contains("emirdag") || book.getFile1().contains("kastamonu") || book.getFile1().contains("barla") || book.getFile1().contains("tarihce")) {
                            if (xg.kitapturu.equals("lahika")) {
                                devam = true;
                            }
                        } else {
                            if (xg.kitapturu.equals("risale")) {
                                devam = true;
                                DebugLog.logError("logggg", "kaydet");
                            }
                        }
                    } else if (book.getFile1().equals(xg.kitapturu)) {
                        devam = true;
                    }

                    if (!devam) {
                        continue;
                    }

                    // The first matching task in list order wins.
                    gorev = xg;
                    break;
                }
                // If no task matches, nothing is changed or saved.
                if (gorev == null) {
                    return;
                }
            }

            gorev.yapilankisim += harcananZahmet;
            // Progress is added and saved in every state, but only gityap is promoted. Example:
            // kacdk 30, yapilankisim 25, harcananZahmet 10 gives 35 >= 30, so the task becomes
            // yapildi.
            if (gorev.yapilankisim >= gorev.kacdk && gorev.gorevdurumu.equals(TaskStatus.gityap.name())) {
                gorev.gorevdurumu = TaskStatus.yapildi.name();
            }
            gorev.save();

            return;
        }

        List<GunlukGorevRecord> gorevler = GunlukGorevRecord.bugununGorevleriniTureGoreVer(taskType);
        for (GunlukGorevRecord g : gorevler) {
            if (!(g.gorevdurumu.equals(TaskStatus.gityap.name()) || g.gorevdurumu.equals(TaskStatus.bekleniyor.name()))) {
                continue;
            }

            g.gorevdurumu = TaskStatus.yapildi.name();
            g.save();
        }
    }

    /**
     * Fields are set before the update runs because the update reads all three.
     */
    public DailyTaskUpdater(TaskType taskType, BookRecord book, int harcananZahmet) {
        this.taskType = taskType;
        this.harcananZahmet = harcananZahmet;
        this.book = book;
        gorevIlerlemesiniArtir();
    }

}
