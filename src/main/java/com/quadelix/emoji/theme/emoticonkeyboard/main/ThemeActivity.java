/*
 * Shows a two-column grid of keyboard themes and stores the one the user taps. setupThemes builds
 * the ThemeItem list once, in a fixed display order, and ThemeAdapter marks the cell whose theme
 * id equals the keyboard position saved in AppSessionStore. A tap copies every style value of that
 * entry into the store, applies the theme through ImeSettings, redraws the grid and sets
 * RESULT_OK. Once any theme has been tapped, back and every menu item call System.exit instead of
 * finishing normally.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadelix.emoji.theme.emoticonkeyboard.ImeSettings;
import com.quadelix.emoji.theme.emoticonkeyboard.R;
import com.quadelix.emoji.theme.emoticonkeyboard.model.ThemeItem;
import com.quadelix.emoji.theme.emoticonkeyboard.utils.AppSessionStore;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity
{

	/**
	 * Read by the adapter to place the selection mark, and written by each tap; it is created in
	 * setupThemes before the adapter is attached.
	 */
	private AppSessionStore themePrefs;
	private RecyclerView recyclerView;
	private ThemeAdapter adapter;
	/**
	 * The list is in display order, not id order, so an adapter position and a theme id differ:
	 * position 1 holds theme id 5.
	 */
	private ArrayList<ThemeItem> themes;
	private AdView adView;
	/**
	 * Set by any tap, even on the theme that is already selected; it decides whether leaving ends
	 * the process.
	 */
	boolean themeChanged = false;
	@Override
	public void onBackPressed()
	{
		// After a change the whole process exits; otherwise the activity just finishes.
		if(themeChanged)
		{
			System.exit(0);
		}else
		{
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_theme);
		setupThemes();
	}
	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// This covers the up arrow enabled in setupThemes as well as any other menu item.
		if(themeChanged)
		{
			System.exit(0);
			return false;
		}else
		{
			return super.onOptionsItemSelected(item);

		}
		
	}
	@Override
	public void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
	}
 
	private void setupThemes()
	{
		themePrefs = new AppSessionStore(this);
		// Banner setup mirrors the other screens: load a request, then reveal the view only once
		// an ad has loaded.
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
		getSupportActionBar().setTitle("Themes collecation");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		themes = new ArrayList<>();
		// Ids run 0, 5, 7, 8, 1, 4, 6, 2, 3, 9 down the list, which gives ten cells, or five rows
		// of two.
		themes.add(new ThemeItem(0, R.drawable.theme1, R.layout.input_theme_1, "", true, Color.parseColor("#E3E7E8"), 0, Color.parseColor("#E3E7E8"), Color.parseColor("#000000"), Color.parseColor("#3D51B4"), Color.parseColor("#000000"), Color.parseColor("#2F3F9E")));
		themes.add(new ThemeItem(5, R.drawable.theme6, R.layout.input_theme_6, "", true, Color.parseColor("#74f187"), 0, Color.parseColor("#74f187"), Color.parseColor("#177a9c"), Color.parseColor("#3D51B4"), Color.parseColor("#136581"), Color.parseColor("#161e45")));
		themes.add(new ThemeItem(7, R.drawable.theme8, R.layout.input_theme_8, "", false, 0, R.drawable.sg_9, Color.parseColor("#000417"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff")));
		themes.add(new ThemeItem(8, R.drawable.theme9, R.layout.input_theme_9, "", false, 0, R.drawable.sg_8, Color.parseColor("#DC0009"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff")));
		themes.add(new ThemeItem(1, R.drawable.theme2, R.layout.input_theme_2, "", true, Color.parseColor("#E3E7E8"), 0, Color.parseColor("#E3E7E8"), Color.parseColor("#000000"), Color.parseColor("#3D51B4"), Color.parseColor("#000000"), Color.parseColor("#3D51B4")));
		themes.add(new ThemeItem(4, R.drawable.theme5, R.layout.input_theme_5, "", true, Color.parseColor("#000000"), 0, Color.parseColor("#000000"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff")));
		themes.add(new ThemeItem(6, R.drawable.theme7, R.layout.input_theme_7, "", true, Color.parseColor("#65716F"), 0, Color.parseColor("#65716F"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff")));
		themes.add(new ThemeItem(2, R.drawable.theme3, R.layout.input_theme_3, "", true, Color.parseColor("#E3E7E8"), 0, Color.parseColor("#E3E7E8"), Color.parseColor("#000000"), Color.parseColor("#3D51B4"), Color.parseColor("#000000"), Color.parseColor("#3D51B4")));
		themes.add(new ThemeItem(3, R.drawable.theme4, R.layout.input_theme_4, "", true, Color.parseColor("#E3E7E8"), 0, Color.parseColor("#E3E7E8"), Color.parseColor("#000000"), Color.parseColor("#3D51B4"), Color.parseColor("#000000"), Color.parseColor("#3D51B4")));
		themes.add(new ThemeItem(9, R.drawable.theme10, R.layout.input_theme_10, "", false, 0, R.drawable.sg_10, Color.parseColor("#66A741"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff"), Color.parseColor("#b3b3b3"), Color.parseColor("#ffffff")));
		recyclerView = findViewById(R.id.rv);
		// A span count of 2 lays the entries out two per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		adapter = new ThemeAdapter();
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public class ThemeAdapter extends RecyclerView.Adapter
	{
		@Override
		public int getItemCount()
		{
			return themes.size();
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
		{
			// The view type is ignored; every cell uses the same layout.
			return inflateThemeHolder(viewgroup, i);
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
		{
			bindThemeHolder((ThemeViewHolder)holder, i); 
		}
		/**
		 * A saved keyboard position of 7 shows the mark on position 2, the third cell, because
		 * only that entry carries id 7.
		 */
		public void bindThemeHolder(ThemeViewHolder holder, int position)
		{
			// A failure to set the preview image is swallowed, so the cell is still bound and the
			// selection mark is still updated.
			try
			{
				holder.themeImage.setImageResource(themes.get(position).getPreviewImage());
			}catch (Exception e)
			{}
			holder.selectedIcon.setVisibility(themePrefs.getKeyboardPosition() == themes.get(position).getThemeId() ? View.VISIBLE : View.GONE);
		}
		public ThemeViewHolder inflateThemeHolder(ViewGroup viewgroup, int i)
		{
			View holderView = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.grid_my_themes, null);
			return new ThemeViewHolder(holderView);
		}
		public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
		{
			ImageView themeImage;
			ImageView selectedIcon;
			public ThemeViewHolder(View itemView)
			{
				super(itemView);
				themeImage = itemView.findViewById(R.id.ivImage);
				selectedIcon = itemView.findViewById(R.id.ivSelected);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v)
			{
				// A tap before the grid lays out the last refresh has no position yet.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
				themeChanged = true;
				// Every style value is read from the tapped entry and written before applyTheme is
				// called with that entry's id.
				themePrefs.setKeyboardPosition(themes.get(getAdapterPosition()).getThemeId());
				themePrefs.setCandidateColor(themes.get(getAdapterPosition()).getCandidateColor());
                themePrefs.setFontPosition(themes.get(getAdapterPosition()).getFontPosition());
                themePrefs.setKeyboardTheme(themes.get(getAdapterPosition()).getKeyboardTheme());
                themePrefs.setPopupColor(themes.get(getAdapterPosition()).getPopupColor());
				themePrefs.setCandidateImg(themes.get(getAdapterPosition()).getCandidateImg());
				themePrefs.setCandidateTextColor(themes.get(getAdapterPosition()).getCandidateTextColor());
				themePrefs.setCandidateTextSelectedColor(themes.get(getAdapterPosition()).getCandidateTextSelectedColor());
				themePrefs.setTabIconColor(themes.get(getAdapterPosition()).getTabIconColor());
				themePrefs.setTabSelectedIconColor(themes.get(getAdapterPosition()).getTabSelectedIconColor());
				ImeSettings.getInstance().applyTheme(themes.get(getAdapterPosition()).getThemeId(), true);
				// The full refresh rebinds every cell, which moves the mark from the old cell to
				// the new one.
				ThemeAdapter.this.notifyDataSetChanged();
				// RESULT_OK lets the launching screen know that a theme was picked.
				setResult(Activity.RESULT_OK);
			}

			
		}
	}
}
