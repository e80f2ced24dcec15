/*
 * Guides the user through three setup states, which onStart reads afresh from the input method
 * list and the secure settings each time it runs: keyboard not enabled, enabled but not default,
 * and enabled and default. The enable button opens the system input method settings and starts a
 * StepupImeHandler. That handler polls every 200 ms until one of this package's input methods
 * appears as enabled, then brings this activity back in front of the settings screen. The switch
 * button opens the system picker dialog, and onWindowFocusChanged reruns the state check when it
 * closes. Once both checks pass, a loaded interstitial is shown and its close listener moves on to
 * MainActivity; otherwise onStart moves there at once.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quadelix.emoji.theme.emoticonkeyboard.LinkActivity;
import com.quadelix.emoji.theme.emoticonkeyboard.PermissionRequestActivity;
import com.quadelix.emoji.theme.emoticonkeyboard.R;

import java.util.List;

/**
 * Setup screen that guides the user through enabling this keyboard and selecting it as the default input method.
 */
public class StepupActivity extends AppCompatActivity
{
	Handler handler = new Handler();
	ImageView enableButton;
	ImageView switchButton;
	private boolean settingsOpened;
	/**
	 * Built with the activity, so it runs on the looper of the thread that creates the activity;
	 * it reaches the activity only through getOuter.
	 */
	final StepupImeHandler imeCheckHandler = new StepupImeHandler(this);
	private AdView adView;
	InterstitialAd interstitialAd;
	/**
	 * Stays false in this class, so both paths to MainActivity take the plain startActivity branch
	 * whatever the SDK level.
	 */
	private boolean useSharedTransition = false;
	private ImageView logoImage;
	/**
	 * Created in onCreate; permission results are passed back to it through
	 * onRequestPermissionsResult.
	 */
	private PermissionRequestActivity permissionHelper;

