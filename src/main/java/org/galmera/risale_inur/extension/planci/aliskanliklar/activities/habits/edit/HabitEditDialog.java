/*
 * Edits an existing habit in a dialog and, when its record is a reading plan, also lets the user
 * set pages per day, the active book, that book's start page and the on-completion choice.
 * loadHabit loads both the generic habit and its HabitRecord, then fills the plan spinners through
 * populateSpinners. The spinner listeners call updateTotals, which writes remaining pages, days
 * and end date into the record and the labels. saveHabit turns spinner positions back into record
 * values, saves the plan, then applies the generic habit edit.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.edit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;

import app.data.Habit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.analytics.DebugLog;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

import app.habits.HabitPlanManager;

import app.core.AppUtils;

public class HabitEditDialog extends BaseDialog {

	/**
	 * Plan record shared by populateSpinners, updateTotals and saveHabit; it is set in loadHabit,
	 * which must run before any of them.
	 */
	HabitRecord habit;
	/**
	 * Fills the daily, completion and book spinners and selects stored values; the start-page
	 * spinner is filled only inside the book spinner's listener, so its entries follow the
	 * selected book.
	 */
	private void populateSpinners()
	{

		List<String> spinnerArr = new ArrayList<String>();
		String eklenecek = " " + getString(R.string.sayfa);
		// Only the "cevsen" file labels entries with the bab string; every other file uses the
		// page string.
		if (habit.getAktifBasFile1().equals("cevsen"))
			eklenecek = " " + getString(R.string.bab);

		// Daily page choices: the single book's page count, capped at 250
		int toplamSatirSayisi = (habit.getSeciliKitaplar(getContext())).get(0).getBitisSh() - (habit.getSeciliKitaplar(getContext())).get(0).getBaslangicSh() + 1;
		// Several selected books also give 250 choices; a single book with pages 10 to 59 gives
		// 50. The line above reads get(0), so at least one selected book is assumed.
		if (habit.getSeciliKitaplar(getContext()).size() != 1 || toplamSatirSayisi >= 250)
			toplamSatirSayisi = 250;
		for (int i = 0; i < toplamSatirSayisi; i++)
		{
			// Entry i reads i+1, so position p means p+1 pages a day; updateTotals and saveHabit
			// rely on this offset.
			spinnerArr.add((i + 1) + eklenecek);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		binding.spGunlukSayfa.setAdapter(adapter);

		binding.spGunlukSayfa.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v,
									   int position, long id) {
				updateTotals();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		String[] tamaslanInsanlar = getResources().getStringArray(R.array.prgrtamamlandiginda);
		ArrayAdapter<String> adapterTamamlandiginda = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tamaslanInsanlar);

		adapterTamamlandiginda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		binding.spTamamlandiginda.setAdapter(adapterTamamlandiginda);

		BookRecord bookRecord = BookRecord.file1leSatiriVer(habit.getAktifBasFile1());
		// Converts the saved absolute start page into a zero-based spBasSh position; page 25 in a
		// book starting at 10 gives 15.
		habit.bassh_ = habit.getAktifBasSh() - bookRecord.getBaslangicSh();
		ArrayAdapter<String> adapterKitaplar = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, habit.getSeciliKitapFile1s(getContext()));
		adapterKitaplar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		binding.spAktifKitap.setAdapter(adapterKitaplar);

		binding.spAktifKitap.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v,
									   int pos, long id) {
				List<String> spinnerArr2 = new ArrayList<String>();
				int i = 0;
				while (true)
				{
					// Adds one entry per page from first to last inclusive, so position i is page
					// baslangic + i.
					if (i > habit.getSeciliKitaplar(getContext()).get(pos).getBitisSh() - habit.getSeciliKitaplar(getContext()).get(pos).getBaslangicSh())
						break;
					spinnerArr2.add((habit.getSeciliKitaplar(getContext()).get(pos).getBaslangicSh() + i) + ". sh");
					i++;
				}
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArr2);
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				binding.spBasSh.setAdapter(adapter2);

				// Each book change starts at the book's first page before any saved offset is
				// restored.
				binding.spBasSh.setSelection(0);
				binding.spBasSh.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapter, View v,
											   int id, long id2) {
						DebugLog.logError("gunluk sh", ":" + binding.spBasSh.getSelectedItemId());
						updateTotals();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				updateTotals();

				// Restore the saved start page once, on the first selection
				if (habit.bassh_ > 0)
				{
					// An offset beyond the new list is skipped; clearing bassh_ afterwards stops
					// it being reapplied on later book changes.
					if (binding.spBasSh.getAdapter().getCount() > habit.bassh_)
						binding.spBasSh.setSelection(habit.bassh_);
					habit.bassh_ = 0;

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Stored indices are applied only when in range; gunluksh holds pages per day, so its
		// position is gunluksh - 1.
		if (binding.spTamamlandiginda.getAdapter().getCount() > habit.tamamlandiginda)
			binding.spTamamlandiginda.setSelection(habit.tamamlandiginda);
		if (binding.spGunlukSayfa.getAdapter().getCount() > habit.gunluksh - 1)
			binding.spGunlukSayfa.setSelection(habit.gunluksh - 1);
		binding.tvBasTarihi.setText(habit.basTarih);
		binding.tvBitTarih.setText(habit.bitTarih);
		// Selecting the book runs its listener, which builds the start-page list and restores
		// bassh_.
		if (binding.spAktifKitap.getAdapter().getCount() > habit.getAktifKitapSiraNo(getContext()))
			binding.spAktifKitap.setSelection(habit.getAktifKitapSiraNo(getContext()));
	}

	@Override
	protected void loadHabit() {

		Long habitId = (Long) getArguments().get("habitId");
		if (habitId == null) {
			throw new IllegalArgumentException("habitId must be specified");
		}

		originalHabit = habitList.getById(habitId);

		modifiedHabit = habitFactory.create();
		// The copy lets the editor compare original and modified versions in saveHabit.
		modifiedHabit.copyFrom(originalHabit);

		habit = HabitRecord.get(habitId);
		if (habit.isPlan())
		{
			binding.tabloProgram.setVisibility(View.VISIBLE);
			getDialog().setTitle(R.string.planduzenle);
			populateSpinners();
		}
		else
		{
			binding.tabloProgram.setVisibility(View.GONE);
		}

		btnSil.setVisibility(View.VISIBLE);
	}


	@Override
	protected int getTitleRes() {
		return R.string.edit_habit;
	}

	@Override
	protected void saveHabit() {
		if (habit.isPlan())
		{
			habit.gunluksh = binding.spGunlukSayfa.getSelectedItemPosition() + 1;
			habit.tamamlandiginda = binding.spTamamlandiginda.getSelectedItemPosition();
			habit.aktifBasFile1 = habit.getSeciliKitaplar(getContext()).get(binding.spAktifKitap.getSelectedItemPosition()).getFile1();
			habit.aktifBasSh = habit.getSeciliKitaplar(getContext()).get(binding.spAktifKitap.getSelectedItemPosition()).getBaslangicSh() + binding.spBasSh.getSelectedItemPosition();
			// Cleared before saving, then advanceToday is called with the record's id.
			habit.bugunTarih = null;
			habit.save();
			new HabitPlanManager(getContext()).advanceToday(habit.getid());
		}

		Habit updatedHabitCopy = editorProvider.getEditor().applyChanges(
				habitList, originalHabit, modifiedHabit);
		habitSaver.save(updatedHabitCopy, originalHabit.getId());
	}

	/**
	 * Recomputes pages left, days needed and end date from the current spinner positions and
	 * writes them into the record and labels.
	 */
	protected void updateTotals() {

		// The record keeps these fields between calls, so they are reset before summing.
		habit.toplamSayfa = 0;
		habit.toplamGun = 0;

		// Pages left: from the chosen start page in the active book through the following books
		for (int i = binding.spAktifKitap.getSelectedItemPosition() ; i < habit.getSeciliKitaplar(getContext()).size(); i++)
		{
			if (i == binding.spAktifKitap.getSelectedItemPosition())
				habit.toplamSayfa = habit.toplamSayfa + (habit.getSeciliKitaplar(getContext()).get(i).getBitisSh() - habit.getSeciliKitaplar(getContext()).get(i).getBaslangicSh() - binding.spBasSh.getSelectedItemPosition() + 1);
			else
				habit.toplamSayfa = habit.toplamSayfa + (habit.getSeciliKitaplar(getContext()).get(i).getBitisSh() - habit.getSeciliKitaplar(getContext()).get(i).getBaslangicSh() + 1);
		}

		binding.tvToplamSh.setText("" + habit.toplamSayfa);
		// The division rounds up; for example, 40 pages at 3 a day gives 14 days and 39 gives 13.
		habit.toplamGun = (habit.toplamSayfa + binding.spGunlukSayfa.getSelectedItemPosition()) / (binding.spGunlukSayfa.getSelectedItemPosition() + 1);
		binding.tvToplamGun.setText("" + habit.toplamGun);

		habit.bitis = Calendar.getInstance();
		// End date starts from the record's start date, dropping the time of day.
		habit.bitis.set(habit.baslangic.get(Calendar.YEAR), habit.baslangic.get(Calendar.MONTH), habit.baslangic.get(Calendar.DATE));
		// The start day counts as day one, so 14 days from the 1st ends on the 14th.
		habit.bitis.add(Calendar.DAY_OF_MONTH, habit.toplamGun - 1);
		// Shown as DD/MM/YYYY; Calendar months are zero-based, hence the +1.
		binding.tvBitTarih.setText(AppUtils.getInstance().padTwoDigits("" + (habit.bitis.get(Calendar.DATE))) + "/" + AppUtils.getInstance().padTwoDigits("" + ((habit.bitis.get(Calendar.MONTH) + 1)))
				+ "/" + habit.bitis.get(Calendar.YEAR));
	}
}
