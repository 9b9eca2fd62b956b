/*
 * Runs a timed multiple-choice quiz for one daily task. onCreate loads the task record, parses its
 * stringdata JSON into questions and calls nextQuestion. nextQuestion advances the index, charges
 * a penalty for an unanswered previous question, fades the scroll view and shows the next
 * question, which starts a 45-second countdown. Answer taps mark a choice, and the OK button
 * scores it and schedules the next question; a timeout does the same without a choice. The reward
 * odul never drops below 1. After the last question, or whenever the screen pauses unfinished,
 * completeTask marks the task done, saves it and posts a sticky DailyTaskUpdater event.
 */
package org.galmera.risale_inur.ui.activity.test;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import app.messages.DialogHelper;
import app.messages.PageOverlay;
import app.events.DailyTaskUpdater;

import tasks.Question;
import task.TaskStatus;
import tasks.TaskType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;

import com.afollestad.materialdialogs.DialogAction;

public class TestSorusuActivity extends BaseActivity {

    @BindView(R.id.include)
    Toolbar toolbar;
    @BindView(R.id.lblSaniye)
    TextView lblSaniye;
    @BindView(R.id.lblSoru)
    TextView lblSoru;
    @BindView(R.id.lbla)
    TextView lbla;
    @BindView(R.id.lblb)
    TextView lblb;
    @BindView(R.id.lblc)
    TextView lblc;
    @BindView(R.id.lbld)
    TextView lbld;
    @BindView(R.id.lblCevher)
    TextView lblCevher;
    @BindView(R.id.lblSoruYazisi)
    TextView lblSoruYazisi;
    @BindView(R.id.viewCevherCerecve)
    LinearLayout viewCevherCerecve;
    @BindView(R.id.viewA)
    LinearLayout viewA;
    @BindView(R.id.viewB)
    LinearLayout viewB;
    @BindView(R.id.viewC)
    LinearLayout viewC;
    @BindView(R.id.viewD)
    LinearLayout viewD;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.viewTamamBtn)
    Button viewTamamBtn;


    GunlukGorevRecord task;
    /**
     * Drawable ids for the option rows: gray for unselected, orange for the current choice and
     * green for the correct answer.
     */
    int grayBackgroundRes;
    int orangeBackgroundRes;
    int greenBackgroundRes;
    /**
     * Penalty per wrong or unanswered question, one third of the starting reward with integer
     * division. Example: odul 10 gives 3, and odul 2 gives 0, so no deduction at all.
     */
    int rewardStep;
    List<Question> questions = new ArrayList<>();
    /**
     * Starts at -1, so the first nextQuestion moves to index 0 and skips the unanswered-question
     * penalty guarded by questionIndex > 0.
     */
    int questionIndex = -1;
    Question currentQuestion;
    private CountDownTimer timer;
    int timeLimitSeconds = 45;
    /**
     * 0 means no question is open; taps and the OK button are ignored then. It is set to 0 on
     * submit and when the countdown runs out.
     */
    int remainingSeconds = 0;
    /**
     * 0 means no choice; 1 to 4 stand for A to D and are compared with correctAnswer.
     */
    int selectedAnswer = 0;

    /**
     * Üst bölgedeki çıkış buton tıklaması.
     *
     * @param item Toolbar içindeki çıkış butonu.
     * @return Başarılı ise true döner.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: // Çıkış butonu
                confirmExit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Geri butonu tıklanınca çıkış işlemi.
     *
     * @param keyCode Tıklama değeri.
     * @param event   Olay.
     * @return Başarılı ise true döner.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // şimdi çıkalım mı diye sor
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void confirmExit() {
        // A finished task leaves without asking. Otherwise, leaving after the confirm dialog goes
        // through onPause, which completes the task with a reward of 1.
        if (task.gorevdurumu.equals(TaskStatus.yapildi.name())) {
            finish();
        } else {
            DialogHelper.getInstance().showConfirmDialog(this, new DialogHelper.DialogCallback() {
                @Override
                public void onResult(DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        finish();
                    }
                }
            }, R.string.cikilsinmi, R.string.cikarsanizbirpuan);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sorusu);
        ButterKnife.bind(this);

        grayBackgroundRes = R.drawable.dr_test_gri;
        orangeBackgroundRes = R.drawable.dr_test_turuncu;
        greenBackgroundRes = R.drawable.dr_test_yesil;

        //üst menü
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getText(R.string.test));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));

        // The extra defaults to 0 when missing; task is dereferenced on the next line, so the
        // lookup must return a record.
        task = GunlukGorevRecord.gorevIdileGorevVer(getIntent().getIntExtra("gorevid", 0));
        rewardStep = task.odul / 3;
        Type listType = new TypeToken<ArrayList<Question>>() {
        }.getType();
        // Replaces the empty initial list with the parsed questions, and the order in the JSON is
        // the order shown.
        questions = new Gson().fromJson(task.stringdata, listType);

        lblSaniye.setText("" + timeLimitSeconds);
        // The question area stays hidden until nextQuestion fades it in with the first question.
        scrollView.setVisibility(View.GONE);
        nextQuestion();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
        // Any pause before completion, whether by the exit dialog or by the app going to the
        // background, overwrites the reward with 1 and ends the quiz.
        if (!task.gorevdurumu.equals(TaskStatus.yapildi.name())) {
            // Yapılamadıysa ilk açılış 1 puanıy da kaybettir
            task.odul = 1;
            completeTask();
        }
    }

    @OnClick({R.id.viewA, R.id.viewB, R.id.viewC, R.id.viewD})
    void cevapTiklandi(View view) {
        // Ignores taps while no countdown is running: before the first question appears, after a
        // submit and after a timeout.
        if (remainingSeconds <= 0) {
            return;
        }
        // Clears all rows first, so only the latest choice stays orange.
        resetBackgrounds();
        switch (view.getId()) {
            case R.id.viewA:
                viewA.setBackgroundResource(orangeBackgroundRes);
                selectedAnswer = 1;
                break;
            case R.id.viewB:
                viewB.setBackgroundResource(orangeBackgroundRes);
                selectedAnswer = 2;
                break;
            case R.id.viewC:
                viewC.setBackgroundResource(orangeBackgroundRes);
                selectedAnswer = 3;
                break;
            case R.id.viewD:
                viewD.setBackgroundResource(orangeBackgroundRes);
                selectedAnswer = 4;
                break;
        }
    }

    @OnClick(R.id.viewTamamBtn)
    void actionTamam() {
        // A choice is required; without one, only a toast appears and the countdown keeps running.
        if (selectedAnswer > 0) {
            if (remainingSeconds <= 0) {
                return;
            }
            if (remainingSeconds > 0) {
                if (timer != null) {
                    timer.cancel();
                }
                // Zeroing closes the question, so the check above blocks a second submit and
                // further taps during the 1200 ms delay.
                remainingSeconds = 0;
                highlightCorrectAnswer();
                if (selectedAnswer == currentQuestion.correctAnswer) {
                    DialogHelper.getInstance().showLongToast(getString(R.string.dogrucevap));
                } else {
                    DialogHelper.getInstance().showLongToast(getString(R.string.yalniscevapcevherazaldi));
                    // Example with odul 10 and step 3: successive wrong answers give 7, 4 and 1. A
                    // further one gives -2, which is raised back to 1.
                    task.odul -= rewardStep;
                    if (task.odul < 0 || task.odul == 0) {
                        task.odul = 1;
                    }
                    lblCevher.setText("" + task.odul);
                    task.save();
                }
            }

            // The delay keeps the green correct answer visible before the next question replaces
            // it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    nextQuestion();
                }
            }, 1200);
        } else {
            DialogHelper.getInstance().showLongToast(getString(R.string.oncebirsecimyap));
        }
    }

    void resetBackgrounds() {
        viewA.setBackgroundResource(grayBackgroundRes);
        viewB.setBackgroundResource(grayBackgroundRes);
        viewC.setBackgroundResource(grayBackgroundRes);
        viewD.setBackgroundResource(grayBackgroundRes);
    }

    void highlightCorrectAnswer() {
        switch (currentQuestion.correctAnswer) {
            case 1:
                viewA.setBackgroundResource(greenBackgroundRes);
                break;
            case 2:
                viewB.setBackgroundResource(greenBackgroundRes);
                break;
            case 3:
                viewC.setBackgroundResource(greenBackgroundRes);
                break;
            case 4:
                viewD.setBackgroundResource(greenBackgroundRes);
                break;
        }
    }

    void completeTask() {
        lblSaniye.setVisibility(View.GONE);
        lblCevher.setText("" + task.odul);
        if (timer != null) {
            timer.cancel();
        }
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        viewTamamBtn.setVisibility(View.GONE);
        // Once marked done, confirmExit leaves without a dialog and onPause skips completion, so
        // the task is not completed twice.
        task.gorevdurumu = TaskStatus.yapildi.name();
        task.save();
        // Posted sticky, so a subscriber that registers later still receives the update.
        EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.testsorusu));
        DialogHelper.getInstance().showLongToast(getString(R.string.gorevtamamlandi));
    }

    void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        // Each question gets timeLimitSeconds, so the timer below runs for 45 000 ms with one tick
        // per second.
        remainingSeconds = timeLimitSeconds;
        // remainingSeconds is counted down by hand in each tick rather than derived from l.
        // Timeout handling runs when it reaches 0, and onFinish runs it if the last tick was skipped.
        timer = new CountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                remainingSeconds--;
                lblSaniye.setText("" + remainingSeconds);
                if (remainingSeconds >= 0) {
                    // Sayacı güncelle
                    lblSaniye.setText("" + remainingSeconds);
                    if (remainingSeconds == 0) {
                        // Süre bitti uyarı ver
                        if (questions.size() > questionIndex + 1) {
                            DialogHelper.getInstance().showLongNotice(getString(R.string.sonrakisoruyagecildi));
                        } else {
                            DialogHelper.getInstance().showLongNotice(getString(R.string.uzgunumsurebitti));
                        }
                        // Resetting the choice makes nextQuestion charge the unanswered penalty
                        // for this timed-out question.
                        selectedAnswer = 0;
                        // Doğru cevap işaretlenir
                        highlightCorrectAnswer();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                nextQuestion();
                            }
                        }, 1600);
                    }
                }
            }

            @Override
            public void onFinish() {
                // If ticks were skipped and the counter is still above zero, setting it to 1 lets
                // the single onTick call decrement it to 0 and run the timeout path. Example: 2
                // remaining at finish becomes 1, then 0.
                if (remainingSeconds > 0) {
                    remainingSeconds = 1;
                    onTick(0);
                }
                return;
            }
        }.start();
    }

    void nextQuestion() {
        // True while a question remains after the current index; for example, 5 questions at index
        // 4 gives 5 > 5, which is false, so the quiz completes.
        if (questions.size() > questionIndex + 1) {
            questionIndex++;
            // From the second question on, selectedAnswer still holds the previous question's
            // state, so 0 there means it went unanswered.
            if (questionIndex > 0) {
                if (selectedAnswer == 0) {
                    // Cevaplanmadıysa cevher gider
                    task.odul -= rewardStep;
                    if (task.odul < 0 || task.odul == 0) {
                        task.odul = 1;
                    }
                    task.save();
                }
            }
            // The fade-out lasts 1000 ms, but the new question is shown after 600 ms and then
            // fades in.
            PageOverlay.getInstance().animateView(false, scrollView, R.anim.fade_out, 1000);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showQuestion();
                    PageOverlay.getInstance().animateView(true, scrollView, R.anim.fade_in, 1000);
                }
            }, 600);
        } else {
            // The last question gets the same unanswered penalty before completion, because no
            // further nextQuestion call would charge it.
            if (selectedAnswer == 0) {
                task.odul -= rewardStep;
                if (task.odul < 0 || task.odul == 0) {
                    task.odul = 1;
                }
                task.save();
            }
            completeTask();
        }
    }

    void showQuestion() {
        lblCevher.setText("" + task.odul);
        selectedAnswer = 0;
        // questionIndex has already been advanced by nextQuestion, so it always points to a valid
        // entry here.
        currentQuestion = questions.get(questionIndex);
        lblSoru.setText(currentQuestion.text);

        lbla.setText(currentQuestion.optionA);
        lblb.setText(currentQuestion.optionB);
        lblc.setText(currentQuestion.optionC);
        lbld.setText(currentQuestion.optionD);

        // D seçeneği hiç yoksa D seçeneğini tamamen kapat
        if (currentQuestion.optionD.length() == 0) {
            // With D hidden, selectedAnswer can only become 1 to 3 for this question.
            viewD.setVisibility(View.GONE);
        } else {
            viewD.setVisibility(View.VISIBLE);
        }

        resetBackgrounds();
        // Dizi listelerinden 1 ekle çünkü 0. konumla başlıyor
        lblSoruYazisi.setText(getString(R.string.soruarg, questionIndex + 1, questions.size()));
        // startCountdown cancels any previous timer, so only this question's countdown is running.
        startCountdown();
    }

}
