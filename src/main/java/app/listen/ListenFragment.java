/*
 * Plays audio files for books listed in bundled JSON assets, inside a two-page pager: the first
 * page lists books, the second shows the chosen book's files below a back button. Tapping a file,
 * or pressing the bar's play, next or previous control, leads into playTrack. playTrack plays the
 * file from app storage when it is there, or starts a download whose finish event calls playTrack
 * again. Playback position, book index and file index are kept in preferences so a later play can
 * resume. A phone-state receiver pauses playback while a call rings, and a background task moves
 * the seek bar.
 */
package app.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.BaseFragment;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.dinle.ListenBooksJson;
import org.galmera.risale_inur.data.jsonModel.dinle.ListenFilesJson;
import org.galmera.risale_inur.extension.planci.okumaplanlari.ViewPagerCustomDuration;
import org.galmera.risale_inur.extension.kuran.AudioStatusBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.DebugLog;
import app.audio.AudioDownloader;
import app.audio.AudioListAdapter;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.core.ViewPagerAdapter;
import core.ApiUrls;
import reader.BookEntry;
import util.FileUtils;

/**
 * Sesli dinleme sekmesi.
 */
public class ListenFragment extends BaseFragment implements AudioStatusBar.AudioBarListener {
    // --- State ---
    private ArrayList<HashMap<String, String>> books;
    /**
     * The opened book's entries as built by verileriCek; each map has nid, baslik, file1, url,
     * length and dvarmi keys.
     */
    private ArrayList<HashMap<String, String>> files;
    /**
     * The list being played. A file tap makes it the same list object as files, so it keeps the
     * played book's entries after another book is opened and files is replaced.
     */
    private ArrayList<HashMap<String, String>> playlist;
    /**
     * 0 after a stop, 1 after a pause, 2 while playTrack runs or plays, 3 when a ringing call
     * paused playback.
     */
    private int playState = 0;
    /**
     * Set when the phone rings and read when the call ends, so playback resumes only if the call
     * interrupted it.
     */
    private boolean wasPlayingBeforeCall = false;
    private AudioStatusBar statusBar = null;
    /**
     * bookIndex is the book shown on the file page, while playedBookIndex is the book whose file
     * plays; next and previous compare them to reopen the played book first.
     */
    private int bookIndex = 0;
    private int fileIndex;
    private int playedBookIndex = 0;
    private AudioDownloader downloader;
    private int repeatCount = 0;
    private boolean repeatDone = true;
    private String selectedBookFile, bookFile, audioFile;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * userSeeking makes onProgressChanged move the player; seekingFlag stops the background task
     * from overwriting the bar during a drag.
     */
    boolean userSeeking = false;
    Boolean seekingFlag = false;
    /**
     * When true, playTrack seeks a started player to the saved position. Pausing sets it; touching
     * the file list clears it, so a tapped file starts from zero.
     */
    private Boolean firstPlay = true;
    public PrefsManager prefs = PrefsManager.getInstance();
    AudioListAdapter fileAdapter;
    /**
     * volatile because the seek task's background loop reads it while the main thread writes it.
     */
    volatile boolean seekTaskRunning = false;
    /**
     * Set by onDownloadCancelled so that the next download-finished event skips playback and
     * clears the flag.
     */
    boolean downloadCancelled = false;
    /**
     * Receives PHONE_STATE broadcasts; onPlayClicked registers it, and onStopClicked and onDestroy
     * unregister it.
     */
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.logError("dinleniyor", ":başladı");
            if (extras != null) {
                String state = extras.getString(TelephonyManager.EXTRA_STATE);
                DebugLog.logError("dinleniyor", ":" + state);
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    DebugLog.logError("STATEEEEE", "CALL_STATE_RINGING");
                    try {
                        // isPlaying on a released or null player throws, and the catch below
                        // absorbs that.
                        wasPlayingBeforeCall = mediaPlayer.isPlaying();
                        if (wasPlayingBeforeCall) {
                            onPauseClicked();
                            playState = 3;//wait
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    DebugLog.logError("STATEEEEE", "CALL_STATE_OFFHOOK");
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // State 3 means the call paused playback. A player that is somehow still
                    // playing is paused and played again, which saves its position and rebuilds
                    // playback through playTrack.
                    if (playState == 3) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            onPauseClicked();
                            onPlayClicked();
                        }
                        if (wasPlayingBeforeCall)
                            onPlayClicked();
                        wasPlayingBeforeCall = false;

                    }

                    DebugLog.logError("STATEEEEE", "CALL_STATE_IDLE");
                }
            }
        }
    };

    /**
     * Second pager page, rebuilt on each book tap with the back button above fileList.
     */
    private LinearLayout container;

    private ViewPagerCustomDuration viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Index 0 is always bookList; index 1, when present, is container.
     */
    private ArrayList<View> pages;
    private ListView bookList, fileList;

    private void releasePlayer() {
        // playTrack keeps the old player only in mode 4, so setting mode 1 here stops it from
        // reusing this player, which is null afterwards.
        statusBar.setMode(1);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Ses listesi buton listener'larıyla yüklenir.
     */

    private void setupListeners() {
        bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private void verileriCek(String file1) {
                files = new ArrayList<>();
                DebugLog.logError("verileriCek", "file1: " + file1);
                String foldername=requireContext().getFilesDir() + "/sesler/"+file1+"/";
                Gson gson = new Gson();
                String json = FileUtils.readAsset(requireActivity(), "dinlejsons/"+file1+".json");
                ListenFilesJson response = gson.fromJson(json, ListenFilesJson.class);
                List<ListenFilesJson.FileList> cevap = response.list;
                int sirano = 0;
                for (ListenFilesJson.FileList datam : cevap) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("nid", "" + sirano);
                    map.put("baslik", datam.title);
                    map.put("file1", datam.file);
                    // an address in the asset is taken relative to the one base address (the content stand-in)
                    map.put("url", java.net.URI.create(ApiUrls.BASE_URL).resolve(datam.url).toString());
                    map.put("length", datam.length);
                    map.put("dvarmi", "" + new File(foldername + datam.file).exists());
                    files.add(map);
                    sirano++;
                }

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Drops any earlier file page, so only bookList remains before the new container
                // is added as page 1.
                if (pages.size() > 1) {
                    for (int ii = pages.size(); ii > 1; ii--) {
                        pages.remove(ii - 1);
                    }
                }
                // A position past the list reloads the books from the asset. If it is still out of
                // range, a toast shows and no page opens, though bookIndex has already changed.
                if (books.size() <= position) {
                    loadBooks();
                }
                bookIndex = position;
                if (books.size() <= position) {
                    Toast.makeText(getContext(), getText(R.string.birsorunolustu), Toast.LENGTH_LONG).show();
                    return;
                }
                selectedBookFile = books.get(position).get("file1");
                verileriCek(selectedBookFile);
                fileAdapter = new AudioListAdapter(requireActivity(), files);
                fileList.setAdapter(fileAdapter);
                container.setOrientation(LinearLayout.VERTICAL);
                androidx.appcompat.app.ActionBar.LayoutParams rparams = new androidx.appcompat.app.ActionBar.LayoutParams(androidx.appcompat.app.ActionBar.LayoutParams.MATCH_PARENT, androidx.appcompat.app.ActionBar.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(rparams);
                Button gerikitaplar = new Button(requireActivity());
                gerikitaplar.setText("  " + getText(R.string.kitaplar));
                gerikitaplar.setBackgroundColor(getResources().getColor(R.color.dinlegeribtn));
                gerikitaplar.setGravity(Gravity.CENTER_VERTICAL);
                gerikitaplar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_aktivitegeri, 0, 0, 0);
                gerikitaplar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(0);
                    }
                });
                // removeAllViews also detaches fileList from its earlier place in container, so
                // addView does not throw for a view that already has a parent.
                container.removeAllViews();
                container.addView(gerikitaplar);
                try {
                    container.addView(fileList);
                    pages.add(container);
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(1);
                } catch (Exception e) {
                    DebugLog.logError("hata", "burası");
                    e.printStackTrace();
                    viewPager.setCurrentItem(0);
                }

            }
        });

        statusBar.setAudioBarListener(this);
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                playlist = new ArrayList<HashMap<String, String>>();
                // The ArrayList made above is dropped; playlist now shares the files object.
                playlist = files;
                fileIndex = position;
                bookFile = selectedBookFile;
                playedBookIndex = bookIndex;
                // A tapped file always gets a new player, even when one is paused.
                releasePlayer();
                playTrack("");
            }
        });

        // The touch arrives before the click, so a tapped file never resumes the saved position.
        // Returning false lets the list handle the click as usual.
        fileList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                firstPlay = false;
                return false;
            }
        });
    }

    /**
     * Rebuilds books from the asset, with name and file1 per entry; BookAdapter and the book click
     * read this list.
     */
    private void loadBooks() {
        books = new ArrayList<>();
        Gson gson = new Gson();
        String json = FileUtils.readAsset(requireActivity(), "dinlejsons/books.json");
        ListenBooksJson response = gson.fromJson(json, ListenBooksJson.class);
        List<ListenBooksJson.BookList> cevap = response.list;
        DebugLog.logError("booklist", "" + cevap.size());
        for (ListenBooksJson.BookList datam : cevap) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", datam.name);
            map.put("file1", datam.file);
            books.add(map);
        }
    }

    /**
     * View referanslarını bulur.
     */
    private void findViews() {

        // The pager comes from the activity's views, not this fragment's; the two lists and the
        // container are built in code.
        viewPager = (ViewPagerCustomDuration) requireActivity().findViewById(R.id.vpDinle);

        bookList = new ListView(requireActivity());
        fileList = new ListView(requireActivity());
        fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fileList.setItemsCanFocus(true);
        fileList.setFastScrollEnabled(true);
        // the screen's own bar: in the reader the activity's bar lies under the panel that shows this screen
        statusBar = (AudioStatusBar) requireView().findViewById(R.id.audio_area);
        container = new LinearLayout(requireActivity());

    }

    /**
     * Needs playlist and fileIndex to point at an entry. The file goes into the folder for
     * bookFile, and its end arrives later as an event in onMenuGorevEvent.
     */
    private void downloadCurrentFile() {
        String title = playlist.get(fileIndex).get("baslik");
        String downloadUrl = playlist.get(fileIndex).get("url");
        downloader = new AudioDownloader(requireActivity());
        Toast.makeText(requireActivity(), title + " " + getResources().getString(R.string.indiriliyor), Toast.LENGTH_SHORT).show();
        downloader.downloadSound(bookFile, downloadUrl);
        // The entry stays marked as not downloaded until playTrack finds the file.
        playlist.get(fileIndex).put("dvarmi", "false");
    }

    /**
     * Oynatılacak sesi çalar
     */
    @Override
    public void onPlayClicked() {
        DebugLog.logError("playa basıldı", "aa" + playState);
        // The receiver is registered only when coming from state 0 or 1.
        if (playState == 0 || playState == 1) {
            DebugLog.logError("dinleniyor", "registerReceiver");
            IntentFilter phoneStateIntentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
            requireActivity().registerReceiver(phoneStateReceiver, phoneStateIntentFilter);
        }
        playState = 2;

        // Moves the bar and the player to the saved position first; with a null player after a
        // stop, the exception is swallowed and playTrack builds a new one.
        try {
            statusBar.seekBar.setMax(mediaPlayer.getDuration());
            statusBar.seekBar.setProgress(prefs.preferences.getInt("sesblmpzyn", 0));
            mediaPlayer.seekTo(prefs.preferences.getInt("sesblmpzyn", 0));
        } catch (Exception e) {
        }
        playTrack("");

        statusBar.getCurrentMode();

    }

    @Override
    public void onDownloadRetry() {
        // Only the offline case is handled here: mode 5 is also the mode playTrack sets when a
        // download starts without a connection.
        if (!AppUtils.getInstance().hasInternetOrToast()){
            statusBar.setMode(5);
        }
    }

    /**
     * Oynatılan sesi durdurur.
     */
    @Override
    public void onPauseClicked() {
        // Mode 4 makes the next playTrack("") keep this paused player, and firstPlay makes it seek
        // to the saved position. The position is committed before pausing so that later plays and
        // resumes find it. The player must not be null here.
        playState = 1;
        statusBar.setMode(4);
        firstPlay = true;
        prefs.editor.putInt("sesblmpzyn", mediaPlayer.getCurrentPosition());
        prefs.editor.commit();
        mediaPlayer.pause();
        mediaPlayer.seekTo(prefs.preferences.getInt("sesblmpzyn", 0));
        statusBar.seekBar.setMax(mediaPlayer.getDuration());
        statusBar.seekBar.setProgress(prefs.preferences.getInt("sesblmpzyn", 0));
    }

    /**
     * Oynatılan sesi tamamen durdurur.
     */
    @Override
    public void onStopClicked() {
        playState = 0;
        DebugLog.logError("dinleniyor", "unregisterReceiver");
        try {
            // Unregistering throws when the receiver is not registered, which the catch absorbs;
            // releasePlayer then sets mode 1 and leaves mediaPlayer null.
            requireActivity().unregisterReceiver(phoneStateReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        releasePlayer();

    }

    /**
     * Süren ses indirmesini iptal eder.
     *
     * @param cancelDownload İndirme iptal edilmişse true olur.
     */
    @Override
    public void onDownloadCancelled(boolean cancelDownload) {
        downloadCancelled = cancelDownload;

        statusBar.setMode(1);
        if (downloadCancelled)
            DebugLog.logDebug("cancelDownload", "" + downloadCancelled);
        else
            DebugLog.logDebug("cancelDownload2", "" + downloadCancelled);
        // A downloader is made if none exists, so the cancel call works even before this fragment
        // has started any download.
        if (downloader == null)
            downloader = new AudioDownloader(requireActivity());
        downloader.cancelDownload();
    }

    /**
     * Key "" plays the current fileIndex, while onNextClicked and onPreviousClicked pass keys that
     * move fileIndex by one. Stepping past either end of playlist stops playback.
     */
    public void playTrack(String key) {
        if (fileAdapter != null) {
            fileAdapter.selectedPosition = fileIndex;
            fileAdapter.notifyDataSetChanged();

        }
        // Clearing the flag ends the loop of a running SeekProgressTask, and a new task starts
        // further down.
        seekTaskRunning = false;
        statusBar.setVisibility(View.VISIBLE);
        playState = 2;
        boolean atladi = false;
        DebugLog.logError("play", ":" + key);
        // In mode 4, which onPause2 sets, the paused player is kept for the same track. Any other
        // mode, or a next or previous key, releases it and builds a new one, because
        // releasePlayer leaves mediaPlayer null.
        boolean keepPlayer = statusBar.getCurrentMode() == 4 && key.equals("");
        if (!keepPlayer) {

            releasePlayer();
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {

                // Repeat status 3 replays without end. Otherwise the count is reloaded from the
                // status when a cycle has finished and counts down on each completion. With status
                // 2 and repeatDone true, the count goes 2, 1, 0, so the track replays twice and
                // then stops. Because repeatDone starts true, the first completion also loads the
                // count from the status.
                if (statusBar.getRepeatStatus() != 3) {
                    if (repeatDone) repeatCount = statusBar.getRepeatStatus();
                    else repeatCount--;
                    repeatDone = repeatCount <= 0;

                } else {
                    repeatDone = false;

                }

                if (!repeatDone) playTrack("");


            }
        });
        if (key.equals("birileri")) {
            if (fileIndex < playlist.size() - 1) {
                fileIndex++;
                // The played book differs from the shown one, so clicks are simulated on the book
                // list and then on the file list. The file click sets playlist, bookFile and
                // playedBookIndex and calls playTrack("") itself, so this call returns. Example:
                // with book 2, file 4 playing while book 5 is shown, next opens book 2 and taps
                // file 5.
                if (playedBookIndex != bookIndex) {
                    try {
                        bookList.performItemClick(bookList.getAdapter().getView(playedBookIndex,
                                null, null), playedBookIndex,
                                playedBookIndex);
                        fileList.performItemClick(fileList.getAdapter().getView(fileIndex,
                                null, null), fileIndex,
                                fileIndex);
                        return;
                    } catch (Exception e) {
                        onStopClicked();
                        e.printStackTrace();
                    }

                }
            } else atladi = true;

        } else if (key.equals("birgeri")) {
            // Mirrors the next branch; at index 0 the call stops playback instead.
            if (fileIndex > 0) {
                fileIndex--;
                if (playedBookIndex != bookIndex) {
                    //Seçili kitap oynatılan kitaptan farklıysa önce oynatılan kitap açılır.
                    try {
                        bookList.performItemClick(bookList.getAdapter().getView(playedBookIndex, null, null), playedBookIndex, playedBookIndex);
                        fileList.performItemClick(fileList.getAdapter().getView(fileIndex, null, null), fileIndex, fileIndex);
                        return;
                    } catch (Exception e) {
                        onStopClicked();
                        e.printStackTrace();
                    }

                }

            } else atladi = true;

        }
        if (atladi) {
            onStopClicked();
            return;
        }

        // This fails when no file has been chosen yet and playlist is null, or when the index is
        // out of range. The catch replays the saved book and file indexes as clicks, which enter
        // playTrack again through the file list listener.
        try {
            audioFile = playlist.get(fileIndex).get("file1");

        } catch (Exception e) {
            int ktbid = prefs.preferences.getInt("sesktbid", 0);
            int blmid = prefs.preferences.getInt("sesblmid", 0);
            bookList.performItemClick(bookList.getAdapter().getView(ktbid, null, null), ktbid, ktbid);
            fileList.performItemClick(fileList.getAdapter().getView(blmid, null, null), blmid, blmid);
            DebugLog.logError("İLKİLKİLKİLK", "İLKİLKİLKİLK");
            firstPlay = true;
            return;
        }

        String kalseslerYolu = requireContext().getFilesDir() + "/sesler/";
        // Example: bookFile "k" and audioFile "s.mp3" give <filesDir>/sesler/k/s.mp3.
        String path = kalseslerYolu + bookFile + "/" + audioFile;
        if (new File(path).exists()) {
            playlist.get(fileIndex).put("dvarmi", "true");
        }
        // fileList shows the selected book, so the row is checked only when that book is also the
        // one playing.
        if (bookFile.equals(selectedBookFile)) {
            fileList.setItemChecked(fileIndex, true);
        }
        DebugLog.logDebug("path", path);
        // For a missing file, the download-finished event calls playTrack("") again and then finds
        // the file.
        if (!new File(path).exists()) {
            downloadCurrentFile();
            if (!AppUtils.getInstance().hasInternetOrToast()){
                statusBar.setMode(5);
            }

        } else {

            statusBar.setMode(3);
            // These are the indexes that the catch above replays.
            prefs.editor.putInt("sesktbid", playedBookIndex);
            prefs.editor.putInt("sesblmid", fileIndex);
            prefs.editor.commit();


            // A kept player already has its data source, so setDataSource throws
            // IllegalStateException and the error is ignored; start then resumes the paused
            // player. A new player that fails goes to mode 1 and the call returns.
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();

            } catch (IllegalArgumentException | SecurityException
                    | IllegalStateException | IOException e) {
                e.printStackTrace();
                if (!keepPlayer) {
                    statusBar.setMode(1);
                    return;
                }
            }

            mediaPlayer.start();

            DebugLog.logError("ilkSesAcilisi1", ":" + firstPlay);
            statusBar.seekBar.setMax(mediaPlayer.getDuration());
            // Resumes the position saved by pause or by the seek bar; the flag is cleared so the
            // next track starts from zero.
            if (firstPlay) {
                int sonpozisyon = prefs.preferences.getInt("sesblmpzyn", 0);
                DebugLog.logError("SON POZİSYON", ":" + sonpozisyon);
                mediaPlayer.seekTo(sonpozisyon);
                statusBar.seekBar.setProgress(sonpozisyon);
                firstPlay = false;
            } else {
                statusBar.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
            // onPreExecute sets seekTaskRunning true again for the new task's loop.
            AsyncTask<Void, Void, Void> task = new SeekProgressTask();
            seekTaskRunning = false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            task.execute();
            statusBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Runs for user drags and also for the task's setProgress calls, so the saved
                    // position follows playback. Example: 125000 ms gives 2 minutes and 125 - 120
                    // = 5 seconds, shown as "02:05".
                    statusBar.setZaman("" + progress);
                    int durum = progress;
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    String secondsformat = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentPosition), TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)));
                    statusBar.setZaman(secondsformat);
                    prefs.editor.putInt("sesblmpzyn", durum);
                    prefs.editor.commit();
                    // Only a drag moves the player.
                    if (userSeeking) {
                        mediaPlayer.seekTo(durum);
                        seekingFlag = false;
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Holds back the task's bar updates while the finger is down.
                    seekingFlag = true;
                    userSeeking = true;
                    DebugLog.logError("onStartTrackingTouch", "onStartTrackingTouch");

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    DebugLog.logError("onStopTrackingTouch", "onStopTrackingTouch");
                    seekingFlag = false;
                    userSeeking = false;
                }
            });

        }

    }

    /**
     * Farklı thread içinde çalışacak ve oynatılan sesin ilerleme durumunu işaretleyecek thread oluşturmak için kullanılır.
     * Seekbarı konumunu değiştirir.
     */
    public class SeekProgressTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            // Polls every 150 ms until playTrack or onPause clears the flag.
            while (seekTaskRunning) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (!seekingFlag) {
                    // onProgressUpdate is called straight from this loop rather than through
                    // publishProgress.
                    onProgressUpdate();
                }

            }
            DebugLog.logError("seekGuncellensin bitti", ":" + seekTaskRunning);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DebugLog.logDebug("##########Seek Bar Handler ################", "###################Destroyed##################");
            super.onPostExecute(result);
            seekingFlag = false;
            seekTaskRunning = true;
        }

        @Override
        protected void onProgressUpdate(Void... unused) {
            try {
                // Exceptions from a released or null player are swallowed.
                if (seekTaskRunning)
                    statusBar.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            } catch (Exception e) {
            }
            super.onProgressUpdate(unused);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekTaskRunning = true;
        }

    }

    /**
     * Dinle sekmesinde kullanılacak adapter tanımlamalarını içerir.
     */

    public class BookAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> books;
        private androidx.fragment.app.FragmentActivity activity;

        public BookAdapter(androidx.fragment.app.FragmentActivity a,
                           ArrayList<HashMap<String, String>> d) {
            activity = a;
            books = d;
            inflater = (LayoutInflater) a
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            View vi = convertView;

            // A recycled row is reused; the layout is inflated only when none is given.
            if (convertView == null)
                vi = inflater.inflate(R.layout.dinle_node_kitap_row, null);
            TextView title = (TextView) vi.findViewById(R.id.tvNotKitapadi); // kitap


            ImageView indir = (ImageView) vi.findViewById(R.id.ibKitapIndir);


            if (books.size() >= position) {

                title.setText((books.get(position).get("name")));

            }
            return vi;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before setupListeners, which attaches to those views. requireView
        // works here because onCreateView has already returned, and pages exists before any click
        // can add to it.
        findViews();
        setupListeners();
        pages = new ArrayList<View>();
        loadBooks();


        BookAdapter adapter = new BookAdapter(requireActivity(), books);
        bookList.setAdapter(adapter);
        pages.add(bookList);


        pagerAdapter = null;
        // The book click later adds page 1 to this same pages list and calls notifyDataSetChanged.
        pagerAdapter = new ViewPagerAdapter(requireActivity(), pages);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either step may throw when nothing is registered or the player is already null, and both
        // errors are ignored.
        try {
            requireActivity().unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
        }
        mediaPlayer = null;

    }

    /**
     * Ses indirme olaylarını ana thread'de işler.
     *
     * @param event Dinlenen tetikleyicilerin içeriğini belirtir.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry event) {
        // Start sets mode 2, and progress events carry the value in position. The finish event
        // sets mode 1 and plays the now-downloaded file, unless a cancel was flagged.
        switch (event.title) {
            case "sesindirbasladi":
                statusBar.setMode(2);
                break;
            case "sesindirprogressguncelle":
                if (statusBar.getCurrentMode() != 2) statusBar.setMode(2);
                DebugLog.logError("KBR", "progres:" + event.position);
                statusBar.setProgress(event.position);
                break;
            case "sesindirmebitti":
                statusBar.setMode(1);
                if (!downloadCancelled)
                    playTrack("");
                else downloadCancelled = false;
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        seekTaskRunning = false;
        // Mode 3 is the one playTrack sets when it plays, so the flag records whether audio was
        // playing when the fragment paused.
        if (statusBar.getCurrentMode() == 3) {
            prefs.editor.putBoolean("sesblmpzyndvm", true).commit();
        } else {
            prefs.editor.putBoolean("sesblmpzyndvm", false).commit();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (prefs.preferences.getBoolean("sesblmpzyndvm", false) && mediaPlayer != null) {
            // Pause sets mode 4, so playTrack keeps the player and restarts the seek task that
            // onPause stopped.
            onPauseClicked();
            onPlayClicked();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Download events reach onMenuGorevEvent only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNextClicked() {
        playTrack("birileri");
    }

    @Override
    public void onRepeatChanged(int arg0) {

    }

    @Override
    public void onPreviousClicked() {
        playTrack("birgeri");

    }

    // The reader's bar also reports auto-scroll and hide-panel taps; listening has neither.
    @Override
    public void onAutoScrollToggled(boolean isStarted) {
    }

    @Override
    public void onHidePanelClicked() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This layout holds audio_area, which findViews looks up through requireView.
        return inflater.inflate(R.layout.dinle, container, false);

    }

}
