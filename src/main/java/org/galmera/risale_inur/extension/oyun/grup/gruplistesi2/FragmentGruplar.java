/*
 * Shows one tab of the group list, fetched page by page from GROUP_LIST_URL into a
 * GruplarSiralamaAdapter. The tab comes from the position argument: tab 0 loads page 1 when the
 * activity is created, and other tabs wait for a sticky tabatlandigrup event carrying their
 * position. Scrolling to the end runs a delayed loadNextPage, and each response appends rows and
 * moves currentPage forward. These paths share currentPage, loadedCount, totalCount and
 * lastRequestedPage, and a gruplisteyenile event resets them to reload from page 1. onCreateView
 * must bind recyclerView before onActivityCreated uses it.
 */
package org.galmera.risale_inur.extension.oyun.grup.gruplistesi2;

import views.CustomLoadMoreView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DebugLog;
import core.ApiUrls;
import app.core.AppUtils;
import app.groups.GroupItem;
import app.messages.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import membership.AccountManager;

import java.util.ArrayList;
import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupJson;
import org.galmera.risale_inur.extension.oyun.grup.gruplistesi.GruplarSiralamaAdapter;
import org.galmera.risale_inur.ui.activity.game.GrupDetayiActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import network.HttpRequestBuilder;

import errors.RequestError;

import callbacks.ApiCallback;

import reader.BookEntry;

public class FragmentGruplar extends Fragment {

	@BindView(R.id.rvliste)
	RecyclerView recyclerView;

	private GruplarSiralamaAdapter adapter;

	private AccountManager session = AccountManager.getInstance();

	/**
	 * Last page that loaded successfully; callers request currentPage + 1 next.
	 */
	private int currentPage = 0;
	/**
	 * Counts only rows from data.gruplar, not own groups or headers, and is compared with
	 * totalCount to end paging.
	 */
	private int loadedCount = 0;
	/**
	 * Taken from grupsayisi on page 1; 0 means not yet known, so loadNextPage keeps requesting.
	 */
	private int totalCount = 0;
	
	/**
	 * Set on the first successful response. Tab events load only while it is false, and refresh
	 * events act only once it is true.
	 */
	private boolean dataLoaded = false;
	/**
	 * Set when a request is sent and reset after a failed response, so a failed page can be
	 * requested again.
	 */
	private int lastRequestedPage = 0;

	/**
	 * Stays -1 until onActivityCreated reads the arguments.
	 */
	private int tabPosition = -1;
	private View progressView;
	private View notReadyView;

	/**
	 * Runs after the adapter and notReadyView exist, and its handlers replace those set earlier in
	 * onActivityCreated. Load more is tied to recyclerView and goes through the delayed loader.
	 */
	private void setupListeners() {
		notReadyView.findViewById(R.id.btnTamam).setOnClickListener((View v) -> onRetryClick(v));
		adapter.setOnItemClickListener((BaseQuickAdapter baseAdapter, View view, int position) -> onItemClicked(baseAdapter, view, position));
		adapter.setEnableLoadMore(true);
		adapter.setLoadMoreView(new CustomLoadMoreView());
		adapter.setOnLoadMoreListener(() -> loadNextPageDelayed(), recyclerView);
	}

	private void onRetryClick(View v) {
		AppUtils au=AppUtils.getInstance();
		if (au.hasInternetOrToast())
			loadPage(currentPage + 1);
	}

