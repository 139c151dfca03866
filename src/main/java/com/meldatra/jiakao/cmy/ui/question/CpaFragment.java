/*
 * Shows the icon of an offered app. When the icon is tapped, it launches the app if installed,
 * installs its downloaded file, or starts a download through a bound download service. setOffer
 * must be called before the view is created, because onCreateView reads the offer and the click
 * handler reads its download entry. onCreate binds the service and registers with the image cache;
 * once the binding completes, the entry is refreshed from the service and a callback keeps it
 * current. onDestroy undoes the callback registration, the binding and the cache registration, in
 * that order.
 */
package com.meldatra.jiakao.cmy.ui.question;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.image.ImageCache;
import com.meldatra.jiakao.cmy.util.AppUtils;
import com.meldatra.jiakao.cmy.model.ApkTask;
import com.meldatra.jiakao.cmy.receiver.CpaReceiver;
import com.meldatra.jiakao.cmy.service.DownloadCallback;
import com.meldatra.jiakao.cmy.service.DownloadEntry;
import com.meldatra.jiakao.cmy.service.DownloadService;
import com.meldatra.jiakao.cmy.service.IDownloadService;

import java.io.InputStream;

public class CpaFragment extends BaseFragment {
	
	private static final String TAG = CpaFragment.class.getSimpleName();
	private ImageView iconView;
	Context context;
	ApkTask offer;
	private Handler handler = new Handler();
	private ImageCache imageLoader = null;
	/**
	 * Receives the image cache's messages, so a remote icon can be applied once it has loaded.
	 */
	final UiHandler uiHandler = new UiHandler();

	DownloadEntry entry;
	/**
	 * Null until the service binding completes and again after it is lost; the click handler
	 * starts a download only while it is set.
	 */
	IDownloadService downloadService = null;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(ComponentName name,
				IBinder service) {
			downloadService = IDownloadService.DownloadServiceStub.asInterface(service);
			try {
				// Asks the service for its record of this entry and registers the callback; a
				// non-null answer replaces the local entry so its state and path match the
				// service.
				DownloadEntry stateCallbackEntry = downloadService.queryEntry(entry, callback);
				if (stateCallbackEntry != null) {
					entry = stateCallbackEntry;
				}
			} catch (Exception e) {
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			downloadService = null;
		}

	};

	/**
	 * Every service report simply replaces the held entry, which the click handler then reads for
	 * its state, path and id.
	 */
	DownloadCallback callback = new DownloadCallback.DownloadCallbackStub() {

		@Override
		public final void onStateChanged(DownloadEntry entry, int newState)
				throws RemoteException {
			CpaFragment.this.entry = entry;
		}

		@Override
		public final void onEntryUpdated(DownloadEntry entry) throws RemoteException {
			CpaFragment.this.entry = entry;
		}

		@Override
		public final void onEntryChanged(DownloadEntry entry) throws RemoteException {
			CpaFragment.this.entry = entry;
		}
	};

	public final void setOffer(ApkTask offer) {
		this.offer = offer;
		// The download entry is derived from the offer here, so the fragment has an entry even
		// before the service answers.
		this.entry = offer.toDownloadEntry();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context, which outlives the activity and is used for the service
		// binding, the image cache and the app actions.
		this.context = activity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadService.bind(this.context, this.serviceConnection);
		this.imageLoader = new ImageCache(this.context);
		this.imageLoader.registerCallback(this.uiHandler);
	}
	
	private void loadIcon(){
		// The offer's version field serves as the icon's key in the image cache. A null result
		// means the image is not loaded yet, and UiHandler calls this method again when it is.
		Drawable icon = this.imageLoader.getDrawable(this.offer.version);
		if (null != icon) {
			this.iconView.setImageDrawable(icon);
		}
	}

	@Override
	public void onDestroy() {
		try {
			// The callback can be unregistered only while the service is still bound.
			if (this.downloadService != null && this.entry != null)
				this.downloadService.unregisterCallback(this.entry, this.callback);
		} catch (Exception e) {
		}
		DownloadService.unbind(this.context, this.serviceConnection);
		this.imageLoader.unregisterCallback(this.uiHandler);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		View view = inflater.inflate(R.layout.fragment_cpa, container, false);
		this.iconView = (ImageView) view.findViewById(R.id.icon);
		// remote icons come from the image cache, others from the assets
		if (offer.version.startsWith("http")) {
			loadIcon();
		} else {
			try {
				AssetManager assetManager = this.getResources().getAssets();
				// Otherwise the version field names an asset file, whose stream is decoded into
				// the icon; any failure only logs and leaves the image view unchanged.
				InputStream is = assetManager.open(offer.version);
				Drawable drawable = Drawable.createFromStream(is, null);
				is.close();
				this.iconView.setImageDrawable(drawable);
		     } catch (Exception e) {
		    	Log.d(TAG, "load img faild");
		     }
		}

		this.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The offer's title is what is passed as the app to check and to launch.
				if (AppUtils.isAppInstalled(CpaFragment.this.context, CpaFragment.this.offer.title)){
					AppUtils.launchApp(CpaFragment.this.context, CpaFragment.this.offer.title);
				} else {
					// state 4: the file is already downloaded, install it
					if (CpaFragment.this.entry.state == 4) {
						AppUtils.installApk(CpaFragment.this.context, CpaFragment.this.entry.path);
					} else if (CpaFragment.this.downloadService != null) {
						try {
							// Registers the entry with the service and stores the id it returns in
							// the entry before the download is started.
							CpaFragment.this.entry.id = CpaFragment.this.downloadService.addEntry(CpaFragment.this.entry, CpaFragment.this.callback);
							// The offer is written into a parcel and its raw bytes go into the
							// intent, so the broadcast to CpaReceiver carries the offer's data.
							final Parcel parcel = Parcel.obtain();
							offer.writeToParcel(parcel);
							parcel.setDataPosition(0);
							
							final Intent intent = new Intent(CpaFragment.this.context, CpaReceiver.class);
							
							byte[] data = parcel.marshall();
							// Recycling comes after marshall, which has already copied the bytes
							// out of the parcel.
							parcel.recycle();
							intent.putExtra("extra_cpa_data", data);
							
							// The offer's serial, cast to int, is the request code, so each offer
							// gets its own pending broadcast instead of sharing one.
							CpaFragment.this.downloadService.startDownloadTask(CpaFragment.this.entry, true, CpaFragment.this.offer.key, PendingIntent.getBroadcast(context, (int) CpaFragment.this.offer.serial, intent, 0));
							CpaFragment.this.downloadService.startDownload(CpaFragment.this.entry, PendingIntent.getBroadcast(context, (int) CpaFragment.this.offer.serial, intent, 0));
							AppUtils.showToast(CpaFragment.this.context, CpaFragment.this
											.getString(
													R.string.download_service_state_downloading,
													CpaFragment.this.offer.key));
						} catch (RemoteException re) {

						}
					}
				}
			}
		});

		// Marks the view as ready and replays a show that arrived before the view existed.
		viewCreated = true;
		if (visible) {
			show();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		viewCreated = false;
		super.onDestroyView();
	}

	@Override
	public final void show() {
		super.show();

		if (viewCreated) {

		}
	}

	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Created with no looper argument, so it handles messages on the looper of the thread that
	 * built the fragment, where loadIcon can update the image view.
	 */
	final class UiHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// the image cache has loaded an icon
			case 1:
				loadIcon();
				break;
			default:
				break;
			}
		}
	}
}