	/**
	 * The package manager throws NameNotFoundException for an unknown name, which is mapped to
	 * false; onStart only calls this with this app's own package name.
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Called once from initViews and again in onAdClosed, so a fresh ad is requested after each
	 * one is dismissed.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Must run after setContentView, because it looks up the two buttons, and before onStart,
	 * which reads interstitialAd and the buttons.
	 */
	private void initViews() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
		// Navigation to MainActivity is left to this listener whenever onStart has shown the
		// interstitial, so the main screen opens only after the ad is dismissed.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
				Intent i = new Intent(StepupActivity.this, MainActivity.class);
				// The shared-element transition needs API 21 (Lollipop) or later; it animates
				// logoImage under the transition name read from resources.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !useSharedTransition) {
					startActivity(i);
				} else {
					android.support.v4.app.ActivityOptionsCompat activityOptions = android.support.v4.app.ActivityOptionsCompat
							.makeSceneTransitionAnimation(StepupActivity.this,
									logoImage,
									getString(R.string.activity_image_trans));
					android.support.v4.app.ActivityCompat.startActivity(StepupActivity.this, i,
							activityOptions.toBundle());
					supportFinishAfterTransition();
				}
				finish();
			}
		});
		loadInterstitialAd();
		enableButton = findViewById(R.id.buttonEnable);
		switchButton = findViewById(R.id.buttonSwitch);
		// Opening settings alone leaves the user there; the scheduled check is what pulls this
		// screen back once the keyboard is enabled.
		enableButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				openInputMethodSettings();
				imeCheckHandler.scheduleCheck();
			}
		});
		switchButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The picker is a system dialog with no result callback; the choice is picked up
				// later through onWindowFocusChanged.
				InputMethodManager mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mIMM.showInputMethodPicker();
			}
		});
	}

	/**
	 * True only if one of this package's input method ids appears in the colon-separated
	 * ENABLED_INPUT_METHODS setting, where each id may carry semicolon-separated subtype hashes.
	 * For example, "a/.X;123:b/.Y" gives two ids to compare.
	 */
	private boolean isImeEnabled()
	{
		InputMethodManager mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		final List<InputMethodInfo> ims = mIMM.getInputMethodList();
		// Every installed input method is checked, so a package with several input methods counts
		// as enabled if any one of its ids is listed.
		for (int i = 0; i < ims.size(); i++)
		{
			if (ims.get(i).getPackageName().equals(getPackageName()))
			{
				String enabledInputMethods = Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ENABLED_INPUT_METHODS);
				String[] enabledMethods = enabledInputMethods.split(":");
				for (int j = 0; j < enabledMethods.length; j++) {
					if (ims.get(i).getId().equals(enabledMethods[j].split(";")[0])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as isImeEnabled, but DEFAULT_INPUT_METHOD holds a single id, which must equal the
	 * input method's id exactly; a null setting never matches because equals(null) is false.
	 */
	private boolean isImeDefault()
	{
		InputMethodManager mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		final List<InputMethodInfo> ims = mIMM.getInputMethodList();
		for (int i = 0; i < ims.size(); i++) {
			if (ims.get(i).getPackageName().equals(getPackageName())) {
				String defaultInputMethod = Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD);
				if (ims.get(i).getId().equals(defaultInputMethod)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * SINGLE_TOP with CLEAR_TOP reuses an existing instance of this activity instead of stacking a
	 * new one, clearing whatever sits above it in its task; the handler calls this once the
	 * keyboard is enabled.
	 */
	void restartActivity() {
		Intent i = new Intent();
		i.setClass(this, StepupActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		startActivity(i);
		settingsOpened = true;
	}

	void openInputMethodSettings() {
		Intent settings = new Intent();
		settings.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
		settings.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(settings);
		settingsOpened = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step1);
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner is made visible only in onAdLoaded, so nothing is shown for it until an ad
		// has arrived.
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		TextView tvPolicy = findViewById(R.id.tvPolicy);
		SpannableString content = new SpannableString("Privicy Policy");
		// The span runs from 0 to the text's length, so the whole label is underlined.
		content.setSpan(new UnderlineSpan(), 0, "Privicy Policy".length(), 0);
		tvPolicy.setText(content);
		tvPolicy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws if no app can handle the view intent; the exception is
				// caught and printed instead of crashing the screen.
				try{
					Uri webpage = Uri.parse("https://policy.example/privacypolicy.md");
					Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(intent);
				}catch(Exception e){e.printStackTrace();}
			}
		});
		TextView tvSetUp = findViewById(R.id.tvSetUp);
		SpannableString content1= new SpannableString("Share App");
		content1.setSpan(new UnderlineSpan(), 0, "Share App".length(), 0);
		tvSetUp.setText(content1);

		tvSetUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.english_ime_name));
					// The message combines the app name from resources with a store page link
					// built from the runtime package name.
					String shareMessage= "\nLet me recommend you this "+getString(R.string.english_ime_name)+" Application \n\n";
					shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " \n\n";
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
					startActivity(Intent.createChooser(shareIntent, "Choose one"));
				}catch(Exception e)
				{ }
			}
		});

		logoImage=findViewById(R.id.img_logo);
		permissionHelper = new PermissionRequestActivity(this);
		// Four permissions are requested; both callbacks are empty, so setup continues whatever
		// the user answers.
		permissionHelper.checkPermissions(new String[]{
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE}, new PermissionRequestActivity.PermissionCallback() {
			@Override
			public void onAllGranted() {

			}

			@Override
			public void onDenied() {

			}
		});
		initViews();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// Extras carrying AppLink or Package are handed on to LinkActivity, and this screen
			// finishes; when both keys are present, only AppLink is passed on.
			if(bundle.containsKey("AppLink")||bundle.containsKey("Package")){
				Intent intent=new Intent(this,LinkActivity.class);
				if(bundle.containsKey("AppLink")){
					intent.putExtra("AppLink",bundle.getString("AppLink"));
				}else if(bundle.containsKey("Package")){
					intent.putExtra("Package",bundle.getString("Package"));
				}
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The banner follows the activity lifecycle: paused in onPause, resumed in onResume,
		// destroyed here.
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Null until onCreate has created the helper; the helper issued the request, so it
		// receives the results.
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}




	@Override
	protected void onStart() {
		super.onStart();
		// getPackageName names this app itself, so the lookup is expected to succeed and the state
		// checks below to run.
		if(!isPackageInstalled(getPackageName()))
		{
			return;
		}

		// Not enabled yet: only the enable button is usable.
		if (!isImeEnabled()) {
			switchButton.setEnabled(false);
			enableButton.setEnabled(true);
			return;
		}
		// Enabled but not yet default: only the switch button stays usable.
		if (!isImeDefault()) {
			switchButton.setEnabled(true);
			enableButton.setEnabled(false);
			return;
		}


		// Enabled and selected as default: move on to the main screen.
		switchButton.setEnabled(false);
		enableButton.setEnabled(false);
		// With an ad ready, showing it hands navigation to onAdClosed; without one, MainActivity
		// opens immediately and this screen finishes.
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
		}else{
			Intent i = new Intent(this, MainActivity.class);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !useSharedTransition) {
				startActivity(i);
			} else {
				android.support.v4.app.ActivityOptionsCompat activityOptions = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(
						this, logoImage, getString(R.string.activity_image_trans));
				android.support.v4.app.ActivityCompat.startActivity(this, i,
						activityOptions.toBundle());
				supportFinishAfterTransition();
			}
			finish();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// The input method picker is a dialog and does not stop this activity, so onStart would
		// not fire again after a choice. Regaining focus reruns the state check, unless this screen
		// is already finishing.
		if (hasWindowFocus && !isFinishing()) {
			onStart();
		}

	}

	/*  Polls until the keyboard is enabled, then brings this screen back
		----------------------------------------*/

	final static class StepupImeHandler extends WeakHandler<StepupActivity> {
		public StepupImeHandler(StepupActivity owner) {
			super(owner);
		}

		/**
		 * Message 0 is the only one handled: when the keyboard is enabled, the activity is brought
		 * back and no further check is queued; otherwise the next check is queued, so polling
		 * continues until enabling succeeds or the activity is gone.
		 */
		@Override
		public void handleMessage(Message msg) {
			final StepupActivity owner = getOuter();
			// Once the activity has been garbage collected, the message is dropped and the poll
			// chain ends.
			if (owner == null) return;

			switch (msg.what) {
				case 0:
					if (owner.isImeEnabled())
						owner.restartActivity();
					else
						scheduleCheck();
					break;
			}
		}

		public void scheduleCheck() {
			// Each call queues one more message 200 ms ahead, so every tap on the enable button
			// starts its own chain of checks.
			sendMessageDelayed(obtainMessage(0), 200);
		}
	}
}