	private void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
		GroupItem gi = (GroupItem)baseQuickAdapter.getItem(pos);
		// Type 1 is a header row, so only group rows open GrupDetayiActivity, with the group
		// passed as JSON under the json key.
		if (gi.getItemType() > 1) {
			Intent i = new Intent(requireActivity(), GrupDetayiActivity.class);
			i.putExtra("json", new Gson().toJson(gi.group));
			startActivity(i);
		}
	}

	private void loadNextPage() {
		DebugLog.logError("cekim", "başladı " + totalCount + " - " + loadedCount + " cekilenShNo : " + currentPage);
		// Example: totalCount 45 and loadedCount 45 ends paging. A totalCount of 0 means page 1
		// has not answered yet, so a request is made.
		if (totalCount != 0 && loadedCount >= totalCount) {
			DebugLog.logError("cekim", "YAPILMAYACAK KAYIT BİTTİ");
			adapter.loadMoreEnd();
		} else {
			DebugLog.logError("cekim", "yapılıyor");
			loadPage(currentPage + 1);
		}
	}

	/**
	 * Instance method that builds a new fragment; onActivityCreated reads its position argument as
	 * the tab.
	 */
	public Fragment newInstance(final int sectionNumber) {
		Fragment fragment = new FragmentGruplar();
		Bundle args = new Bundle();
		args.putInt("position", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	public void loadPage(int targetShno) {
		// son yüklenen sayfa tekrar istenmez
		if (lastRequestedPage == targetShno) {
		    return;
		}
		// The progress view becomes the adapter's empty view, so it shows only while the list has
		// no rows.
		adapter.setEmptyView(progressView);

		AppUtils au=AppUtils.getInstance();
		// When offline, lastRequestedPage is left unchanged, so the retry button can ask for the
		// same page again.
		if (!au.isNetworkAvailable()) {
			adapter.setEmptyView(notReadyView);
			return;
		}
		DebugLog.logError("cekim", "yapılıyor1");
		// shno is the page number and tabkonum the tab. The token and user id come from the
		// session, and the month and year from DateUtils.
		HttpRequestBuilder r = HttpRequestBuilder.post(ApiUrls.GROUP_LIST_URL)
				.addBodyParameter("sistem", "android")
				.addBodyParameter("token", "" + session.getTempToken())
				.addBodyParameter("ay", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_AY_NO))
				.addBodyParameter("yil", "" + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO))
				.addBodyParameter("ouid", "" + session.getTempUserId())
				.addBodyParameter("shno", "" + targetShno)
				.addBodyParameter("tabkonum", "" + tabPosition);
		// Set before the asynchronous call, so a second call for the same page while this one is
		// in flight returns at once.
		lastRequestedPage = targetShno;
		r.build().getAsObject(GrupJson.class, new ApiCallback<GrupJson>() {
			@Override
			public void onError(RequestError e) {
				e.printStackTrace();
				DebugLog.logError("cekim", "yapılıyor--");
				// Rolls back only if no other page was requested in the meantime, so currentPage +
				// 1 can be retried; loadMoreFail lets the footer offer another try.
				if (lastRequestedPage == targetShno)
					lastRequestedPage = currentPage;
				DialogHelper.getInstance().showLongNotice(MyApplication.context.getString(R.string.birsorunolustu));
				adapter.loadMoreFail();
				if (adapter.getData().isEmpty())
					adapter.setEmptyView(notReadyView);
			}

			@Override
			public void onResponse(GrupJson data) {
				dataLoaded=true;
				List<GroupItem> source = new ArrayList<>();
				DebugLog.logError("cekim", "yapılıyor2");
				// ilk sayfada toplam sayı, kendi gruplarım ve başlıklar eklenir
				if (targetShno == 1){
					// Only page 1 carries the total, own groups and headers. For example, two own
					// groups and three ranked ones give a header, 2 rows, a header and 3 rows.
					totalCount = data.grupsayisi;
					if (data.benimgruplar.size() > 0)
						source.add(new GroupItem(1, MyApplication.context.getString(R.string.gruplarim)));

					for (GrupDetayJson.GrupDetay g : data.benimgruplar) {
						source.add(new GroupItem(2, g));
					}
					try {
						if (data.gruplar.size() > 0) {
							source.add(new GroupItem(1, MyApplication.context.getString(R.string.siralamalar)));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					if (tabPosition==0){
						data.isOnlinekisisayisi();
					}
				}

				for (GrupDetayJson.GrupDetay g : data.gruplar) {
					source.add(new GroupItem(2, g));
				}

				adapter.addData(source);

				DebugLog.logError("cekim", "yapılıyor3");
				int adet = data.gruplar.size();
				// Example: with grupsayisi 45 and 20 groups per page, loadedCount goes 20, 40, 45,
				// and the third page ends paging.
				loadedCount += adet;

				currentPage = targetShno;

				if (loadedCount >= totalCount) {
					adapter.loadMoreEnd();
				} else {
					adapter.loadMoreComplete();
				}

				lastRequestedPage = targetShno;
			}
		});
	}

	// listeyi tembel yükle
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			tabPosition = getArguments().getInt("position");
		}

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Both empty-state views are inflated against the list's parent for layout params but not
		// attached; the adapter shows whichever is set as its empty view.
		progressView = getLayoutInflater().inflate(R.layout.empty_progressbar, (ViewGroup)recyclerView.getParent(), false);
		notReadyView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup)recyclerView.getParent(), false);
		notReadyView.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils au=AppUtils.getInstance();
				if (au.hasInternetOrToast())
					loadPage(currentPage + 1);
			}
		});

		adapter = new GruplarSiralamaAdapter(new ArrayList<>(), tabPosition);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});
		recyclerView.setAdapter(adapter);

		// Only the first tab loads at once; the others load when tabatlandigrup arrives for them.
		if (tabPosition == 0)
			loadPage(currentPage+1);

		setupListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gruplar, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	/**
	 * Sticky, so a tab event posted before this fragment registered in onStart is still delivered
	 * when it registers; runs on the main thread.
	 */
	@Subscribe(priority = 1,threadMode=ThreadMode.MAIN, sticky = true)
	public void onMenuGorevEvent(BookEntry ke) {
		switch (ke.title) {
			case "tabatlandigrup":
				// bu sekmeye geçildiğinde veri henüz yüklenmemişse yükle
				if (!dataLoaded && ke.position == tabPosition) {

					// A subtitle of - clears the rows and lastRequestedPage, so the page is
					// requested again instead of being dropped as a duplicate.
					if (ke.subtitle !=null && ke.subtitle.equals("-")) {
						lastRequestedPage = 0;
						adapter.setNewData(new ArrayList<GroupItem>());
					}

					loadPage( currentPage+1);
				}

				break;
			case "gruplisteyenile":
				// liste sıfırlanıp baştan yüklenir
				if (dataLoaded) {
					// Every counter returns to zero so the next request is page 1 and rebuilds the
					// total and headers; load more is re-enabled after any earlier end.
					adapter.setNewData(new ArrayList<GroupItem>());
					currentPage = 0;
					loadedCount = 0;
					totalCount = 0;
					lastRequestedPage = 0;

					adapter.setEnableLoadMore(true);
					loadPage( currentPage+1);
				}
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Events are handled only between onStart and onStop, where registration and
		// unregistration are paired.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Waits 200 ms and then runs loadNextPage on the main thread through the list's handler.
	 */
	private void loadNextPageDelayed(){
		int delayMillis = 200;
		this.recyclerView.postDelayed(() -> loadNextPage(), (long)delayMillis);
	}
}
